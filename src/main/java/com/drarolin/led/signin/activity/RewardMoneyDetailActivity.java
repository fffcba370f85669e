/*
 * Shows one of two paged lists chosen by the "type" extra: type "1" requests reward/all, filtered
 * by head_id and shop_id when they are not empty, and any other type requests reward/order-list
 * for one id. initView reads type and wires a pull-to-refresh list, and initData sends the request
 * for the current page and appends the results. Pulling down resets to page 1 and clears the list,
 * and pulling up advances the page. The two summary amounts are written only from the first
 * successful response, and a failed request rolls the page back.
 */
package com.drarolin.led.signin.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.RewardDetailModel;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.signin.adapter.RewardDetailAdapter;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardMoneyDetailActivity extends BaseActivity {
private TextView tv_header,money,tv_totalMoney;
    private LinearLayout ll_noOrder;
    private PullToRefreshListView listView;
    private RewardDetailAdapter rewardDetailAdapter;
    private List<RewardDetailModel.DataBean.ItemsBean>list=new ArrayList<>();
    /**
     * One-based page number, raised before each pull-up request and lowered again when that
     * request fails.
     */
    private int page=1;
    /**
     * url is chosen again on every initData call from type, which initView sets.
     */
    private String type,url;
    private static final String TAG = "RewardMoneyDetailActivi";
    /**
     * False until the first 200 response, and it is never reset, so a pull-down refresh does not
     * rewrite the summary amounts.
     */
    boolean isFirst;
    private View emptyView;

    @Override
    public void initData() {
        super.initData();
        Map<String,String> map=new HashMap<>();
        map.put("token", SPUtils.get(MyApplication.context,"token","").toString());
        // type must already be set by initView, because calling equals on a null type throws here.
        if (type.equals("1")){
            url="reward/all";
            // head_id and shop_id are added only when they are not empty, so the intent must still
            // carry both extras, even as empty strings, or equals throws.
            if(!getIntent().getStringExtra("head_id").equals("")){
                map.put("head_id",getIntent().getStringExtra("head_id"));
            }
            if(!getIntent().getStringExtra("shop_id").equals("")){
                map.put("shop_id",getIntent().getStringExtra("shop_id"));
            }

        }else {
            map.put("id",getIntent().getStringExtra("id"));
            url="reward/order-list";
        }
        map.put("page", page + "");
        new BaseTask(this,url,map,"get","no").handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d(TAG, "onSuccess:dddd "+response);
                RewardDetailModel model = JSONUtils.parseJSON(response, RewardDetailModel.class);
                // Only a "200" status updates the list, the summary or the pull mode.
                if (model.getStatus().equals("200")){
                    // Any exception from reading or writing the summary fields is swallowed, and
                    // isFirst is still set afterwards, so the summary is never tried again.
                    try {
                        if (!isFirst) {
                            money.setText(model.getData().getReward_total());
                            tv_totalMoney.setText("订单总金额：¥"+model.getData().getOrder_total());

                        }
                    } catch (Exception e) {
                    }
                    isFirst=true;
                    if (model.getData().getItems()!=null) {
                        list.addAll(model.getData().getItems());
                    }

                    // The "no more" toast appears only for page 2 or later when that page comes
                    // back empty.
                    if (page>1) {
                        if (model.getData().getItems() == null || model.getData().getItems().size() == 0) {
                            //没有数据了
                            ToastMgr.builder.display("没有更多了");
                        }
                    }
                    rewardDetailAdapter.notifyDataSetChanged();

                    listView.onRefreshComplete();
                    // An empty list shows the empty view and turns off pulling in both directions,
                    // so no further refresh can be started here. Otherwise pulling is enabled at
                    // both ends.
                    if (list.size()==0){
                        listView.setEmptyView(emptyView);
                        listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }else {
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                    }

                }
            }

            @Override
            public void onFail() {
                // Undoing the page step lets the next pull-up ask for the same page again. For
                // example, if page 3 fails, page goes back to 2, and the next pull-up asks for 3
                // again.
                if (page>1) {
                    page--;
                }
                listView.onRefreshComplete();
            }
        });


    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_reward_money_detail);
        // Inflated once here and attached to the list only when a response leaves it empty.
        emptyView = View.inflate(this,R.layout.layout_no_order,null);
        money=findViewById(R.id.money);
        tv_header=findViewById(R.id.tv_header);
        findViewById(R.id.iv_header_back).setOnClickListener(this);
        tv_totalMoney=findViewById(R.id.tv_totalMoney);
        ll_noOrder=findViewById(R.id.ll_noOrder);
        listView=findViewById(R.id.pulllv_reward);
        rewardDetailAdapter=new RewardDetailAdapter(list,this,R.layout.item_lv_reward);
        listView.setAdapter(rewardDetailAdapter);
        // type is read before the refresh listener is set, and initData relies on it being set.
        type=getIntent().getStringExtra("type");
        if (type.equals("1")){
            tv_header.setText("奖励金明细");
        }else {
            tv_header.setText("订单信息");
        }
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting the page and clearing the rows before the request makes the fresh page
                // 1 results replace the old rows instead of being appended to them.
                page=1;
                list.clear();
                rewardDetailAdapter.notifyDataSetChanged();
                initData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances to the next page. The results are appended, and failure handling steps
                // the page back.
                page=page+1;
                initData();
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.iv_header_back:
                finish();
                break;
        }

    }
}
