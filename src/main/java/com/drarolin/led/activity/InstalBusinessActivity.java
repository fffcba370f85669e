/*
 * Shows a server-backed, paged list of shops that can be filtered by area, by creation month, by
 * status and by a typed keyword. Each filter change sets page to 1 and calls initdata, which sends
 * every filter value and either replaces shopList (page 1) or appends to it (later pages). Pulling
 * down reloads page 1 and pulling up asks for the next page. The area filter is a province, city,
 * district and street drill-down inside one popup list. The shared field tag records which level's
 * list is on screen, the getXxxData success callbacks raise it, and the position_* fields remember
 * the row chosen at each level. Three boolean flags mirror which popup is open, so a second tap on
 * the same header closes it, and the activity also listens to ClassEventDate and reloads with the
 * date it is sent.
 */
package com.drarolin.led.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.drarolin.led.R;
import com.drarolin.led.adapter.PopupWindowAdapter;
import com.drarolin.led.adapter.TimePopupWindowAdapter;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.base.Baseadapter;
import com.drarolin.led.base.ViewHolder;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.ManageScreenMode;
import com.drarolin.led.mode.ProvinceMode;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.retrofit.RetroFactory;
import com.drarolin.led.utils.ClassEventDate;
import com.drarolin.led.utils.ImageUtils;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;
import com.drarolin.led.view.Pop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements Observer so ClassEventDate notifications reach update(). initView adds this activity
 * as an observer and onDestroy removes it, so notifications stop once the screen is gone.
 */
public class InstalBusinessActivity extends BaseActivity implements Observer {
    private static final String TAG = "InstalBusinessActivity";
    private ListView lv_area;
    private RelativeLayout rl_area;
    private PullToRefreshListView pullListView;
    private RelativeLayout rl_area1;
    private RelativeLayout rl_city1;
    private RelativeLayout rl_province1;
    private RelativeLayout rl_street1;
    /**
     * Rows currently bound to pullListView. A page-1 response replaces the contents and later
     * pages append to them. Row taps index into it with position - 1, because the pull-to-refresh
     * list reports positions offset by one.
     */
    List<ManageScreenMode.DataBean.ShopListBean> shopList = new ArrayList<>();
    /**
     * date_list entries from the latest page-1 response that had rows. Entry i holds the months
     * offered for year list_year[i], so the two lists must stay index-aligned.
     */
    List<ManageScreenMode.DataBean.DateListBean> list_mounth = new ArrayList<>();
    /**
     * Year labels shown in the time popup, rebuilt together with list_mounth so that index i
     * refers to the same entry in both.
     */
    List<String> list_year = new ArrayList<>();
    private ImageView iv_area1;
    private TextView tv_area1;
    private ImageView iv_area2;
    private TextView tv_area2;
    private ImageView iv_area3;
    private ImageView iv_area4;
    private TextView tv_area3;
    private TextView tv_area4;

    private Pop popupWindow_time;
    private Pop popupWindow_status;
    /**
     * Open flags for the time and status popups. Header taps test them to decide between opening
     * and closing, so every path that dismisses a popup also clears its flag.
     */
    private boolean timePopupOpen;
    private boolean statusPopupOpen;

    /**
     * One list per drill-down level. Each fetch callback clears and refills its own list in place,
     * and the row positions saved in position_* index into these lists.
     */
    private List<ProvinceMode.DataBean> list_pro = new ArrayList<>();
    private List<ProvinceMode.DataBean> list_city = new ArrayList<>();
    private List<ProvinceMode.DataBean> list_area = new ArrayList<>();
    private List<ProvinceMode.DataBean> list_street = new ArrayList<>();
    /**
     * Which list lv_area is showing. 0 or 1 means provinces, 2 cities, 3 districts and 4 streets.
     * showPopup and a street pick reset it to 0, and a fetch callback raises it only when the
     * level it loaded is non-empty.
     */
    int tag = 0;
    private Pop popupWindow;
    /**
     * Row chosen at each level, with -1 meaning no choice yet. The city, district and street tabs
     * and the confirm button read these, and those tabs are made visible only by showSelector
     * after the parent level has been picked.
     */
    private int position_province = -1;
    private int position_city = -1;
    private int position_area = -1;
    /**
     * True until the first getProvinceData call. That call runs from initView before lv_area
     * exists, so it must skip rebinding the list. Later calls rebind lv_area to the province
     * adapter.
     */
    private boolean isFirstCom = true;
    PopupWindowAdapter pAdapter;
    private RelativeLayout rl_yiying;
    private LinearLayout ll_noContent;
    private RelativeLayout rl_time;
    private TimePopupWindowAdapter yearAdapter;
    private TimePopupWindowAdapter mounthAdapter;
    /**
     * Area id sent as the "area" parameter, "" for no area filter. It is set by a street pick, by
     * the confirm button or by an area with no streets, and pulls reuse it.
     */
    private String selctor_area = "";
    private List<String> list_status = new ArrayList<>();
    /**
     * Index in list_status that is highlighted when the status popup opens. 0 means all statuses.
     */
    private int itemStatus = 0;
    private ImageView iv_time;
    private RelativeLayout rl_status;
    private ImageView iv_status;
    /**
     * Year and month rows chosen in the time popup, -1 until one is picked. update() can also set
     * them from a notification string.
     */
    private int item_year = -1;
    private int item_mounth = -1;
    private TextView tv_area;
    private TextView tv_time;
    private TextView tv_status;
    /**
     * Page number sent to the server, starting at 1. onPullUpToRefresh increments it and a failed
     * request steps it back.
     */
    private int page = 1;
    /**
     * Status code sent as "status": "" for all, or "0" to "5", matching the status popup entries
     * after the first.
     */
    String status = "";
    private ImageView iv_area;
    boolean areaPopupOpen;
    private EditText et_instal;
    private Baseadapter baseAdapter;
    /**
     * Creation filter sent as "create_at". The month tap builds it as year + "-" + month, and
     * update() copies it from its notification argument.
     */
    private String time = "";

