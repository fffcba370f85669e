/*
 * Lists the user's install history page by page in two modes sharing one list and one page
 * counter. With no month chosen, rows go to a RecyclerView with sticky headers. After a month is
 * picked in the year-month picker, rows go to a ListView. initDatas requests the current page with
 * the stored token and month, appends the results, switches which panels are visible and refreshes
 * the adapter of the active mode. Reaching the end of either view bumps page and reloads. Picking
 * a month clears the list and resets page to 1, and a failed request rolls page back.
 */
package com.drarolin.led.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.drarolin.led.R;
import com.drarolin.led.adapter.InstallHistoryAdapter;
import com.drarolin.led.adapter.SearchAdapter;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.helper.CommonUtils;
import com.drarolin.led.mode.InstallHistory;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.stickyview.LoadMoreListener;
import com.drarolin.led.stickyview.StickyItemDecoration;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InstallHistoryActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private LinearLayout linearLayout;
    private ListView listView;
    /**
     * Both adapters show this one list. It grows with each page and is only cleared when a new
     * month is picked.
     */
    List<InstallHistory.DataBean> list = new ArrayList<>();
    private InstallHistoryAdapter adapter;
    private LinearLayout line_con;
    private RelativeLayout rel_rec;
    private SearchAdapter searchAdapter;
    private LinearLayout linear_no_shp;
    private TimePickerView pvTime;
    private TextView tv_title01;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_install_history);
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_bac_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTimePicker();
            }
        });

        findViewById(R.id.iv_date_icon01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTimePicker();
            }
        });
        findViewById(R.id.iv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarting the activity is how the month filter is dropped: the new instance
                // starts with an empty selectedMonth and page 1.
                startActivity(new Intent(InstallHistoryActivity.this,InstallHistoryActivity.class));
                finish();
            }
        });
        TextView tv_his = (TextView) findViewById(R.id.tv_header);
        linearLayout = (LinearLayout) findViewById(R.id.rel_list);
        listView = (ListView) findViewById(R.id.lv_his);
        tv_title01 = (TextView) findViewById(R.id.tv_title01);
        linear_no_shp = (LinearLayout) findViewById(R.id.line_no_shp);
        // searchAdapter wraps the shared list itself, so a later notifyDataSetChanged is enough to
        // show appended rows.
        searchAdapter = new SearchAdapter(list, this, R.layout.adapter_content);
        listView.setAdapter(searchAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // The last row counts as visible when its index equals count - 1. For
                        // example, with 10 rows and last visible index 9, page advances and the
                        // next page is requested each time scrolling stops there.
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            //判断是否滚到最后一行
                            page++;
                            initDatas();
                        }
                        break;
                    // FLING falls through to TOUCH_SCROLL and breaks, so only the idle state can
                    // trigger a load.
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        //手指离开屏幕状态
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        //用手触屏状态
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Types "1" to "4" all open RemoveScreenActivity with the row id as shop_id and
                // the type as shop_type. Any other type does nothing.
                switch (list.get(position).getType()){
                    case "1":
                        startActivity(new Intent(InstallHistoryActivity.this,RemoveScreenActivity.class).putExtra("shop_id", list.get(position).getId()).putExtra("shop_type","1"));
                        break;
                    case "2":
                        startActivity(new Intent(InstallHistoryActivity.this,RemoveScreenActivity.class).putExtra("shop_id", list.get(position).getId()).putExtra("shop_type","2"));
                        break;
                    case "3":
                        startActivity(new Intent(InstallHistoryActivity.this,RemoveScreenActivity.class).putExtra("shop_id", list.get(position).getId()).putExtra("shop_type","3"));
                        break;
                    case "4":
                        startActivity(new Intent(InstallHistoryActivity.this, RemoveScreenActivity.class).putExtra("shop_id", list.get(position).getId()).putExtra("shop_type","4"));
                        break;
                }

            }
        });
        tv_his.setText("安装历史");
        ImageView iv_right = (ImageView) findViewById(R.id.iv_right_header);
        line_con = (LinearLayout) findViewById(R.id.linear_no_title);
        rel_rec = (RelativeLayout) findViewById(R.id.rel_rec);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(R.drawable.icon_search01);
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InstallHistoryActivity.this, SearchLedHistoryActivity.class);
                startActivity(intent);
            }
        });
        initDatas();
        adapter = new InstallHistoryAdapter(this);
        recyclerView = (RecyclerView) findViewById(R.id.header_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        decoration = new StickyItemDecoration(adapter);
        recyclerView.addItemDecoration(decoration);
        recyclerView.addOnScrollListener(new LoadMoreListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                Log.d("aaaaaaaaaa", "onLoadMore: " + currentPage);
                // The RecyclerView load-more only fires once the list holds 10 or more rows. With
                // 9 or fewer, page stays put and nothing is requested.
                if (list.size() > 9) {
                    page++;
                    initDatas();
                }

            }
        });


    }
    private StickyItemDecoration decoration;
    /**
     * One-based page index. It is raised before each load-more request and lowered again by
     * onFail.
     */
    int page = 1;
    /**
     * An empty value means unfiltered RecyclerView mode. Otherwise it holds the picker's "yyyy-MM"
     * text and selects ListView mode in initDatas.
     */
    String selectedMonth = "";//选择月份
    private void initTimePicker() {//选择器

        //因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2018, 0, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2021, 11, 28);

        //时间选择器
        TimePickerView.Builder builder = new TimePickerView.Builder(InstallHistoryActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The result is year and two-digit month joined by a hyphen, and it becomes both
                // the title text and the request's date parameter.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
                String format1 = simpleDateFormat.format(date);
                Log.i("pvTime", "onTimeSelect" + format1);
                tv_title01.setText(format1);
                // The clear and the empty setList run on the UI thread so the RecyclerView drops
                // stale rows before the chosen month's pages arrive.
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        list.clear();
                        adapter.setList(list);

                    }
                });
                // Restarts paging at the first page for the newly chosen month.
                page = 1;
                selectedMonth = format1;
                initDatas();
            }
        });

        // Only the year and month columns are shown. The range runs from startDate up to
        // selectedDate (the current time), which is also the initial selection.
        builder.setType(new boolean[]{true, true, false, false, false, false})
                .isDialog(false)
                .setDate(selectedDate)
                .setTitleColor(Color.BLACK)
                .setCancelColor(Color.parseColor("#999999"))
                .setSubmitColor(Color.parseColor("#ea9061"))
                .setRangDate(startDate, selectedDate)
                .setLabel("", "", "", "", "", "")
                .build();

        // A fresh picker is built and shown on every tap of either date control.
        pvTime = new TimePickerView(builder);
        pvTime.show();
    }


    /**
     * Reads page and selectedMonth at call time, so callers set them first. The token comes from
     * SPUtils with "" as its default.
     */
    public void initDatas() {
        super.initData();
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(InstallHistoryActivity.this, "token", "").toString());
        map.put("date", selectedMonth);
        map.put("page", String.valueOf(page));
        new BaseTask(this, "install-history/install", map, "get", "no").handleResponse2(new ResponseListener() {
            @Override
            public void onSuccess(String results) {
                Log.d("aaaaaaaaaaa", "onSuccessrrrrrr: " + results);
                // A null response leaves the list, panels and adapters untouched.
                if (results!=null){
                    InstallHistory entity = JSONUtils.parseJSON(results, InstallHistory.class);
                    // New rows are appended. In month mode the ListView container is shown and the
                    // sticky, empty-state and no-shop panels are hidden; unfiltered mode shows the
                    // sticky RecyclerView panel instead.
                    if (entity.getData()!=null){
                        list.addAll(entity.getData());
                        if (!selectedMonth.equals("")) {
                            linearLayout.setVisibility(View.VISIBLE);
                            rel_rec.setVisibility(View.GONE);
                            line_con.setVisibility(View.GONE);
                            linear_no_shp.setVisibility(View.GONE);
                        } else {
                            rel_rec.setVisibility(View.VISIBLE);
                            line_con.setVisibility(View.GONE);
                            linearLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // Null data on a later page means the end was reached and only a toast
                        // appears. Otherwise the empty-state panel shows, plus the no-shop panel
                        // when filtering by month.
                        if (page > 1) {
                            ToastMgr.builder.display("没有更多数据了");
                        } else {
                            line_con.setVisibility(View.VISIBLE);
                            rel_rec.setVisibility(View.GONE);
                            if (!selectedMonth.equals("")){
                                linearLayout.setVisibility(View.VISIBLE);
                                linear_no_shp.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // Refreshes the adapter of the active mode: the RecyclerView adapter is handed
                    // the whole list, while searchAdapter already holds it and only needs
                    // notifying.
                    if (selectedMonth.equals("")) {
                        adapter.setList(list);
                    } else {
                        searchAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFail() {
                // Undoes the increment made before a load-more request, so the next scroll to the
                // end asks for the same page again. Page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
            }
        });
    }
}
