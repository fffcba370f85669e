/*
 * Shows the contract application history for the stored token as a list, switching to an
 * empty-state panel when the server returns no data. initView inflates the layout and builds an
 * adapter over the list field. initData requests "contact/contact-history" and appends the parsed
 * rows to that same list. Each row's labels and colours are chosen by comparing status codes in
 * the item. Rows appear only after the request callback changes the shared list and calls
 * notifyDataSetChanged.
 */
package com.drarolin.led.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.base.Baseadapter;
import com.drarolin.led.base.ViewHolder;
import com.drarolin.led.mode.ApplyContractHistoryModel;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请合同历史
 */
public class ApplyContractHistoryActivity extends BaseActivity {
    private static final String TAG = "ApplyContractHistoryAct";
    private ListView lv_contract;
    private View layout_include;
    private TextView tv_noContract;
    private ImageView iv_noContent;

    /**
     * The adapter is handed this exact instance and the request callback appends to it, so it must
     * stay the same object for new rows to show.
     */
    private List<ApplyContractHistoryModel.DataBean> list=new ArrayList<>();
    private Baseadapter baseAdapter;


    @Override
    public void initView() {
        super.initView();
        // setContentView must run before findView, because every findViewById there looks up views
        // in this layout.
        setContentView(R.layout.activity_apply_contract_history);
        findViewById(R.id.iv_header_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_header)).setText("申请历史");
        findView();
    }

    private void findView() {
        lv_contract = (ListView) findViewById(R.id.lv_contract);
        layout_include=findViewById(R.id.layout_include);
        tv_noContract = (TextView) findViewById(R.id.tv_noContract);
        iv_noContent = (ImageView) findViewById(R.id.iv_noContent);

        // convert fills one row from one DataBean. Contact status, advert key and examine status
        // are each mapped by string comparison, so a code outside the listed values leaves that
        // view unchanged by this method.
        baseAdapter=new Baseadapter<ApplyContractHistoryModel.DataBean>(list,this,R.layout.item_applycontract_history) {
            @Override
            public void convert(ViewHolder holder, ApplyContractHistoryModel.DataBean item) {
                TextView monthTv=(TextView) holder.getView(R.id.tv_mounth_contract);
                // An empty month hides the month header, so only rows with a month label show it;
                // month must be non-null because equals is called on it.
                monthTv.setVisibility(item.getMonth().equals("")?View.GONE:View.VISIBLE);

                if (item.getContact_status().equals("1")){
                    holder.setText(R.id.tv_contract_status,"申请中");
                }
                if (item.getContact_status().equals("2")){
                    holder.setText(R.id.tv_contract_status,"已完成");
                }

                // Only an advert key of exactly "A1" gets the first colour; any other key,
                // including an empty one, gets the second.
                if (item.getAdvert_key().equals("A1")){
                    holder.getView(R.id.tv_pingMu_contract).setBackgroundColor(Color.parseColor("#EFA695"));

                }else {
                    holder.getView(R.id.tv_pingMu_contract).setBackgroundColor(Color.parseColor("#78C241"));

                }
                holder.setText(R.id.tv_mounth_contract,item.getMonth());
                holder.setText(R.id.tv_date_contract,item.getStart_at()+"到"+item.getEnd_at());
                holder.setText(R.id.tv_pingMu_contract,item.getAdvert_name());
                holder.setText(R.id.tv_time_contract,item.getAdvert_time());
                holder.setText(R.id.tv_money_contract,item.getOrder_price());
                // Codes "0" through "3" all set the same pending text, "4" the playing text and
                // "5" the finished text; for example, "2" sets "待播放".
                if (item.getExamine_status().equals("0")){
                    holder.setText(R.id.tv_status_contract,"待播放");
                }
                if (item.getExamine_status().equals("1")){
                    holder.setText(R.id.tv_status_contract,"待播放");
                }
                if (item.getExamine_status().equals("2")){
                    holder.setText(R.id.tv_status_contract,"待播放");
                }
                if (item.getExamine_status().equals("3")){
                    holder.setText(R.id.tv_status_contract,"待播放");
                }
                if (item.getExamine_status().equals("4")){
                    holder.setText(R.id.tv_status_contract,"播放中");
                }
                if (item.getExamine_status().equals("5")){
                    holder.setText(R.id.tv_status_contract,"已播放完成");
                }



            }
        };
        lv_contract.setAdapter(baseAdapter);
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_header_back:
                ApplyContractHistoryActivity.this.finish();
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        Map<String, String> map = new HashMap<>();
        // The token is read with "" as its default, so the request is still sent when no token is
        // stored.
        map.put("token", SPUtils.get(ApplyContractHistoryActivity.this, "token", "").toString());
        new BaseTask(this,"contact/contact-history",map,"get","nod").handleResponse1(new ResponseListener() {
            @Override
            public void onFail() {

            }

            @Override
            public void onSuccess(String response) {
                LogUtils.d(TAG, "onSuccess: eeeeeeeeeeeettttt"+response);
                ApplyContractHistoryModel contractHistoryModel = JSONUtils.parseJSON(response, ApplyContractHistoryModel.class);
                // Any status other than "200" leaves the list and the empty-state panel as the
                // layout first set them.
                if (contractHistoryModel.getStatus().equals("200")){
                    if (contractHistoryModel.getData()!=null){
                        // Rows are appended, not swapped in. A non-null but empty data list still
                        // shows the ListView, just with no rows.
                        list.addAll(contractHistoryModel.getData());
                        layout_include.setVisibility(View.GONE);
                        lv_contract.setVisibility(View.VISIBLE);

                    }else {
                        layout_include.setVisibility(View.VISIBLE);
                        lv_contract.setVisibility(View.GONE);
                        iv_noContent.setImageResource(R.drawable.applicationblank);
                        tv_noContract.setText("暂无申请合同历史");
                    }
                    // Runs after either branch so the adapter redraws from the updated list.
                    baseAdapter.notifyDataSetChanged();

                }
            }
        });
    }
}
