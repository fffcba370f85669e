/*
 * Shows the user's orders as a paged list, loaded from the "member/<id>/order" endpoint and
 * filtered by a radio group of order states. The list, filter type and page number are shared
 * fields. A filter change or a pull-down clears the list, resets page to 1 and calls initData; a
 * pull-up raises page and appends the next batch. A sequence counter makes only the newest
 * response change the list. The "ad" intent extra switches the title, the request parameters,
 * which detail screen opens and what going back does.
 */
package com.drarolin.led.activity;

import android.content.Intent;
import android.support.annotation.IdRes;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.drarolin.led.R;
import com.drarolin.led.adapter.OrderAdapter;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.mode.Oeder;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.AppManager;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.PullLable_Utils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//我的订单
public class MyOederActivity extends BaseActivity {
    private static final String TAG ="MyOederActivity" ;
    private TextView tv_message;
    private LinearLayout ll_noContent;
    private View view;
    /**
     * The adapter holds this same instance, so it is only cleared and appended in place, never
     * replaced.
     */
    private List<Oeder.DataEntity.OrderListEntity> list = new ArrayList<>();
    private PullToRefreshListView listView;
    private OrderAdapter adaoter;
    /**
     * Sent as the "type" request parameter: "" for all, "0" for tv_dai_order, "1" for tv_bu_order,
     * "3" for tv_done_order.
     */
    private String type = "";
    /**
     * One-based page index; it is moved back when a later page fails or comes back empty, so the
     * next pull-up asks for the same page again.
     */
    private int page = 1;
    /**
     * Raised once per request; each callback compares it with its own captured value so that late
     * replies from older requests are dropped.
     */
    private int requestSeq;
    private RadioButton rg_bu_;
    private RadioGroup rg;
    private RadioButton rb_all;

