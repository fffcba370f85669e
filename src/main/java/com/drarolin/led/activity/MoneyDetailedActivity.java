/*
 * Shows a paged, pull-to-refresh list of the member's account records, filtered by a type chosen
 * in one dropdown popup and a year-month chosen in a second. Every load goes through initdata,
 * which sends the saved token with the current type, create_at and page to the member's account
 * list endpoint and appends the returned items to the adapter's backing list. Picking a filter
 * clears the list, sets page back to 1 and reloads, while pulling up raises page and appends. The
 * two popups share one anchor view and are kept mutually exclusive, with flag and flag1 recording
 * which one is open so its header label and arrow can be reset.
 */
package com.drarolin.led.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.drarolin.led.R;
import com.drarolin.led.adapter.My_TxAdapter;
import com.drarolin.led.adapter.TimePopupWindowAdapter;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.MixiMode;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.PullLable_Utils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;
import com.drarolin.led.view.Pop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoneyDetailedActivity extends BaseActivity {
    private Pop popupWindow,popupWindow_time;
    /**
     * flag is true while the type popup is open and flag1 while the date popup is open; both drive
     * the open/close toggles in onClick. flagdata turns true after the first successful response
     * fills the year lists.
     */
    private boolean flag = false,flagdata=false, flag_money = false,flag1=false;
    /**
     * Both are sent as query parameters on every load; the "all" choice sets type to "" and also
     * clears create_at.
     */
    private String type = "",create_at="";
    private TextView tv_tx, tv_mess_no,tv_date;
    private ImageView iv_date,iv_tx;
    private LinearLayout linear;
    private PullToRefreshListView listView;
    private My_TxAdapter adapter;
    /**
     * Backing list of the adapter; it is cleared and appended in place and never replaced, so
     * notifyDataSetChanged is enough to refresh the rows.
     */
    private List<MixiMode.DataEntity.ItemEntity> list = new ArrayList<>();
    /**
     * list_year and listyear are filled together from the same date_list in the same order, so
     * index i in one matches index i in the other.
     */
    private List<MixiMode.DataEntity.DateListEntity> list_year = new ArrayList<>();
    private List<String> listyear = new ArrayList<>();
    private List<String> list_month=new ArrayList<>();
    /**
     * One-based page number; pull-up raises it, and onFail lowers it again so the next pull-up
     * asks for the same page.
     */
    private int page = 1;
    private TextView tx_money, tx_su;
    private TimePopupWindowAdapter timeAdapter;
    private View view1;
    /**
     * Index of the year row last tapped in the date popup, read when a month is tapped to build
     * create_at.
     */
    private int yearPosition=0;
    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_money_detailed);
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_header)).setText("业绩明细");
        // find must run before initdata, because the response callback writes to the views and the
        // adapter that find creates.
        find();
        initdata();
    }

    private void find() {
        linear = (LinearLayout) findViewById(R.id.linar_tv_tx);
        // The activity itself handles these clicks in its onClick override.
        linear.setOnClickListener(this);
        findViewById(R.id.linar_tv_date).setOnClickListener(this);
        tv_tx = (TextView) findViewById(R.id.tv_tx);
        tv_mess_no = (TextView) findViewById(R.id.tv_mess_no);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tx_money = (TextView) findViewById(R.id.mx_tx_momney);
        tx_su = (TextView) findViewById(R.id.mx_tx_su);
        iv_date = (ImageView) findViewById(R.id.iv_date);
        iv_tx = (ImageView) findViewById(R.id.iv_tx);
        view1 = findViewById(R.id.view);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        PullLable_Utils.setPullToRefreshLable(listView);
        adapter = new My_TxAdapter(list, MoneyDetailedActivity.this, R.layout.item_tx_adapter);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is cleared before page 1 is loaded again so rows are not shown twice;
                // type and create_at keep their values, so the current filter stays in force.
                list.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                initdata();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                initdata();
            }
        });


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.linar_tv_date:
                // The date popup opens only once the first response has filled the year lists;
                // showpopudate reads list_year.get(0) and needs at least one entry.
                if (listyear.size()>0){
                    // Closing the type popup first keeps only one dropdown open at a time.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        tv_tx.setTextColor(Color.parseColor("#4e4e4e"));
                        iv_tx.setImageResource(R.drawable.drop_downicon);
                        popupWindow.dismiss();
                        flag = false;
                    }
                    // flag1 toggles: the first tap highlights the label and opens the popup, the
                    // next tap restores the label and dismisses it.
                    if (!flag1) {
                        tv_date.setTextColor(Color.parseColor("#ea9061"));
                        iv_date.setImageResource(R.drawable.pullupicon);
                        flag1 = true;
                        showpopudate();
                    } else {
                        tv_date.setTextColor(Color.parseColor("#4e4e4e"));
                        iv_date.setImageResource(R.drawable.drop_downicon);
                        popupWindow_time.dismiss();
                        flag1 = false;
                    }
                }else {
                    ToastMgr.builder.display("您还没有支出或提现时间明细");
                }



                break;
            case R.id.linar_tv_tx:
                // Same exclusivity as the date case: the date popup is closed before the type
                // popup toggles.
                if (popupWindow_time != null && popupWindow_time.isShowing()) {
                    tv_date.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_date.setImageResource(R.drawable.drop_downicon);
                    popupWindow_time.dismiss();
                    flag1 = false;
                }

                if (!flag) {
                    tv_tx.setTextColor(Color.parseColor("#ea9061"));
                    iv_tx.setImageResource(R.drawable.pullupicon);
                    flag = true;
                    showPopup();
                } else {
                    tv_tx.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_tx.setImageResource(R.drawable.drop_downicon);
                    popupWindow.dismiss();
                    flag = false;
                }

                break;

        }
    }

    public void initdata() {
        Map<String, String> map = new HashMap<>();
        // The token comes from shared preferences and falls back to an empty string when nothing
        // is stored.
        map.put("token", SPUtils.get(MyApplication.context, "token", "").toString());
        map.put("type", type);
        map.put("create_at", create_at);
        map.put("page", String.valueOf(page));
        LogUtils.d("aaaaaaaa", "initdata: "+create_at);
        // The path embeds the member id stored under "munberid"; the request is a GET, and its
        // result arrives in onSuccess or onFail.
        new BaseTask(MyApplication.context, "member/" + SPUtils.get(MyApplication.context, "munberid", "") + "/account/list", map, "get", "").handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("cccc", "onSuccessblank: " + s);
                MixiMode mode = JSONUtils.parseJSON(s, MixiMode.class);
                // With no data in the response nothing in the list or the labels changes, but
                // onRefreshComplete below still runs.
                if (mode.getData() != null) {

                    // The year/month list is only loaded from the first response
                    if (!flagdata){
                        for (int i = 0; i < mode.getData().getDate_list().size(); i++) {
                            list_month.addAll(mode.getData().getDate_list().get(i).getMonth());
                            listyear.add(mode.getData().getDate_list().get(i).getYears());
                        }
                        list_year.addAll(mode.getData().getDate_list());
                        flagdata=true;
                    }



                    // The two totals are set only on page 1, since later pages only append rows;
                    // any exception here is swallowed so the item handling below still runs.
                    try {
                        if (page == 1) {
                            tx_su.setText("¥" + mode.getData().getIncome());
                            tx_money.setText("¥" + mode.getData().getPay());
                        }
                    } catch (Exception e) {

                    }


                    // A non-empty page is appended. An empty page 1 shows the placeholder text
                    // chosen by type ("2", "1" or anything else) and hides the list; an empty
                    // later page only shows a toast.
                    if (null != mode.getData().getItem() && mode.getData().getItem().size() > 0) {

                        list.addAll(mode.getData().getItem());
                        adapter.notifyDataSetChanged();
                        tv_mess_no.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);

                    } else {
                        if (page == 1) {
                            tv_mess_no.setVisibility(View.VISIBLE);
                            if (type.equals("2")) {
                                tv_mess_no.setText("您还没有提现明细");

                            } else if (type.equals("1")) {
                                tv_mess_no.setText("您还没有收入明细");
                            } else {
                                tv_mess_no.setText("您还没有明细");
                            }
                            listView.setVisibility(View.GONE);
                        } else {
                            ToastMgr.builder.display("到底了...");
                        }

                    }
                }
                // Runs on every success path so the pull indicator stops whether or not rows were
                // added.
                listView.onRefreshComplete();
            }

            @Override
            public void onFail() {
                // Undoes the pull-up increment; page 1 is left as is so it never drops below 1.
                if (page > 1) {
                    page--;
                }
                listView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onBackPressed() {

        // Back closes the date popup first, then the type popup, and leaves the screen only when
        // neither is showing.
        if (null != popupWindow_time && popupWindow_time.isShowing()) {

            tv_date.setTextColor(Color.parseColor("#4e4e4e"));
            iv_date.setImageResource(R.drawable.drop_downicon);
            popupWindow_time.dismiss();
            flag1 = false;
            return;

        }
        if (null != popupWindow && popupWindow.isShowing()) {

            tv_tx.setTextColor(Color.parseColor("#4e4e4e"));
            iv_tx.setImageResource(R.drawable.drop_downicon);
            popupWindow.dismiss();
            flag = false;
            return;
        } else {
            super.onBackPressed();
        }

    }

    public void showPopup() {
        // A new popup is inflated on every open and replaces the popupWindow field, so the
        // listeners below always refer to the current one.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_popup_tx, null);
        popupWindow = new Pop(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout rel = (RelativeLayout) view.findViewById(R.id.rel_01);
        // Sets type to "2" and reloads from page 1; create_at is kept, so the date filter still
        // applies.
        view.findViewById(R.id.pop_tv_tx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "2";
                tv_tx.setText("提现");
                tv_tx.setTextColor(Color.parseColor("#4e4e4e"));
                iv_tx.setImageResource(R.drawable.drop_downicon);
                popupWindow.dismiss();
                flag = false;
                // The list is cleared here, but the adapter is only notified when the response
                // arrives in initdata.
                list.clear();
                page = 1;
                initdata();
            }
        });
        view.findViewById(R.id.pop_tv_sr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the choice above with type "1"; here the reload starts before the popup
                // closes, which is harmless since the request completes asynchronously.
                type = "1";
                tv_tx.setText("收入");
                list.clear();
                page = 1;
                initdata();

                tv_tx.setTextColor(Color.parseColor("#4e4e4e"));
                iv_tx.setImageResource(R.drawable.drop_downicon);
                popupWindow.dismiss();
                flag = false;

            }
        });
        view.findViewById(R.id.pop_tv_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other two choices, this one also clears create_at, so both filters
                // are dropped.
                type = "";
                tv_tx.setText("全部");
                list.clear();
                page = 1;
                create_at = "";
                initdata();

                tv_tx.setTextColor(Color.parseColor("#4e4e4e"));
                iv_tx.setImageResource(R.drawable.drop_downicon);
                popupWindow.dismiss();
                flag = false;
            }
        });

        // Tapping rel_01 only closes the popup and resets the label; no filter changes and nothing
        // is reloaded.
        rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_tx.setTextColor(Color.parseColor("#4e4e4e"));
                iv_tx.setImageResource(R.drawable.drop_downicon);
                popupWindow.dismiss();
                flag = false;
            }
        });
        // Because the popup is not focusable, the back key still reaches the activity, which is
        // why onBackPressed closes the popups by hand.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        // Both popups drop down from view1, so they appear in the same place.
        popupWindow.showAsDropDown(view1);


    }

    private void showpopudate() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_popup_time, null);

        popupWindow_time = new Pop(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ListView lv_year = (ListView) view.findViewById(R.id.lv_popup_time_year);
        final ListView lv_mouth = (ListView) view.findViewById(R.id.lv_popup_time_mounth);
        // The year list shows listyear, with mode 1 passed to the adapter; the month list uses the
        // same adapter class with mode 2.
        final TimePopupWindowAdapter adapteryear = new TimePopupWindowAdapter( listyear, MoneyDetailedActivity.this, 1);
        lv_year.setAdapter(adapteryear);

        // The month list starts with the months of the first year, which matches the default
        // yearPosition of 0.
        timeAdapter = new TimePopupWindowAdapter( list_year.get(0).getMonth(), MoneyDetailedActivity.this, 2);
        // Reset on every open, since the month list starts again at the first year.
        yearPosition = 0;
        lv_mouth.setAdapter(timeAdapter);
        lv_mouth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A month tap closes the popup, restores the label and then reloads page 1 with
                // the new create_at and the current type.
                popupWindow_time.dismiss();
                tv_date.setTextColor(Color.parseColor("#4e4e4e"));
                iv_date.setImageResource(R.drawable.drop_downicon);
                flag1 = false;

                // The year comes from listyear[yearPosition] and the month from
                // list_year[yearPosition], which line up because both were filled in the same
                // order from one date_list. For example, year "2017" and month "3" give "2017-3".
                // yearPosition is the year row tapped last and starts at 0, which matches the
                // month list shown when the popup first opens.
                create_at = listyear.get(yearPosition).toString() + "-" + list_year.get(yearPosition).getMonth().get(position).toString();
                // The old rows are dropped so the new date's results replace them rather than
                // being appended.
                list.clear();
                page = 1;
                initdata();

            }
        });
        lv_year.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Picking a year swaps in that year's months and saves the index in yearPosition,
                // so a later month tap builds the date from the same year.
                timeAdapter = new TimePopupWindowAdapter( list_year.get(position).getMonth(), MyApplication.context, 2);
                // A fresh adapter is set on the month list, so the months shown always belong to
                // the year just tapped.
                lv_mouth.setAdapter(timeAdapter);
                timeAdapter.notifyDataSetChanged();
                yearPosition=position;
                // setSelectItem gives the adapter the tapped index, and the refresh right after
                // redraws the year rows with it.
                adapteryear.setSelectItem(position);
                adapteryear.notifyDataSetChanged();
            }
        });
        // Tapping linear_01 closes the date popup without changing create_at or reloading.
        view.findViewById(R.id.linear_01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow_time.dismiss();
                tv_date.setTextColor(Color.parseColor("#4e4e4e"));
                iv_date.setImageResource(R.drawable.drop_downicon);
                flag1 = false;
            }
        });
        // Same popup settings as the type popup, for the same reason: back presses reach
        // onBackPressed.
        popupWindow_time.setOutsideTouchable(false);
        popupWindow_time.setFocusable(false);
        popupWindow_time.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        popupWindow_time.showAsDropDown(view1);


    }
}
