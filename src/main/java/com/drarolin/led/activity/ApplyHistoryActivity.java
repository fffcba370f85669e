/*
 * Lists the invoice applications for the stored token and opens an invoice detail screen when a
 * row is tapped. initView inflates the layout, binds an adapter over the list field and registers
 * the row click handler. initData fetches "invoice/invoice-history" and fills that same list, or
 * shows an empty-state panel when the response carries no data. The click handler reads the list
 * by position, so it relies on the list holding exactly the rows the adapter shows.
 */
package com.drarolin.led.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.base.Baseadapter;
import com.drarolin.led.base.ViewHolder;
import com.drarolin.led.mode.ApplyHistoryModel;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请历史
 */
public class ApplyHistoryActivity extends BaseActivity {
    private static final String TAG = "ApplyHistoryActivity";
    private ListView lv_history;
    private View layout_include;
    private TextView tv_noContract;
    private ImageView iv_noContent;

    /**
     * Shared by the adapter, the request callback and the click handler; all three read or change
     * this one instance.
     */
    private List<ApplyHistoryModel.DataBean> list = new ArrayList<>();
    private BaseAdapter baseAdapter;

    @Override
    public void initView() {
        super.initView();
        // setContentView must come before finvView, whose lookups all target this layout.
        setContentView(R.layout.activity_apply_history);
        findViewById(R.id.iv_header_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_header)).setText("开票历史");
        finvView();
    }

    private void finvView() {
        lv_history = (ListView) findViewById(R.id.lv_apply_history);
        layout_include = findViewById(R.id.layout_include);
        tv_noContract = (TextView) findViewById(R.id.tv_noContract);
        iv_noContent = (ImageView) findViewById(R.id.iv_noContent);
        baseAdapter = new Baseadapter<ApplyHistoryModel.DataBean>(list, this, R.layout.item_apply_history) {
            @Override
            public void convert(ViewHolder holder, ApplyHistoryModel.DataBean item) {
                TextView tv_mouth = (TextView) holder.getView(R.id.tv_mounth_history);
                // An empty month hides the month header for that row; month must be non-null
                // because equals is called on it.
                tv_mouth.setVisibility(item.getMonth().equals("") ? View.GONE : View.VISIBLE);

                holder.setText(R.id.tv_mounth_history, item.getMonth());
                holder.setText(R.id.tv_date_history, item.getCreate_at());
                holder.setText(R.id.tv_time_invoice, item.getType());
                // The order count is joined to a fixed suffix; for example, an order_num of 3
                // gives "3个广告订单".
                holder.setText(R.id.tv_shiChang, item.getOrder_num() + "个广告订单");
                holder.setText(R.id.tv_price_history, item.getInvoice_value());
                // Only statuses "1" and "2" set the status text; any other code leaves that view
                // unchanged by convert.
                if (item.getStatus().equals("1")) {
                    holder.setText(R.id.tv_invoice_status, "申请中");
                }
                if (item.getStatus().equals("2")) {
                    holder.setText(R.id.tv_invoice_status, "已开票");
                }


            }
        };
        lv_history.setAdapter(baseAdapter);
        lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes list directly because no header views are added to this
                // ListView. The row's id goes into the "id" extra for the detail screen.
                startActivity(new Intent(ApplyHistoryActivity.this,InvoiceDetailActivity.class)
                        .putExtra("id",list.get(position).getId()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_header_back:
                ApplyHistoryActivity.this.finish();
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        Map<String, String> map = new HashMap<>();
        // The token defaults to "", so the request is sent even when none is stored.
        map.put("token", SPUtils.get(ApplyHistoryActivity.this, "token", "").toString());
        new BaseTask(this, "invoice/invoice-history", map, "get", "nod").handleResponse1(new ResponseListener() {
            @Override
            public void onFail() {

            }

            @Override
            public void onSuccess(String response) {
                Log.d(TAG, "onSuccess: eeeeeeeeeeee" + response);
                ApplyHistoryModel historyModel = JSONUtils.parseJSON(response, ApplyHistoryModel.class);
                // A status other than "200" changes neither the list nor the empty-state panel.
                if (historyModel.getStatus().equals("200")) {
                    if (historyModel.getData() != null) {
                        // Rows are appended to the shared list. A non-null but empty data list
                        // still shows the ListView, with no rows.
                        list.addAll(historyModel.getData());
                        layout_include.setVisibility(View.GONE);
                        lv_history.setVisibility(View.VISIBLE);
                    } else {
                        layout_include.setVisibility(View.VISIBLE);
                        lv_history.setVisibility(View.GONE);
                        iv_noContent.setImageResource(R.drawable.ticketblank);
                        tv_noContract.setText("暂无开票历史");

                    }
                    baseAdapter.notifyDataSetChanged();

                }
            }
        });
    }
}