    /**
     * The argument is split on "/" into the time value, the year row and the month row. For
     * example "T/1/4" gives time "T", item_year 1 and item_mounth 4. The request sends only that
     * time, but selctor_area and status keep their values, so later pulls send them again. A
     * string with fewer than three parts, or with non-numeric parts, throws.
     */
    @Override
    public void update(Observable o, Object arg) {
        //收到通知后刷新数据
        timePopupOpen = false;
        // Puts all three header labels and arrows back to the idle look. This reset block recurs
        // wherever a popup closes.
        tv_area.setTextColor(Color.parseColor("#4e4e4e"));
        iv_area.setImageResource(R.drawable.drop_downicon);
        tv_time.setTextColor(Color.parseColor("#4e4e4e"));
        iv_time.setImageResource(R.drawable.drop_downicon);
        tv_status.setTextColor(Color.parseColor("#4e4e4e"));
        iv_status.setImageResource(R.drawable.drop_downicon);
        String[] date = arg.toString().split("/");
        item_year = Integer.parseInt(date[1]);
        item_mounth = Integer.parseInt(date[2]);
        time = date[0];
        page = 1;
        initdata("", "", date[0], "");
        Log.d(TAG, "update: " + arg.toString());
    }

    /**
     * Central click handler for the header buttons, the page-level views and the tab and confirm
     * views inside the area popup. showPopup registers this activity as the listener for those
     * area views.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            // Tapping this view dismisses the area popup and resets every header and every open
            // flag.
            case R.id.rl_yinying:
                popupWindow.dismiss();
                tv_area.setTextColor(Color.parseColor("#4e4e4e"));
                iv_area.setImageResource(R.drawable.drop_downicon);
                tv_time.setTextColor(Color.parseColor("#4e4e4e"));
                iv_time.setImageResource(R.drawable.drop_downicon);
                tv_status.setTextColor(Color.parseColor("#4e4e4e"));
                iv_status.setImageResource(R.drawable.drop_downicon);
                areaPopupOpen = false;
                timePopupOpen = false;
                statusPopupOpen = false;
                break;
            case R.id.rl_area_sure:// 筛选区域

                // Below 2 only the province list has been shown and no province has been picked,
                // so there is nothing to apply. The popup stays open.
                if (tag < 2) {
                    return;
                }
                popupWindow.dismiss();
                page = 1;
                // tag names the list now on screen, so the level applied is the one above it. For
                // example, picking province row 3 loads cities and sets tag to 2, and confirming
                // then applies list_pro[3]'s id.
                if (tag == 2) {
                    selctor_area = list_pro.get(position_province).getId().toString();
                }
                if (tag == 3) {
                    selctor_area = list_city.get(position_city).getId().toString();
                }
                if (tag == 4) {
                    selctor_area = list_area.get(position_area).getId().toString();
                }
                // This request carries only the area. The status, time and keyword fields keep
                // their values and are sent again on the next pull.
                initdata(selctor_area, "", "", "");
                tv_area.setTextColor(Color.parseColor("#4e4e4e"));
                iv_area.setImageResource(R.drawable.drop_downicon);
                tv_time.setTextColor(Color.parseColor("#4e4e4e"));
                iv_time.setImageResource(R.drawable.drop_downicon);
                tv_status.setTextColor(Color.parseColor("#4e4e4e"));
                iv_status.setImageResource(R.drawable.drop_downicon);
                areaPopupOpen = false;
                break;
            case R.id.rl_area_province:// 省
                // The tab handlers set tag one step below the level they fetch, so that the fetch
                // callback raises it to match. The province tab sets 0 because getProvinceData
                // never changes tag, and the next row tap turns 0 into 1.
                tag = 0;
                tv_area1.setTextColor(Color.parseColor("#ea9061"));
                mesureTextWidth(tv_area1, iv_area1);
                iv_area1.setImageResource(R.drawable.selectthebar);
                iv_area2.setVisibility(View.GONE);
                iv_area3.setVisibility(View.GONE);
                iv_area4.setVisibility(View.GONE);
                tv_area2.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area3.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area4.setTextColor(Color.parseColor("#4e4e4e"));
                getProvinceData();
                break;
            case R.id.rl_area_city:// 市
                tag = 1;
                tv_area2.setTextColor(Color.parseColor("#ea9061"));
                mesureTextWidth(tv_area2, iv_area2);
                iv_area2.setImageResource(R.drawable.selectthebar);
                iv_area1.setVisibility(View.GONE);
                iv_area3.setVisibility(View.GONE);
                iv_area4.setVisibility(View.GONE);
                tv_area1.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area3.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area4.setTextColor(Color.parseColor("#4e4e4e"));
                // Refetches the cities of the province picked earlier. On success getCityData sets
                // tag to 2 if the list is non-empty.
                getCityData(list_pro.get(position_province).getId().toString());
                break;
            case R.id.rl_area_area:// 区
                tag = 2;
                tv_area3.setTextColor(Color.parseColor("#ea9061"));
                mesureTextWidth(tv_area3, iv_area3);
                iv_area3.setImageResource(R.drawable.selectthebar);
                iv_area1.setVisibility(View.GONE);
                iv_area2.setVisibility(View.GONE);
                iv_area4.setVisibility(View.GONE);
                tv_area1.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area2.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area4.setTextColor(Color.parseColor("#4e4e4e"));
                // Refetches the districts of the chosen city. On success getAreaData sets tag to 3
                // if the list is non-empty.
                getAreaData(list_city.get(position_city).getId().toString());
                break;
            case R.id.rl_area_street:// 街道
                tag = 3;
                tv_area4.setTextColor(Color.parseColor("#ea9061"));
                mesureTextWidth(tv_area4, iv_area4);
                iv_area4.setImageResource(R.drawable.selectthebar);
                iv_area1.setVisibility(View.GONE);
                iv_area2.setVisibility(View.GONE);
                iv_area3.setVisibility(View.GONE);
                tv_area1.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area2.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area3.setTextColor(Color.parseColor("#4e4e4e"));
                // Refetches the streets of the chosen district. A null response there applies the
                // district as the filter and closes the popup.
                getStreetData(list_area.get(position_area).getId().toString());

                break;
            case R.id.rl_item_time:
                // Hides the soft keyboard before a popup opens over the list. The status and area
                // headers do the same.
                InputMethodManager i1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (i1.isActive()) {
                    i1.hideSoftInputFromWindow(et_instal.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Second tap on an open time popup: close it and reset the headers. Otherwise
                // close the other two popups, mark this one open, highlight its header and build
                // it.
                if (timePopupOpen) {
                    timePopupOpen = false;
                    tv_area.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_area.setImageResource(R.drawable.drop_downicon);
                    tv_time.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_time.setImageResource(R.drawable.drop_downicon);
                    tv_status.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_status.setImageResource(R.drawable.drop_downicon);
                    if (popupWindow_time != null && popupWindow_time.isShowing()) {
                        popupWindow_time.dismiss();
                    }
                } else {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        areaPopupOpen = false;
                    }
                    if (popupWindow_status != null && popupWindow_status.isShowing()) {
                        popupWindow_status.dismiss();
                        statusPopupOpen = false;
                    }
                    timePopupOpen = true;
                    tv_area.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_area.setImageResource(R.drawable.drop_downicon);
                    tv_time.setTextColor(Color.parseColor("#ea9061"));
                    iv_time.setImageResource(R.drawable.pullupicon);
                    tv_status.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_status.setImageResource(R.drawable.drop_downicon);
                    showTimePopup();
                }
                break;
            case R.id.rl_item_status:
                InputMethodManager i2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (i2.isActive()) {
                    i2.hideSoftInputFromWindow(et_instal.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Same toggle for the status popup. The header is highlighted before the other
                // popups are dismissed and their flags cleared.
                if (statusPopupOpen) {
                    statusPopupOpen = false;
                    tv_area.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_area.setImageResource(R.drawable.drop_downicon);
                    tv_time.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_time.setImageResource(R.drawable.drop_downicon);
                    tv_status.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_status.setImageResource(R.drawable.drop_downicon);
                    if (popupWindow_status != null && popupWindow_status.isShowing()) {
                        popupWindow_status.dismiss();
                    }
                } else {
                    statusPopupOpen = true;
                    tv_area.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_area.setImageResource(R.drawable.drop_downicon);
                    tv_time.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_time.setImageResource(R.drawable.drop_downicon);
                    tv_status.setTextColor(Color.parseColor("#ea9061"));
                    iv_status.setImageResource(R.drawable.pullupicon);
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        areaPopupOpen = false;
                    }
                    if (popupWindow_time != null && popupWindow_time.isShowing()) {
                        popupWindow_time.dismiss();
                        timePopupOpen = false;
                    }
                    showStatusPopup();
                }
                break;
            case R.id.rl_item_area:
                InputMethodManager i = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (i.isActive()) {
                    i.hideSoftInputFromWindow(et_instal.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                // Same toggle for the area popup. showPopup rebuilds the drill-down from the
                // province level each time it opens.
                if (areaPopupOpen) {
                    areaPopupOpen = false;
                    tv_area.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_area.setImageResource(R.drawable.drop_downicon);
                    tv_time.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_time.setImageResource(R.drawable.drop_downicon);
                    tv_status.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_status.setImageResource(R.drawable.drop_downicon);
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                } else {
                    if (popupWindow_time != null && popupWindow_time.isShowing()) {
                        popupWindow_time.dismiss();
                        timePopupOpen = false;
                    }
                    if (popupWindow_status != null && popupWindow_status.isShowing()) {
                        popupWindow_status.dismiss();
                        statusPopupOpen = false;
                    }
                    areaPopupOpen = true;
                    tv_area.setTextColor(Color.parseColor("#ea9061"));
                    iv_area.setImageResource(R.drawable.pullupicon);
                    tv_time.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_time.setImageResource(R.drawable.drop_downicon);
                    tv_status.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_status.setImageResource(R.drawable.drop_downicon);
                    showPopup();

                }

                break;


        }
    }

    /**
     * A new popup is inflated on every open, filling the screen below the area header. Its list
     * shows list_status with itemStatus highlighted.
     */
    private void showStatusPopup() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.layout_popup_status, null);

        popupWindow_status = new Pop(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        ListView lv_status = (ListView) contentView.findViewById(R.id.lv_popup_status);

        TimePopupWindowAdapter statusAdapter = new TimePopupWindowAdapter(list_status, this, 2);
        statusAdapter.setSelectItem(itemStatus);
        lv_status.setAdapter(statusAdapter);

        lv_status.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A status pick closes the popup and restarts at page 1. The old rows are cleared
                // before the new request returns.
                popupWindow_status.dismiss();
                page = 1;
                shopList.clear();
                tv_status.setTextColor(Color.parseColor("#4e4e4e"));
                iv_status.setImageResource(R.drawable.drop_downicon);
                statusPopupOpen = false;
                Log.d(TAG, "1111111onItemClick: " + list_status.get(position).toString());
                // Maps the label to a server code. Each entry's itemStatus is its index in
                // list_status and its code is that index minus one. For example "待安装" is index 3,
                // so itemStatus becomes 3 and status becomes "2". "所有" sends "" for status.
                switch (list_status.get(position).toString()) {

                    case "所有":
                        itemStatus = 0;
                        status = "";
                        // The request keeps the current area, time and keyword and changes only
                        // the status.
                        initdata(selctor_area, "", time, et_instal.getText().toString());
                        break;
                    case "申请待审核":
                        status = "0";
                        itemStatus = 1;
                        initdata(selctor_area, "0", time, et_instal.getText().toString());
                        break;
                    case "申请未通过":
                        status = "1";
                        itemStatus = 2;
                        initdata(selctor_area, "1", time, et_instal.getText().toString());
                        break;
                    case "待安装":
                        itemStatus = 3;
                        status = "2";
                        initdata(selctor_area, "2", time, et_instal.getText().toString());
                        break;
                    case "安装待审核":
                        itemStatus = 4;
                        status = "3";
                        initdata(selctor_area, "3", time, et_instal.getText().toString());
                        break;
                    case "安装未通过":
                        itemStatus = 5;
                        status = "4";
                        initdata(selctor_area, "4", time, et_instal.getText().toString());
                        break;
                    case "已安装":
                        itemStatus = 6;
                        status = "5";
                        initdata(selctor_area, "5", time, et_instal.getText().toString());
                        break;

                }
            }


        });

        // With outside touch and focus switched off, closing the popup is left to the header taps,
        // the page touch listener, the search-box click and onBackPressed.
        popupWindow_status.setOutsideTouchable(false);
        popupWindow_status.setFocusable(false);
        // A fully transparent background, so the popup draws no backdrop of its own.
        popupWindow_status.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        popupWindow_status.showAsDropDown(rl_area);

    }


    /**
     * Two linked lists: years from list_year, and the months of the highlighted year. Picking a
     * year only swaps the month list, while picking a month runs the query.
     */
    private void showTimePopup() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.layout_popup_time, null);

        popupWindow_time = new Pop(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        ListView lv_year = (ListView) contentView.findViewById(R.id.lv_popup_time_year);
        ListView lv_mounth = (ListView) contentView.findViewById(R.id.lv_popup_time_mounth);
        yearAdapter = new TimePopupWindowAdapter(list_year, this, 1);
        if (item_year != -1) {
            yearAdapter.setSelectItem(item_year);
        }

        lv_year.setAdapter(yearAdapter);


        // Months come from the latest page-1 response that had rows. Before any such response
        // there is nothing to show, and the popup is not displayed further down. With no year
        // chosen, the first year's months are shown.
        if (list_mounth.size() > 0) {
            if (item_year != -1) {
                mounthAdapter = new TimePopupWindowAdapter(list_mounth.get(item_year).getMonth(), InstalBusinessActivity.this, 2);
                mounthAdapter.setSelectItem(item_mounth);
            } else {

                mounthAdapter = new TimePopupWindowAdapter(list_mounth.get(0).getMonth(), InstalBusinessActivity.this, 2);
            }
            lv_mounth.setAdapter(mounthAdapter);
        }
        lv_mounth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Month tap: close the popup, restart paging and clear the rows already shown.
                popupWindow_time.dismiss();
                page = 1;
                shopList.clear();
                timePopupOpen = false;
                if (item_year == -1) {
                    item_year = 0;
                }
                item_mounth = position;
                tv_area.setTextColor(Color.parseColor("#4e4e4e"));
                iv_area.setImageResource(R.drawable.drop_downicon);
                tv_time.setTextColor(Color.parseColor("#4e4e4e"));
                iv_time.setImageResource(R.drawable.drop_downicon);
                tv_status.setTextColor(Color.parseColor("#4e4e4e"));
                iv_status.setImageResource(R.drawable.drop_downicon);
                // The time filter is "year-month" built from the displayed year row, item_year.
                // Without a chosen year it is set to 0 above, so the first year is used.
                time = list_year.get(item_year).toString() + "-" + list_mounth.get(item_year).getMonth().get(position).toString();
                // The request keeps the current area, status and keyword alongside the new time.
                initdata(selctor_area, status, time, et_instal.getText().toString());

            }

        });
        lv_year.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // item_year drives the query string and the highlight when the popup reopens.
                item_year = position;
                // A new month adapter is built for the tapped year. No month is highlighted until
                // one is tapped.
                mounthAdapter = new TimePopupWindowAdapter(list_mounth.get(position).getMonth(), MyApplication.context, 2);
                lv_mounth.setAdapter(mounthAdapter);
                mounthAdapter.notifyDataSetChanged();
                yearAdapter.setSelectItem(position);
                yearAdapter.notifyDataSetChanged();

            }

        });
        popupWindow_time.setOutsideTouchable(false);
        popupWindow_time.setFocusable(false);
        popupWindow_time.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        // The popup is shown only when month data exists. Otherwise a toast appears and the header
        // highlight set by the caller is undone.
        if (list_mounth.size() > 0) {
            popupWindow_time.showAsDropDown(rl_area);
        } else {
            ToastMgr.builder.display("暂无时间选项");
            tv_area.setTextColor(Color.parseColor("#4e4e4e"));
            iv_area.setImageResource(R.drawable.drop_downicon);
            tv_time.setTextColor(Color.parseColor("#4e4e4e"));
            iv_time.setImageResource(R.drawable.drop_downicon);
            tv_status.setTextColor(Color.parseColor("#4e4e4e"));
            iv_status.setImageResource(R.drawable.drop_downicon);
        }
    }

    /**
     * Setup order matters: the layout and header come first, then observer registration, then the
     * status labels, the first province fetch, and finally findView, which wires the filter
     * headers and the list.
     */
    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_instal_business);
        TextView textView = (TextView) findViewById(R.id.tv_header);
        textView.setText(getString(R.string.instal_bussiness));
        findViewById(R.id.iv_header_back).setOnClickListener(this);
        //向被监听类中添加自己
        ClassEventDate.getClassEvent().addObserver(this);
        ll_noContent = (LinearLayout) findViewById(R.id.ll_noContent);
        // The right header icon gets an add-shop action but stays hidden (GONE).
        ImageView view = (ImageView) findViewById(R.id.iv_right_header);
        view.setVisibility(View.GONE);
        view.setImageResource(R.drawable.addicon_b);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens WebActivity on the server's shop-create page. The stored token is passed
                // as a query parameter.
                startActivity(new Intent(InstalBusinessActivity.this, WebActivity.class).putExtra("url", RetroFactory.wabUrl + "shop/create?type=yewu&token=" + SPUtils.get(InstalBusinessActivity.this, "token", "")));
            }
        });

        // The order is significant: showStatusPopup turns a tapped label into itemStatus by its
        // position here, and into a status code one less than that position.
        list_status.add("所有");
        list_status.add("申请待审核");
        list_status.add("申请未通过");
        list_status.add("待安装");
        list_status.add("安装待审核");
        list_status.add("安装未通过");
        list_status.add("已安装");

        // The first call only fills list_pro. isFirstCom keeps it from touching lv_area, which is
        // created later by showPopup, and any exception is swallowed.
        try {
            getProvinceData();

        } catch (Exception e) {

        }
        findView();


    }


    /**
     * Binds the header and list views and installs every listener for the search box, the page
     * background and the pull-to-refresh list.
     */
    private void findView() {
        findViewById(R.id.rl_item_time).setOnClickListener(this);
        rl_area = (RelativeLayout) findViewById(R.id.rl_item_area);

        rl_area.setOnClickListener(this);
        findViewById(R.id.rl_item_status).setOnClickListener(this);

        tv_area = (TextView) findViewById(R.id.tv_item_area);
        tv_time = (TextView) findViewById(R.id.tv_item_time);
        tv_status = (TextView) findViewById(R.id.tv_item_status);
        iv_area = (ImageView) findViewById(R.id.iv_item_area);
        iv_time = (ImageView) findViewById(R.id.iv_item_time);
        iv_status = (ImageView) findViewById(R.id.iv_item_status);
        pullListView = (PullToRefreshListView) findViewById(R.id.lv_instal);
        RelativeLayout rl_instal_bussiness = (RelativeLayout) findViewById(R.id.rl_instal_bussiness);
        et_instal = (EditText) findViewById(R.id.et_instalBusiness);
        // Shows the cursor again on touch. Returning false lets the normal focus and click
        // handling carry on.
        et_instal.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    et_instal.setCursorVisible(true);// 再次点击显示光标
                }
                return false;
            }

        });
        // Tapping the search box closes all three popups and clears every open flag, whether or
        // not a popup was showing.
        et_instal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                if (popupWindow_time != null) {
                    popupWindow_time.dismiss();
                }
                if (popupWindow_status != null) {
                    popupWindow_status.dismiss();
                }
                statusPopupOpen = false;
                areaPopupOpen = false;
                timePopupOpen = false;
                tv_area.setTextColor(Color.parseColor("#4e4e4e"));
                iv_area.setImageResource(R.drawable.drop_downicon);
                tv_time.setTextColor(Color.parseColor("#4e4e4e"));
                iv_time.setImageResource(R.drawable.drop_downicon);
                tv_status.setTextColor(Color.parseColor("#4e4e4e"));
                iv_status.setImageResource(R.drawable.drop_downicon);
            }
        });

        // Enter is handled on key-down only, so the search runs once per press. The request sends
        // just the keyword from page 1. The area, status and time fields are not cleared, so the
        // next pull sends them again. Returning false lets the key event propagate.
        et_instal.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                switch (i) {

                    case KeyEvent.KEYCODE_ENTER:
                        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                            break;
                        }
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        // Hides the keyboard using whichever view holds focus.
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                        Log.d(TAG, "onKey: ddddddddd" + et_instal.getText().toString());
                        page = 1;
                        initdata("", "", "", et_instal.getText().toString());
                        break;
                }


                return false;
            }
        });

        // A touch on the page background closes the area or time popup and resets the headers. The
        // status popup is not handled here. Returning true consumes the touch.
        rl_instal_bussiness.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (popupWindow != null && popupWindow.isShowing()) {
                    tv_area.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_area.setImageResource(R.drawable.drop_downicon);
                    tv_time.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_time.setImageResource(R.drawable.drop_downicon);
                    tv_status.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_status.setImageResource(R.drawable.drop_downicon);
                    areaPopupOpen = false;
                    popupWindow.dismiss();
                }
                if (popupWindow_time != null && popupWindow_time.isShowing()) {
                    timePopupOpen = false;
                    tv_area.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_area.setImageResource(R.drawable.drop_downicon);
                    tv_time.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_time.setImageResource(R.drawable.drop_downicon);
                    tv_status.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_status.setImageResource(R.drawable.drop_downicon);
                    popupWindow_time.dismiss();
                }
                return true;
            }
        });

        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(InstalBusinessActivity.this, ShopDetailActivity.class);
                intent.putExtra("type", "0");
                // Opens the shop detail screen. The list's positions are one ahead of shopList, so
                // the index is shifted back by one.
                intent.putExtra("id", shopList.get(position - 1).getId());
                intent.putExtra("status", "2");
                startActivity(intent);
            }
        });

        // BOTH enables pull-down to reload and pull-up to load the next page.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Reload from page 1 with every current filter, including whatever text is now in
                // the search box.
                page = 1;
                initdata(selctor_area, status, time, et_instal.getText().toString());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // page is stepped back in onFail if this request fails, so the next pull asks for
                // the same page again.
                page++;
                initdata(selctor_area, status, time, et_instal.getText().toString());

            }
        });
    }

    /**
     * Back first closes the first popup found showing, checked in the order area, time, status.
     * The activity finishes only when none is open.
     */
    @Override
    public void onBackPressed() {
        if (popupWindow != null && popupWindow.isShowing()) {
            tv_area.setTextColor(Color.parseColor("#4e4e4e"));
            iv_area.setImageResource(R.drawable.drop_downicon);
            tv_time.setTextColor(Color.parseColor("#4e4e4e"));
            iv_time.setImageResource(R.drawable.drop_downicon);
            tv_status.setTextColor(Color.parseColor("#4e4e4e"));
            iv_status.setImageResource(R.drawable.drop_downicon);
            areaPopupOpen = false;
            popupWindow.dismiss();
        } else if (popupWindow_time != null && popupWindow_time.isShowing()) {
            timePopupOpen = false;
            tv_area.setTextColor(Color.parseColor("#4e4e4e"));
            iv_area.setImageResource(R.drawable.drop_downicon);
            tv_time.setTextColor(Color.parseColor("#4e4e4e"));
            iv_time.setImageResource(R.drawable.drop_downicon);
            tv_status.setTextColor(Color.parseColor("#4e4e4e"));
            iv_status.setImageResource(R.drawable.drop_downicon);
            popupWindow_time.dismiss();
        } else if (popupWindow_status != null && popupWindow_status.isShowing()) {
            statusPopupOpen = false;
            tv_area.setTextColor(Color.parseColor("#4e4e4e"));
            iv_area.setImageResource(R.drawable.drop_downicon);
            tv_time.setTextColor(Color.parseColor("#4e4e4e"));
            iv_time.setImageResource(R.drawable.drop_downicon);
            tv_status.setTextColor(Color.parseColor("#4e4e4e"));
            iv_status.setImageResource(R.drawable.drop_downicon);
            popupWindow_status.dismiss();
        } else {
            finish();
        }
    }


    /**
     * Runs each time the screen becomes visible. It reloads the first page with the current
     * filters.
     */
    @Override
    protected void onStart() {
        super.onStart();
        //执行拉取门店列表方法
        try {
            // Runs after initView on the first start and again on every later return to the
            // screen. Exceptions are swallowed.
            page = 1;
            initdata(selctor_area, status, time, et_instal.getText().toString());
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ClassEventDate.getClassEvent().deleteObserver(this);
    }

    /**
     * Returns str with every non-overlapping occurrence of keyWord coloured title_status. For
     * example, with keyWord "ab" and str "xabyab", spans cover 1 to 3 and then 4 to 6, because
     * each search restarts right after the previous match. keyWord must be non-empty, since ""
     * matches at the same index again and the loop never advances. The only caller checks the
     * length first.
     */
    public SpannableStringBuilder putstr(String keyWord, String str, Context context) {
        int startPostion = str.indexOf(keyWord);

        SpannableStringBuilder style = new SpannableStringBuilder(str);
        while (startPostion != -1) {
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.title_status)), startPostion, startPostion + keyWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int nextSearchStartIndex = startPostion + keyWord.length();
            String nextSearchStr = str.substring(nextSearchStartIndex, str.length());
            int next = nextSearchStr.indexOf(keyWord);

            if (next != -1) {
                // next is relative to the substring, so the offset of the substring is added back
                // to get an index into str.
                startPostion = next + nextSearchStartIndex;
            } else {
                startPostion = next;
            }
        }

        return style;
    }


    /*展示筛选框*/
    public void showPopup() {
        // Each open starts a new drill-down at the province level. tag 0 makes the first row tap
        // count as a province pick, and the province tab shows the placeholder text in the active
        // colour.
        tag = 0;
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.layout_popup_area, null);

        popupWindow = new Pop(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        lv_area = (ListView) contentView.findViewById(R.id.lv_popup_area);
        RelativeLayout rl_sure = (RelativeLayout) contentView.findViewById((R.id.rl_area_sure));

        rl_province1 = (RelativeLayout) contentView.findViewById(R.id.rl_area_province);

        rl_city1 = (RelativeLayout) contentView.findViewById(R.id.rl_area_city);

        rl_area1 = (RelativeLayout) contentView.findViewById(R.id.rl_area_area);

        rl_street1 = (RelativeLayout) contentView.findViewById(R.id.rl_area_street);

        iv_area1 = (ImageView) contentView.findViewById(R.id.iv_area_province);
        tv_area1 = (TextView) contentView.findViewById(R.id.tv_area_province);
        iv_area2 = (ImageView) contentView.findViewById(R.id.iv_area_city);
        tv_area2 = (TextView) contentView.findViewById(R.id.tv_area_city);
        iv_area3 = (ImageView) contentView.findViewById(R.id.iv_area_area);
        tv_area3 = (TextView) contentView.findViewById(R.id.tv_area_area);
        iv_area4 = (ImageView) contentView.findViewById(R.id.iv_area_street);
        tv_area4 = (TextView) contentView.findViewById(R.id.tv_area_street);

        rl_province1.setOnClickListener(this);
        rl_city1.setOnClickListener(this);
        rl_area1.setOnClickListener(this);
        rl_street1.setOnClickListener(this);
        rl_sure.setOnClickListener(this);


        tv_area1.setText(getString(R.string.instal_selector));
        tv_area1.setTextColor(Color.parseColor("#ea9061"));

        mesureTextWidth(tv_area1, iv_area1);
        iv_area1.setImageResource(R.drawable.selectthebar);

        // The province list is bound only if provinces have loaded. If none have, a toast appears
        // instead and the header is reset, but the popup object is still created.
        if (list_pro.size() > 0) {
            pAdapter = new PopupWindowAdapter(list_pro, this);
            lv_area.setAdapter(pAdapter);
        }


        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));

        if (list_pro.size() > 0) {
            popupWindow.showAsDropDown(rl_area);
        } else {
            ToastMgr.builder.display("暂无区域选项");
            tv_area.setTextColor(Color.parseColor("#4e4e4e"));
            iv_area.setImageResource(R.drawable.drop_downicon);
            tv_time.setTextColor(Color.parseColor("#4e4e4e"));
            iv_time.setImageResource(R.drawable.drop_downicon);
            tv_status.setTextColor(Color.parseColor("#4e4e4e"));
            iv_status.setImageResource(R.drawable.drop_downicon);
        }


        lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Clears the highlight on the current list before the next level's adapter
                // replaces it.
                pAdapter.setSelectItem(-1);
                // Normalises tag before dispatch: 0 becomes 1, meaning the province list, and
                // anything above 4 is held at 4. Only the getXxxData success callbacks raise tag,
                // and each if below tests its current value.
                if (tag >= 4) {
                    tag = 4;
                }
                if (tag == 0) {
                    tag = 1;
                }
                LogUtils.d(TAG, "111111111onItemClick: " + tag);
                /*省*/
                if (tag == 1) {

                    if (list_pro.size() == 0) {
                        return;
                    }

                    position_province = position;
                    getCityData(list_pro.get(position).getId().toString());
                    // Stores the province row, requests its cities, shows the city tab and
                    // collapses the province tab to the chosen name.
                    showSelector(position, rl_city1, iv_area1, iv_area2, tv_area1, tv_area2, 1);

                    // A new province makes any deeper picks stale, so the district and street tabs
                    // are hidden until they are chosen again.
                    rl_area1.setVisibility(View.GONE);
                    rl_street1.setVisibility(View.GONE);
                }
                /*市*/
                if (tag == 2) {
                    if (list_city.size() == 0) {
                        return;
                    }
                    position_city = position;
                    // The city pick reveals the district tab and hides the street tab before the
                    // districts are fetched.
                    showSelector(position, rl_area1, iv_area2, iv_area3, tv_area2, tv_area3, 2);

                    rl_street1.setVisibility(View.GONE);
                    getAreaData(list_city.get(position).getId().toString());
                }
                /*区*/
                if (tag == 3) {

                    if (list_area.size() == 0) {
                        return;
                    }
                    position_area = position;
                    // The district pick reveals the street tab. If the street fetch returns null
                    // data, getStreetData applies the district itself and closes the popup.
                    showSelector(position, rl_street1, iv_area3, iv_area4, tv_area3, tv_area4, 3);
                    getStreetData(list_area.get(position).getId().toString());
                }
                /*街道*/
                if (tag == 4) {
                    if (list_street.size() == 0) {
                        return;
                    }
                    // A street pick applies the filter at once and closes the popup. Unlike the
                    // confirm button, it keeps the current status, time and keyword in the
                    // request.
                    selctor_area = list_street.get(position).getId().toString();
                    popupWindow.dismiss();
                    page = 1;
                    shopList.clear();

                    initdata(selctor_area, status, time, et_instal.getText().toString());
                    // Resets tag so that reopening the popup, or the next tap, starts again at the
                    // province level.
                    tag = 0;
                    tv_area.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_area.setImageResource(R.drawable.drop_downicon);
                    tv_time.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_time.setImageResource(R.drawable.drop_downicon);
                    tv_status.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_status.setImageResource(R.drawable.drop_downicon);
                    areaPopupOpen = false;
                }
            }
        });


    }

    /**
     * Fetches the top-level areas: the request has no parent_id, only type "0". Except on the
     * first call, lv_area is first rebound to the existing provinces with position_province
     * highlighted, so the old list stays visible while the new one loads.
     */
    private void getProvinceData() {
        if (isFirstCom) {
            isFirstCom = false;
        } else {
            pAdapter = new PopupWindowAdapter(list_pro, this);
            lv_area.setAdapter(pAdapter);
            pAdapter.setSelectItem(position_province);

        }


        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token", "").toString());
        map.put("type", "0");
        BaseTask task = new BaseTask(this, "member/munberid/shop/area", map, "get", "d");
        task.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String data) {
                LogUtils.d(TAG, "111111onSuccess: " + data);
                if (data != null) {
                    ProvinceMode fromJSON = JSONUtils.parseJSON(data, ProvinceMode.class);
                    if (fromJSON.getData() != null) {
                        list_pro.clear();
                        list_pro.addAll(fromJSON.getData());
                        // pAdapter is still null on the first call from initView, so it is only
                        // notified once it exists. onFail leaves list_pro unchanged.
                        if (pAdapter != null) {
                            pAdapter.notifyDataSetChanged();
                        }

                    }
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    //获取市
    private void getCityData(String parent_id) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token", "").toString());
        map.put("parent_id", parent_id);
        map.put("type", "0");
        BaseTask task = new BaseTask(this, "member/munberid/shop/area", map, "get", "d");
        task.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String data) {
                LogUtils.d(TAG, "111111onSuccess:city " + data);
                if (data != null) {
                    ProvinceMode fromJSON = JSONUtils.parseJSON(data, ProvinceMode.class);
                    if (fromJSON.getData() != null) {
                        list_city.clear();
                        list_city.addAll(fromJSON.getData());
                        if (list_city.size() > 0) {
                            tag = 2;
                        }
                        pAdapter = new PopupWindowAdapter(list_city, MyApplication.context);
                        lv_area.setAdapter(pAdapter);
                        pAdapter.setSelectItem(position_city);
                        pAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    //获取区
    private void getAreaData(String parent_id) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token", "").toString());
        map.put("parent_id", parent_id);
        map.put("type", "0");
        BaseTask task = new BaseTask(this, "member/munberid/shop/area", map, "get", "d");
        task.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String data) {
                Log.d(TAG, "11111onSuccess: " + data);
                if (data != null) {
                    ProvinceMode fromJSON = JSONUtils.parseJSON(data, ProvinceMode.class);
                    if (fromJSON.getData() != null) {
                        list_area.clear();
                        list_area.addAll(fromJSON.getData());
                        if (list_area.size() > 0) {
                            tag = 3;
                        }
                        pAdapter = new PopupWindowAdapter(list_area, MyApplication.context);
                        lv_area.setAdapter(pAdapter);
                        pAdapter.setSelectItem(position_area);
                        pAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFail() {

            }
        });

    }

    //获取镇
    private void getStreetData(String parent_id) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token", "").toString());
        map.put("parent_id", parent_id);
        map.put("type", "0");
        BaseTask task = new BaseTask(this, "member/munberid/shop/area", map, "get", "d");
        task.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String data) {
                if (data != null) {
                    ProvinceMode fromJSON = JSONUtils.parseJSON(data, ProvinceMode.class);
                    Log.d(TAG, "getStreetDatadddddddddd " + fromJSON.getData());
                    if (fromJSON.getData() != null) {
                        list_street.clear();
                        list_street.addAll(fromJSON.getData());
                        if (list_street.size() > 0) {
                            tag = 4;
                        }


                        pAdapter = new PopupWindowAdapter(list_street, MyApplication.context);
                        lv_area.setAdapter(pAdapter);
                        pAdapter.setSelectItem(-1);
                        pAdapter.notifyDataSetChanged();

                    } else {
                        // Null street data makes the chosen district the final filter. The request
                        // carries only that area id, and the popup is closed as if a street had
                        // been picked.
                        selctor_area = list_area.get(position_area).getId().toString();
                        page = 1;
                        initdata(selctor_area, "", "", "");
                        popupWindow.dismiss();
                        tv_area.setTextColor(Color.parseColor("#4e4e4e"));
                        iv_area.setImageResource(R.drawable.drop_downicon);
                        tv_time.setTextColor(Color.parseColor("#4e4e4e"));
                        iv_time.setImageResource(R.drawable.drop_downicon);
                        tv_status.setTextColor(Color.parseColor("#4e4e4e"));
                        iv_status.setImageResource(R.drawable.drop_downicon);
                        areaPopupOpen = false;
                    }
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    //初始化后台数据
    private void initdata(String area, String screenStatus, String create_at, String key) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token", "").toString());
        map.put("status", screenStatus);
        map.put("area", area);
        map.put("shop_type", "0");
        map.put("create_at", create_at);
        map.put("keyword", key);
        map.put("page", String.valueOf(page));
        BaseTask task = new BaseTask(this, "member/" + SPUtils.get(this, "munberid", "") + "/shop", map, "get");
        task.handleResponse(new ResponseListener() {

            @Override
            public void onSuccess(String data) {
                LogUtils.d(TAG, "111111onSuccess:2222 " + data);
                ManageScreenMode fromJSON = JSONUtils.parseJSON(data, ManageScreenMode.class);
                LogUtils.d(TAG, "111111111111onSuccess:333333 " + fromJSON.getData().getDate_list());
                if (fromJSON.getData().getShop_list() != null && fromJSON.getData().getShop_list().size() > 0) {
                    pullListView.setVisibility(View.VISIBLE);
                    ll_noContent.setVisibility(View.GONE);
                    // Only page 1 rebuilds the year and month options, taken from date_list. The
                    // time popup therefore reflects the latest filtered first page.
                    if (page == 1) {
                        shopList.clear();
                        list_mounth.clear();
                        list_year.clear();
                        for (int i = 0; i < fromJSON.getData().getDate_list().size(); i++) {
                            list_year.add(fromJSON.getData().getDate_list().get(i).getYears());
                        }
                        list_mounth.addAll(fromJSON.getData().getDate_list());

                    }
                    shopList.addAll(fromJSON.getData().getShop_list());
                    Log.d(TAG, "111111onSuccess:4444: " + page + "/" + shopList.size());
                    // A new adapter over the same shopList is created and set on every successful
                    // response.
                    baseAdapter = new Baseadapter<ManageScreenMode.DataBean.ShopListBean>(shopList, MyApplication.context, R.layout.item_lv_instal) {
                        @Override
                        public void convert(ViewHolder holder, ManageScreenMode.DataBean.ShopListBean shopListBean) {
                            holder.setText(R.id.tv_item_name, shopListBean.getName().toString());
                            holder.setText(R.id.tv_item_addres, shopListBean.getArea_name().toString());
                            holder.setText(R.id.tv_item_num, shopListBean.getScreen_number().toString() + "台屏幕");
                            holder.setText(R.id.tv_item_date, shopListBean.getCreate_at().toString());
                            TextView text = (TextView) holder.getView(R.id.tv_item_status);
                            ImageView view = (ImageView) holder.getView(R.id.iv_item_instal);
                            // The shop image is loaded as a bitmap at an override size of 660 by
                            // 660.
                            Glide.with(MyApplication.context).load(shopListBean.getShop_image().toString()).asBitmap().override(660, 660).into(view);


                            TextView tv_item_name = (TextView) holder.getView(R.id.tv_item_name);


                            try {
                                // key is the keyword of the request that produced these rows. When
                                // it is non-empty, matches in the shop name are coloured by
                                // putstr. Any exception leaves the plain name in place.
                                if (key.length() > 0) {
                                    tv_item_name.setText(putstr(key, shopListBean.getName().toString(), InstalBusinessActivity.this));
                                }
                            } catch (Exception e) {

                            }


                            // Status codes "0" to "5" map to display strings in the same order as
                            // the status popup entries. Any other code leaves the status text as
                            // it was.
                            switch (shopListBean.getStatus()) {
                                case "0":
                                    text.setText(MyApplication.context.getString(R.string.shenhe1));
                                    break;
                                case "1":
                                    text.setText(MyApplication.context.getString(R.string.bohui2));
                                    break;
                                case "2":
                                    text.setText(MyApplication.context.getString(R.string.az3));
                                    break;
                                case "3":
                                    text.setText(MyApplication.context.getString(R.string.az_shenhe));
                                    break;
                                case "4":
                                    text.setText(MyApplication.context.getString(R.string.az_nopass));
                                    break;
                                case "5":
                                    text.setText(MyApplication.context.getString(R.string.yaz4));
                                    break;
                            }
                        }
                    };
                    pullListView.setAdapter(baseAdapter);
                    baseAdapter.notifyDataSetChanged();

                } else if (page > 1) {
                    ToastMgr.builder.display("没有更多消息了...");

                } else {
                    // An empty first page shows the empty view, whatever rows were listed before.
                    pullListView.setMode(PullToRefreshBase.Mode.BOTH);
                    ll_noContent.setVisibility(View.VISIBLE);
                    pullListView.setVisibility(View.GONE);
                }
                pullListView.onRefreshComplete();
            }

            @Override
            public void onFail() {
                // Steps page back after a failed pull-up, so that retrying asks for the same page.
                // A failed page 1 leaves the list as it was.
                if (page > 1) {
                    page--;
                }
                pullListView.onRefreshComplete();

            }
        });

    }

    /**
     * Advances the area tabs after a pick. view, the next tab, becomes visible with placeholder
     * text, active colour and an indicator sized to its text. The current tab then shows the
     * chosen name in the idle colour, and its indicator is hidden. type 1, 2 and 3 read the name
     * from list_pro, list_city and list_area.
     */
    public void showSelector(int position, View view, ImageView image1, ImageView image2, TextView tv_area1, TextView tv_area2, int type) {
        view.setVisibility(View.VISIBLE);
        image2.setVisibility(View.VISIBLE);
        tv_area2.setText(getString(R.string.instal_selector));
        tv_area2.setTextColor(Color.parseColor("#ea9061"));
        mesureTextWidth(tv_area2, image2);
        image2.setImageResource(R.drawable.selectthebar);
        if (type == 1) {//省
            // Names of 8 or more characters are cut to their first 7 characters plus "...". A
            // 9-character name shows 7 characters and the ellipsis, and a 7-character name is
            // shown whole.
            if (list_pro.get(position).getName().toString().length() >= 8) {
                tv_area1.setText(list_pro.get(position).getName().toString().substring(0, 7));
                tv_area1.setText(list_pro.get(position).getName().toString().substring(0, 7) + "...");

            } else {
                tv_area1.setText(list_pro.get(position).getName().toString());
            }
            tv_area1.setTextColor(Color.parseColor("#4e4e4e"));
            image1.setVisibility(View.GONE);
        }
        if (type == 2) {//市
            if (list_city.get(position).getName().toString().length() >= 8) {
                tv_area1.setText(list_city.get(position).getName().toString().substring(0, 7));
                tv_area1.setText(list_city.get(position).getName().toString().substring(0, 7) + "...");

            } else {
                tv_area1.setText(list_city.get(position).getName().toString());
            }
            tv_area1.setTextColor(Color.parseColor("#4e4e4e"));
            image1.setVisibility(View.GONE);
        }

        if (type == 3) {//区
            if (list_area.get(position).getName().toString().length() >= 8) {
                tv_area1.setText(list_area.get(position).getName().toString().substring(0, 7));
                tv_area1.setText(list_area.get(position).getName().toString().substring(0, 7) + "...");
            } else {
                tv_area1.setText(list_area.get(position).getName().toString());
            }
            tv_area1.setTextColor(Color.parseColor("#4e4e4e"));
            image1.setVisibility(View.GONE);
        }

    }

    /*根据字数动态计算箭头*/
    public void mesureTextWidth(TextView tv_area, ImageView image) {
        // Measures the label's current text with its own paint and passes that width, with a
        // factor of 1.0, to ImageUtils.ViewWidth for the indicator image. The image is then made
        // visible.
        TextPaint paint = tv_area.getPaint();
        paint.measureText(tv_area.getText().toString());
        ImageUtils.ViewWidth(image, paint.measureText(tv_area.getText().toString()), 1.0);
        image.setVisibility(View.VISIBLE);
    }
}