    private void init() {
        rb_all = (RadioButton) findViewById(R.id.tv_all_order);
            rb_all.setChecked(true);
        rg_bu_ = (RadioButton) findViewById(R.id.tv_bu_order);
        final RadioButton rb_done = (RadioButton) findViewById(R.id.tv_done_order);
        final RadioButton rb_2 = (RadioButton) findViewById(R.id.tv_dai_order);


        rb_all.setChecked(true);

        RadioGroup rg = (RadioGroup) findViewById(R.id.order_group);


        // The "status" extra preselects a filter: "1" gives type "0", "2" gives "1" and "3" gives
        // "3"; any other value keeps all orders. The listener is attached only below, so these
        // setChecked calls start no request.
        if (getIntent().getStringExtra("status") != null) {
            if (getIntent().getStringExtra("status").equals("1")) {
                rb_2.setChecked(true);
                type = "0";
                page = 1;
            }

            if (getIntent().getStringExtra("status").equals("2")) {
                rg_bu_.setChecked(true);
                type = "1";
                page = 1;
            }
            if (getIntent().getStringExtra("status").equals("3")) {
                rb_done.setChecked(true);
                type = "3";
                page = 1;
            }
        }

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Every known button clears the rows, sets its type and restarts at page 1; an
                // unknown id returns before any refresh.
                switch (checkedId) {
                    case R.id.tv_bu_order:
                        list.clear();
                        type = "1";
                        page = 1;
                        break;
                    case R.id.tv_dai_order:
                        list.clear();
                        type = "0";
                        page = 1;
                        break;
                    case R.id.tv_done_order:
                        list.clear();
                        type = "3";
                        page = 1;
                        break;
                    case R.id.tv_all_order:
                        list.clear();
                        type = "";
                        page = 1;
                        break;
                    default:
                        return;
                }
                // Notifying before the request shows the emptied list while the new page loads.
                adaoter.notifyDataSetChanged();
                initData();
            }
        });

        listView = (PullToRefreshListView) findViewById(R.id.order_list);
        listView.setEmptyView(ll_noContent);
        // The adapter also receives the "ad" extra, which may be null.
        adaoter = new OrderAdapter(list, this, R.layout.order_adapter,getIntent().getStringExtra("ad"));
        listView.setAdapter(adaoter);
        PullLable_Utils.setPullToRefreshLable(listView);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads from the first page, discarding what was shown.
                list.clear();
                adaoter.notifyDataSetChanged();
                page = 1;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page, which onSuccess appends to the rows already
                // shown.
                page += 1;
                initData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;

                if (getIntent().getStringExtra("ad") != null) {
                    // The pull-to-refresh list puts a header row at position 0, so the order is at
                    // position - 1. Orders whose payment status is "-1" open CLoseOrderActivity;
                    // the others open a detail screen.
                    if (list.get(position-1).getPayment_status().equals("-1")) {
                        intent = new Intent(MyOederActivity.this, CLoseOrderActivity.class);
                        intent.putExtra("order_id", list.get(position-1).getId());
                        // In ad mode the closed-order screen also gets "ywy" = "1".
                        intent.putExtra("ywy","1");
                    }else {
                        intent = new Intent(MyOederActivity.this, YwyOrderDetailActivity.class);
                        intent.putExtra("order_id", list.get(position-1).getId());
                    }

                }else {

                    if (list.get(position-1).getPayment_status().equals("-1")) {
                        intent = new Intent(MyOederActivity.this, CLoseOrderActivity.class);
                        intent.putExtra("order_id", list.get(position-1).getId());
                    }else{
                        intent = new Intent(MyOederActivity.this, OrdetDetailActivity.class);
                        intent.putExtra("order_id", list.get(position-1).getId());
                        // The member detail screen also gets "flush" = "111".
                        intent.putExtra("flush", "111");
                    }

                }
                startActivity(intent);
            }
        });



    }

    @Override
    public void initView() {
        super.initView();
        // The layout must be set before init, because init looks up its views.
        setContentView(R.layout.activity_my_oeder);
        init();
        TextView tv = (TextView) findViewById(R.id.tv_header);
        if(getIntent().getStringExtra("ad")!=null){
            tv.setText("广告业务");
        }else {
            tv.setText("我的订单");
        }

        tv_message = (TextView) findViewById(R.id.tv_empty);
        ll_noContent = (LinearLayout) findViewById(R.id.ll_noContent);
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same branching as onBackPressed: without "ad" the app returns to MainActivity,
                // otherwise only this screen closes.
                if(getIntent().getStringExtra("ad")==null) {
                    AppManager.finishAllActivity();
                    Intent intent = new Intent(MyOederActivity.this, MainActivity.class);
                    intent.putExtra("type",3);
                    startActivity(intent);
                    SPUtils.put(MyOederActivity.this,"upload","upload");
                }else {
                    finish();
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        Map<String, String> params = new HashMap<>();


        // The stored token, or "" when none is saved.
        params.put("token", SPUtils.get(this, "token", "").toString());
        params.put("type", type);
        if(getIntent().getStringExtra("ad")!=null){
            // Ad mode adds order_list = "1" to the same endpoint.
            params.put("order_list","1");
        }
        params.put("page", String.valueOf(page));
        // Captured for this request so both callbacks can tell whether a newer request has started
        // since.
        final int seq = ++requestSeq;
        BaseTask task = new BaseTask(this, "member/" + SPUtils.get(this, "munberid", "") + "/order", params, "get");
        task.handleResponse(new ResponseListener() {
            @Override
            public void onFail() {
                // Only the newest request rolls the page back; for example, if page 3 fails, page
                // returns to 2 and the next pull-up asks for 3 again. The refresh spinner stops
                // either way.
                if (seq == requestSeq && page > 1) {
                    page -= 1;
                }
                listView.onRefreshComplete();
            }

            @Override
            public void onSuccess(String success) {
                // A stale reply changes nothing, not even the refresh state, since a newer request
                // is still pending.
                if (seq != requestSeq) {
                    return;
                }

                Log.d(TAG, "onSuccess: " + success+"member/" + SPUtils.get(MyOederActivity.this, "munberid", "") + "/order");
                Oeder oeder = JSONUtils.parseJSON(success, Oeder.class);
                // With no data object the rows are left as they were and only the refresh is
                // completed.
                if (oeder.getData()!=null){
                    list.addAll(oeder.getData().getOrder_list());
                    adaoter.notifyDataSetChanged();
                    // An empty first page hides the list; in ad mode the empty message is also
                    // changed.
                    if (list.size() == 0 && page == 1) {
                        listView.setVisibility(View.GONE);

                        if(getIntent().getStringExtra("ad")!=null){
                            tv_message.setText("没有相关广告业务信息");
                        }

                    } else {
                        // An empty later page means no more orders: a toast is shown and page
                        // steps back, e.g. from 4 to 3, so the next pull-up retries 4.
                        if(page>1&&oeder.getData().getOrder_list().size()==0){
                            ToastMgr.builder.display("没有更多订单了...");
                            page -= 1;
                        }
                        listView.setVisibility(View.VISIBLE);

                    }
                }

                listView.onRefreshComplete();
            }
        });


    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed: +aaaaaaaaaaaaaaaaaaaaa"+getIntent().getStringExtra("ad"));
        // Without "ad" every activity is finished, an "upload" flag is stored and MainActivity is
        // started with type 3; with "ad" only this screen closes.
        if(getIntent().getStringExtra("ad")==null) {
            AppManager.finishAllActivity();
            SPUtils.put(this,"upload","upload");
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("type",3);
            startActivity(intent);
        }else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        view.getId();
    }

}
