/*
 * Shows one invoice request's details and its shipment tracking as a timeline list. initView
 * inflates the layout, and findView caches every TextView and wires a RecyclerView to an adapter
 * backed by the field list. initData then requests the detail for the id passed in the launching
 * Intent. Its success callback appends the tracking entries to that same list and fills the cached
 * TextViews, so the lookups in findView must have run before a response arrives.
 */
package com.drarolin.led.activity;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.adapter.CommonRecyclerViewAdapter;
import com.drarolin.led.adapter.CommonRecyclerViewHolder;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.mode.InvoiceDetailModel;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.view.TimelineDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvoiceDetailActivity extends BaseActivity {
    private static final String TAG = "InvoiceDetailActivity";
    private RecyclerView recyclerView;
    private TextView tv_reciver, tv_detail, tv_phone, tv_invoiceTitle, tv_shuiHao, tv_invoice_cotent, tv_invoice_money,
            tv_shenqing_time, tv_status_invoice, tv_creatAt;

    /**
     * Shared backing list for the tracking adapter. The adapter is built over this same instance,
     * so new rows appear by appending here and then calling notifyDataSetChanged.
     */
    private List<InvoiceDetailModel.DataBeanX.LogisticsBean.DataBean> list = new ArrayList<>();
    private BaseAdapter baseAdapter;
    private CommonRecyclerViewAdapter<InvoiceDetailModel.DataBeanX.LogisticsBean.DataBean> commonRecyclerViewAdapter;
    private RelativeLayout rl_suiHao;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_invoice_detail);
        findViewById(R.id.iv_header_back).setOnClickListener(this);
        TextView tv_header = (TextView) findViewById(R.id.tv_header);
        tv_header.setText("开票详情");
        findView();
    }

    /**
     * Caches the views the response callback fills and sets up the tracking list: a vertical
     * LinearLayoutManager, an adapter that binds each entry's text and time, and a timeline
     * decoration drawn with dimension values and an orange drawable.
     */
    private void findView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_wuLiu);
        //线性布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        tv_reciver = (TextView) findViewById(R.id.tv_reciver);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        tv_phone = (TextView) findViewById(R.id.tv_phone_detail);
        tv_invoiceTitle = (TextView) findViewById(R.id.tv_invoiceTitle);
        tv_shuiHao = (TextView) findViewById(R.id.tv_shuiHao);
        tv_invoice_cotent = (TextView) findViewById(R.id.tv_invoice_cotent);
        tv_invoice_money = (TextView) findViewById(R.id.tv_invoice_money);
        tv_shenqing_time = (TextView) findViewById(R.id.tv_shenqing_time);
        tv_status_invoice = (TextView) findViewById(R.id.tv_status_invoice);
        tv_creatAt = (TextView) findViewById(R.id.tv_creatAt);
        rl_suiHao = (RelativeLayout) findViewById(R.id.rl_suiHao);
        commonRecyclerViewAdapter = new CommonRecyclerViewAdapter<InvoiceDetailModel.DataBeanX.LogisticsBean.DataBean>(this, list) {
            //绑定数据的方法
            @Override
            public void convert(CommonRecyclerViewHolder holder, InvoiceDetailModel.DataBeanX.LogisticsBean.DataBean bean, int position) {

                TextView tv_name = (TextView) holder.getView(R.id.tv_name_wuLiu);
                holder.setText(R.id.tv_name_wuLiu, bean.getContext());
                holder.setText(R.id.tv_time_wuLiu, bean.getFtime());
                // Only the row at position 0 gets the first colour and every later row uses the
                // second, so the top entry stands out from the rest.
                tv_name.setTextColor(Color.parseColor(position == 0 ? "#ea9061" : "#4e4e4e"));
            }

            //指定布局的方法
            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_invoice_detail;
            }
        };

        recyclerView.addItemDecoration(new TimelineDecoration(getDimen(R.dimen.time_line_width), getDimen(R.dimen.time_line_top),
                ContextCompat.getDrawable(this, R.drawable.orange),
                getDimen(R.dimen.time_going_size),
                1));

        recyclerView.setAdapter(commonRecyclerViewAdapter);
    }

    /**
     * getDimension returns a pixel size as a float for the current screen density, and the cast
     * drops the fraction, e.g. 12.75 becomes 12.
     */
    private int getDimen(int resId) {
        return (int) getResources().getDimension(resId);
    }

    @Override
    public void initData() {
        super.initData();
        // The token is read from stored preferences with an empty-string default, so a missing
        // token is still sent, as an empty value.
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token", "").toString());
        LogUtils.d("ddddddddd", "initData");
        LogUtils.d("ddddddddd", "id: " + "invoice/detail/" + getIntent().getStringExtra("id"));
        // The request path is "invoice/detail/" followed by the "id" extra; e.g. an id of "42"
        // gives "invoice/detail/42".
        BaseTask baseTask = new BaseTask(InvoiceDetailActivity.this, "invoice/detail/" + getIntent().getStringExtra("id"), map, "get", "nod");
        baseTask.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: eeeeeeeeeeee" + result);
                InvoiceDetailModel model = JSONUtils.parseJSON(result, InvoiceDetailModel.class);
                // Only a status of "200" updates the screen; any other status, and onFail, leave
                // the layout as it was inflated.
                if (model.getStatus().equals("200")) {
                    // Both the logistics object and its inner data list are checked before
                    // appending. The list is appended to without being cleared, so entries add to
                    // any already there.
                    if (model.getData().getLogistics() != null &&
                            model.getData().getLogistics().getData() != null) {
                        list.addAll(model.getData().getLogistics().getData());
                        commonRecyclerViewAdapter.notifyDataSetChanged();
                    }

                    // The status line depends only on the tracking count: exactly one entry shows
                    // the first text, while zero entries or two or more show the second.
                    if (list.size() == 1) {
                        tv_status_invoice.setText("发票申请中");
                    } else {
                        tv_status_invoice.setText("发票已发出");
                    }
                    // Each field is written only when it is non-null, so a missing field leaves
                    // whatever text the layout already holds.
                    if (model.getData().getCreate_at() != null) {
                        tv_creatAt.setText(model.getData().getCreate_at());
                    }
                    if (model.getData().getReceiver() != null) {
                        tv_reciver.setText(model.getData().getReceiver());
                    }
                    if (model.getData().getAddress() != null) {
                        tv_detail.setText(model.getData().getAddress());
                    }
                    if (model.getData().getContact_phone() != null) {
                        tv_phone.setText(model.getData().getContact_phone());
                    }
                    if (model.getData().getInvoice_title() != null) {
                        tv_invoiceTitle.setText(model.getData().getInvoice_title());
                    }
                    // An invoice_title_type of "1" hides the whole tax-number row. Any other value
                    // shows the row and fills the number when it is present.
                    if (model.getData().getInvoice_title_type().equals("1")) {
                        rl_suiHao.setVisibility(View.GONE);
                    } else {
                        rl_suiHao.setVisibility(View.VISIBLE);
                        if (model.getData().getTaxplayer_id() != null) {
                            tv_shuiHao.setText(model.getData().getTaxplayer_id());
                        }
                    }
                    if (model.getData().getContent() != null) {
                        tv_invoice_cotent.setText(model.getData().getContent());
                    }
                    if (model.getData().getInvoice_value() != null) {
                        tv_invoice_money.setText(model.getData().getInvoice_value());
                    }
                    // create_at is shown twice: here as the application time and earlier in
                    // tv_creatAt.
                    if (model.getData().getCreate_at() != null) {
                        tv_shenqing_time.setText(model.getData().getCreate_at());
                    }

                }
            }

            @Override
            public void onFail() {
            }
        });


    }

    @Override
    public void onClick(View v) {
        // The superclass handler runs first; the back arrow then closes this screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_header_back:
                finish();
                break;

        }
    }
}
