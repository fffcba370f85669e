/*
 * Shows a paged list of shops from the member's business endpoint and lets the user narrow it by
 * area, year-month, status and a search keyword. Every filter path ends in initdata, which sends
 * the current page with area, status, create_at and keyword, then fills shopList and rebuilds the
 * list adapter. The page, status, time and selctor_area fields carry the active filter between
 * picker callbacks and the pull-to-refresh handlers. The three drop-downs are Pop windows anchored
 * under the area header. Their open flags, header colours and arrow icons are kept in step by
 * hand. The area picker walks the province, city, area and street lists through getCityData,
 * getAreaData and getStreetData, with tag recording how far the choice has gone.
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
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.drarolin.led.utils.Glides;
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

/**
 * Activity built in the BaseActivity initView hook. The header back button, the three filter
 * headers and the area picker's tabs and apply button all register this activity as listener, so
 * their clicks arrive in onClick.
 */
public class BusinessQueryActivity extends BaseActivity {

    private ImageView iv_area, iv_time, iv_status, iv_area1, iv_area2, iv_area3, iv_area4;
    private TextView tv_area, tv_time, tv_status, tv_area1, tv_area2, tv_area3, tv_area4;
    private EditText et_serch;


    private PullToRefreshListView pullListView;
    private Baseadapter baseAdapter;
    /**
     * Rows shown by the list, in server order: a page-1 result replaces it, later pages append to
     * it, and the item click indexes into it.
     */
    List<ManageScreenMode.DataBean.ShopListBean> shopList = new ArrayList<>();
    /**
     * Whole date entries from the last page-1 result with shops. Entry i holds the months for
     * list_year entry i, so both lists are read with the same index.
     */
    List<ManageScreenMode.DataBean.DateListBean> list_mounth = new ArrayList<>();
    private ListView lv_area;
    private TimePopupWindowAdapter mounthAdapter;
    private TimePopupWindowAdapter yearAdapter;
    /**
     * Index of the year last tapped in the time picker. It starts at 0 and is the index the month
     * click uses to build the time string.
     */
    private int position_time = 0;
    List<String> list_year = new ArrayList<>();
    private Pop popupWindow;
    private Pop popupWindow_time;
    /**
     * Province, city, area and street rows for the four levels of the area picker, each refilled
     * by its own request callback.
     */
    private List<ProvinceMode.DataBean> list_pro = new ArrayList<>();
    private List<ProvinceMode.DataBean> list_city = new ArrayList<>();
    private List<ProvinceMode.DataBean> list_area = new ArrayList<>();
    private List<ProvinceMode.DataBean> list_street = new ArrayList<>();
    /**
     * How far the area picker has gone: 0 before any pick, 1 while a province pick is pending,
     * then 2, 3 or 4 once a non-empty city, area or street list has loaded. Only the request
     * callbacks raise it past 1, and rl_area_sure reads it to choose which saved id to apply.
     */
    int tag = 0;
    PopupWindowAdapter pAdapter;
    /**
     * Saved picks per level, -1 until a row is tapped. They are not reset when the picker reopens,
     * so the city and area tabs reload under the last parent chosen.
     */
    private int position_province = -1;
    private int position_city = -1;
    private int position_area = -1;
    /**
     * True until getProvinceData first runs. That run happens in initView, before showPopup has
     * created lv_area, so it must not touch the list view.
     */
    private boolean isFirstCom = true;

    private static final String TAG = "InstalBusinessActivity";
    /**
     * Id of the area currently applied as a filter, empty for none. Pull-to-refresh, the time
     * picker and the status picker resend it.
     */
    private String selctor_area = "";
    private RelativeLayout rl_area, rl_status, rl_province1, rl_city1, rl_area1, rl_street1, rl_yiying, rl_time;
    /**
     * Which drop-down the headers treat as open. Each header click toggles its own flag, and the
     * paths that dismiss a popup clear the matching flag.
     */
    boolean areaPopupOpen, statusPopupOpen, timePopupOpen;
    /**
     * Labels of the status picker; a label's index is stored in itemStatus and maps to the status
     * code sent with the request.
     */
    private List<String> list_status = new ArrayList<>();
    /**
     * Highlighted row of the status picker; 0 is the first label, which sends no status.
     */
    private int itemStatus = 0;
    /**
     * Highlighted month and year rows of the time picker, -1 until a month is picked or a year is
     * tapped.
     */
    private int item_mounth = -1;
    private int item_year = -1;
    private Pop popupWindow_status;
    /**
     * 1-based page number sent by initdata. It is set to 1 for each new filter, raised by pull-up
     * and stepped back by a failed request.
     */
    private int page = 1;
    /**
     * Active status code and year-month string, empty when not chosen; pull-to-refresh and the
     * other pickers resend both.
     */
    private String status = "";
    private String time = "";
    private InputMethodManager imm;
    private LinearLayout ll_noContent;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_instal_business);
        TextView textView = (TextView) findViewById(R.id.tv_header);
        textView.setText(getString(R.string.business_query));
        findViewById(R.id.iv_header_back).setOnClickListener(this);
        ll_noContent = (LinearLayout) findViewById(R.id.ll_noContent);

        // Seven labels in display order. The switch in showStatusPopup matches on this exact text,
        // so a label changed here must also change there.
        list_status.add("所有");
        list_status.add("申请待审核");
        list_status.add("申请未通过");
        list_status.add("待安装");
        list_status.add("安装待审核");
        list_status.add("安装未通过");
        list_status.add("已安装");

        // Starts loading provinces now so the area picker can open with data; this first call only
        // creates pAdapter because lv_area does not exist yet.
        getProvinceData();
        // First load: page 1 with no area, status, time or keyword.
        initdata("", "", "", "");
        // Looks up the header, search box and list, then wires their touch, key, click and refresh
        // listeners.
        findView();
    }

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
        RelativeLayout rl_instalBusiness = (RelativeLayout) findViewById(R.id.rl_instal_bussiness);
        et_serch = (EditText) findViewById(R.id.et_instalBusiness);
        // Makes the cursor visible on press; returning false leaves focus and click handling to
        // the EditText.
        et_serch.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    et_serch.setCursorVisible(true);
                }
                return false;
            }
        });
        // Tapping the search box closes whichever drop-down is showing and resets all three flags
        // and headers, so the picker state matches the screen.
        et_serch.setOnClickListener(new View.OnClickListener() {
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
        // The Enter key runs a keyword search.
        et_serch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //回车键
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard from whichever view currently has focus.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // A keyword search restarts at page 1 with an emptied list. Only the keyword
                    // is sent, so area, status and time are left out of this request, though their
                    // fields keep their values for later refreshes.
                    page = 1;
                    shopList.clear();
                    if (baseAdapter != null) {
                        baseAdapter.notifyDataSetChanged();
                    }
                    initdata("", "", "", et_serch.getText().toString());
                }
                // Returning false lets the key event reach the EditText as usual.
                return false;
            }
        });
        // A touch on this layout closes an open area or time drop-down and restores all headers.
        // Returning true consumes every touch on it.
        rl_instalBusiness.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d(TAG, "onTouch: aaaaaaaaaaa");
                if (popupWindow != null && popupWindow.isShowing()) {
                    Log.d(TAG, "onTouch:ccccccccccccccc");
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
        // List positions run one ahead of shopList, so position 1 maps to the first shop. The
        // detail screen receives that shop's id with type "0" and status "1".
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(BusinessQueryActivity.this, ShopDetailActivity.class)
                        .putExtra("type", "0").putExtra("id", shopList.get(position - 1).getId())
                        .putExtra("status", "1"));
            }
        });
        //下拉刷新

        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads page 1 with the current filters and search text without
                // clearing shopList first, so the old rows stay visible until the response
                // replaces them.
                page = 1;
                initdata(selctor_area, status, time, et_serch.getText().toString());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page with the same filters; initdata appends it, and
                // its failure handler steps page back.
                page++;
                initdata(selctor_area, status, time, et_serch.getText().toString());
            }


        });
    }

    @Override
    public void onBackPressed() {
        // Each back press closes only one drop-down, checked in the order area, time, status. The
        // activity finishes only when none is showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            Log.d(TAG, "onTouch:ccccccccccccccc");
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

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.rl_item_area:
                // Hides the keyboard, if the input method is active, before a drop-down covers the
                // screen; the time and status headers do the same.
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(et_serch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                Log.d(TAG, "onClick: " + areaPopupOpen);
                // The toggle follows areaPopupOpen, not isShowing. Opening first closes the time
                // and status drop-downs and clears their flags, so only one drop-down is open at a
                // time.
                if (!areaPopupOpen) {
                    if (popupWindow_time != null && popupWindow_time.isShowing()) {
                        popupWindow_time.dismiss();
                        timePopupOpen = false;
                    }
                    if (popupWindow_status != null && popupWindow_status.isShowing()) {
                        popupWindow_status.dismiss();
                        statusPopupOpen = false;
                    }

                    areaPopupOpen = true;
                    // The header being opened gets the active colour and the up arrow; the other
                    // two get the plain colour and the down arrow.
                    tv_area.setTextColor(Color.parseColor("#ea9061"));
                    iv_area.setImageResource(R.drawable.pullupicon);
                    tv_time.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_time.setImageResource(R.drawable.drop_downicon);
                    tv_status.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_status.setImageResource(R.drawable.drop_downicon);
                    showPopup();
                } else {
                    // Closing resets every header, and dismiss is guarded because the flag and the
                    // window can differ.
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
                }
                break;
            case R.id.rl_item_time:
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(et_serch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                Log.d(TAG, "onClick: " + timePopupOpen);
                // Same toggle for the time header: closing resets the headers, while opening
                // closes the area and status drop-downs before showTimePopup.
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
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(et_serch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Same toggle for the status header; opening highlights it and closes the area and
                // time drop-downs before showStatusPopup.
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
            // Closes the area drop-down and clears all three open flags together with the header
            // looks.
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
            // Applying needs tag of at least 2, so a tap below that is ignored. Tag 2 means a
            // province was picked and its cities are listed, so the province id is used; tag 3
            // uses the chosen city and tag 4 the chosen area. For example, picking a province
            // whose cities load sets tag to 2, and this button then filters by that province.
            case R.id.rl_area_sure:
                if (tag < 2) {
                    break;
                }
                popupWindow.dismiss();
                // A new area filter restarts at page 1 with an emptied list before the request.
                page = 1;
                shopList.clear();
                if (baseAdapter != null) {
                    baseAdapter.notifyDataSetChanged();
                }
                if (tag == 2) {
                    selctor_area = list_pro.get(position_province).getId().toString();
                }
                if (tag == 3) {
                    selctor_area = list_city.get(position_city).getId().toString();
                }
                if (tag == 4) {
                    selctor_area = list_area.get(position_area).getId().toString();
                }
                LogUtils.d(TAG, "111111111selctor_area " + selctor_area);
                // Only the area is sent here; status, time and the search text are not passed in
                // this request.
                initdata(selctor_area, "", "", "");
                tv_area.setTextColor(Color.parseColor("#4e4e4e"));
                iv_area.setImageResource(R.drawable.drop_downicon);
                tv_time.setTextColor(Color.parseColor("#4e4e4e"));
                iv_time.setImageResource(R.drawable.drop_downicon);
                tv_status.setTextColor(Color.parseColor("#4e4e4e"));
                iv_status.setImageResource(R.drawable.drop_downicon);
                areaPopupOpen = false;
                break;
            // Back to the province level. Tag 0 makes the next row tap count as a province pick,
            // the first tab is highlighted, the others lose their underline, and getProvinceData
            // rebinds the list with position_province highlighted.
            case R.id.rl_area_province:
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
                Log.d(TAG, "onClick: cccccccccccccccccccccccccc");
                getProvinceData();
                Log.d(TAG, "1111111pAdap1ter " + pAdapter);
                break;
            // Back to the city level under the saved province. Tag is set to 1 here, and
            // getCityData raises it to 2 once a non-empty city list arrives.
            case R.id.rl_area_city:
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
                getCityData(list_pro.get(position_province).getId().toString());
                break;
            // Back to the area level under the saved city; getAreaData raises tag from 2 to 3 when
            // areas arrive.
            case R.id.rl_area_area:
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
                getAreaData(list_city.get(position_city).getId().toString());

                break;
            // Back to the street level under the saved area; getStreetData raises tag from 3 to 4
            // when streets arrive.
            case R.id.rl_area_street:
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
                getStreetData(list_area.get(position_area).getId().toString());

                break;
        }
    }

    /**
     * Loads the top-level list into list_pro.
     */
    private void getProvinceData() {
        // On the first call, from initView, lv_area is still null, so the adapter is only created.
        // Later calls from the province tab bind a new adapter and restore the province highlight.
        if (isFirstCom) {
            pAdapter = new PopupWindowAdapter(list_pro, this);
            isFirstCom = false;
        } else {
            pAdapter = new PopupWindowAdapter(list_pro, this);
            lv_area.setAdapter(pAdapter);
            pAdapter.setSelectItem(position_province);
        }
        // No parent_id is sent, which asks for the top level; the child-level requests below add
        // the parent's id.
        Map<String, String> map = new HashMap();
        map.put("token", SPUtils.get(this, "token", "").toString());
        map.put("type", "1");
        new BaseTask(this, "member/munberid/shop/area", map, "get", "d").handleResponse1(new ResponseListener() {
            // A failed request changes nothing, so list_pro keeps its earlier rows.
            @Override
            public void onFail() {
            }

            @Override
            public void onSuccess(String response) {
                LogUtils.d(TAG, "11111122222222222onSuccess: " + response);
                // A null response or null data keeps the current rows. Otherwise list_pro is
                // refilled in place and pAdapter is told to redraw.
                if (response != null) {
                    ProvinceMode pMode = JSONUtils.parseJSON(response, ProvinceMode.class);
                    if (pMode.getData() != null) {
                        list_pro.clear();
                        list_pro.addAll(pMode.getData());
                        if (pAdapter != null) {
                            pAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

    }

    /**
     * Loads the cities under the given province id. On success it replaces list_city, moves tag to
     * 2 when at least one city exists, and binds a new adapter to lv_area with position_city
     * highlighted.
     */
    private void getCityData(String id) {
        Map<String, String> map = new HashMap();
        map.put("token", SPUtils.get(this, "token", "").toString());
        Log.d(TAG, "getCityData: 111111111" + id);
        map.put("parent_id", id);
        map.put("type", "1");
        new BaseTask(this, "member/munberid/shop/area", map, "get", "d").handleResponse1(new ResponseListener() {
            @Override
            public void onFail() {
            }

            @Override
            public void onSuccess(String response) {
                LogUtils.d(TAG, "111111onSuccess:city " + response);
                if (response != null) {
                    ProvinceMode pMode = JSONUtils.parseJSON(response, ProvinceMode.class);
                    if (pMode.getData() != null) {
                        list_city.clear();
                        list_city.addAll(pMode.getData());
                        // An empty city list leaves tag unchanged.
                        if (list_city.size() > 0) {
                            tag = 2;
                        }
                        Log.d(TAG, "1111111111: list_city" + list_city.size());
                        // Rebuilt with the application context; it replaces whatever adapter
                        // lv_area showed before.
                        pAdapter = new PopupWindowAdapter(list_city, MyApplication.context);
                        lv_area.setAdapter(pAdapter);
                        pAdapter.setSelectItem(position_city);
                        pAdapter.notifyDataSetChanged();
                        Log.d(TAG, "11111111111 padaper" + pAdapter);
                    }
                }
            }
        });
    }

    /**
     * Loads the areas under the given city id, replaces list_area, and rebinds lv_area with
     * position_area highlighted.
     */
    private void getAreaData(String id) {
        Map<String, String> map = new HashMap();
        map.put("token", SPUtils.get(this, "token", "").toString());
        map.put("parent_id", id);
        map.put("type", "1");
        new BaseTask(this, "member/munberid/shop/area", map, "get", "d").handleResponse1(new ResponseListener() {
            @Override
            public void onFail() {
            }

            @Override
            public void onSuccess(String response) {
                LogUtils.d(TAG, "111111onSuccess:city " + response);
                if (response != null) {
                    ProvinceMode pMode = JSONUtils.parseJSON(response, ProvinceMode.class);
                    if (pMode.getData() != null) {
                        list_area.clear();
                        list_area.addAll(pMode.getData());
                        // Tag reaches 3 only when at least one area came back.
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
        });
    }

    /**
     * Loads the streets under the given area id. Non-null data lists the streets, while null data
     * makes the chosen area the final choice.
     */
    private void getStreetData(String id) {
        Map<String, String> map = new HashMap();
        map.put("token", SPUtils.get(this, "token", "").toString());
        map.put("parent_id", id);
        map.put("type", "1");
        new BaseTask(this, "member/munberid/shop/area", map, "get", "d").handleResponse1(new ResponseListener() {
            @Override
            public void onFail() {
            }

            @Override
            public void onSuccess(String response) {
                LogUtils.d(TAG, "111111onSuccess:city " + response);
                if (response != null) {
                    ProvinceMode pMode = JSONUtils.parseJSON(response, ProvinceMode.class);
                    if (pMode.getData() != null) {
                        list_street.clear();
                        list_street.addAll(pMode.getData());
                        // Tag reaches 4 only when at least one street came back.
                        if (list_street.size() > 0) {
                            tag = 4;
                        }
                        pAdapter = new PopupWindowAdapter(list_street, MyApplication.context);
                        lv_area.setAdapter(pAdapter);
                        // No street has been chosen yet, so no row is highlighted.
                        pAdapter.setSelectItem(-1);
                        pAdapter.notifyDataSetChanged();
                    } else {
                        selctor_area = list_area.get(position_area).getId().toString();
                        page = 1;
                        shopList.clear();
                        if (baseAdapter != null) {
                            baseAdapter.notifyDataSetChanged();
                        }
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
        });
    }


    /**
     * Requests one page of shops with the given area, status, create_at and keyword, taking page
     * from the field. Callers that start a new filter set page to 1 and usually clear shopList
     * first.
     */
    private void initdata(String area, String status, String create_at, String keyword) {
        Map map = new HashMap();
        map.put("token", SPUtils.get(this, "token", "").toString());
        map.put("status", status);
        map.put("area", area);
        map.put("create_at", create_at);
        map.put("keyword", keyword);
        map.put("page", String.valueOf(page));
        LogUtils.d(TAG, "111111222222222222222status" + status);
        // The path puts the munberid stored in SPUtils between member/ and /business.
        new BaseTask(this, "member/" + SPUtils.get(this, "munberid", "") + "/business", map, "get").handleResponse(new ResponseListener() {
            @Override
            public void onFail() {
                // A failed request ends the refresh indicator and gives back the page it asked
                // for; the loaded rows stay.
                if (page > 1) {
                    page--;
                }
                pullListView.onRefreshComplete();
            }

            @Override
            public void onSuccess(String response) {
                LogUtils.d(TAG, "111111onSuccess:2222 " + response);
                ManageScreenMode manageScreenMode = JSONUtils.parseJSON(response, ManageScreenMode.class);
                final List<ManageScreenMode.DataBean.DateListBean> date_list = manageScreenMode.getData().getDate_list();
                // A page counts as having results only when date_list is present and shop_list is
                // non-empty; everything else goes to the empty-result branch.
                if (date_list != null && manageScreenMode.getData().getShop_list().size() > 0) {
                    pullListView.setVisibility(View.VISIBLE);
                    ll_noContent.setVisibility(View.GONE);
                    pullListView.setMode(PullToRefreshBase.Mode.BOTH);
                    // Page 1 clears the rows and rebuilds list_year and list_mounth from the same
                    // date entries, keeping index i on one year. Later pages leave the time picker
                    // data alone.
                    if (page == 1) {
                        shopList.clear();
                        list_mounth.clear();
                        list_year.clear();
                        for (int i = 0; i < manageScreenMode.getData().getDate_list().size(); i++) {
                            list_year.add(manageScreenMode.getData().getDate_list().get(i).getYears());
                        }
                        list_mounth.addAll(manageScreenMode.getData().getDate_list());
                    }
                    // Appends this page's shops after any rows already held.
                    shopList.addAll(manageScreenMode.getData().getShop_list());
                    // A new adapter over shopList is built on each successful page and set on the
                    // list.
                    baseAdapter = new Baseadapter<ManageScreenMode.DataBean.ShopListBean>(shopList, MyApplication.context, R.layout.adapter_friend_shop) {
                        @Override
                        public void convert(ViewHolder viewHolder, ManageScreenMode.DataBean.ShopListBean shopListBean) {
                            ImageView pic = ((ImageView) viewHolder.getView(R.id.chaild_iv_avater));
                            Glides.Image(MyApplication.context, pic, shopListBean.getShop_image(), 320, 320);
                            viewHolder.setText(R.id.chaild_tv_name, shopListBean.getName());
                            viewHolder.setText(R.id.chaild_tv_time, shopListBean.getCreate_at());
                            viewHolder.setText(R.id.chaild_tv_adress, shopListBean.getArea_name());
                            viewHolder.setText(R.id.chaild_tv_number, shopListBean.getScreen_number());
                            TextView chaild_tv_status = (TextView) viewHolder.getView(R.id.chaild_tv_status);
                            TextView chaild_tv_people = (TextView) viewHolder.getView(R.id.chaild_tv_people);
                            chaild_tv_people.setText(MyApplication.context.getString(R.string.number_name) + " " + shopListBean.getMember_name());
                            TextView tv_name = (TextView) viewHolder.getView(R.id.chaild_tv_name);
                            // With a non-empty keyword, the name is replaced by a copy with every
                            // match coloured. Any exception, such as from a null name, is
                            // swallowed and the plain name set above stays.
                            try {
                                if (keyword.length() > 0) {
                                    tv_name.setText(putstr(keyword, shopListBean.getName().toString(), BusinessQueryActivity.this));
                                }
                            } catch (Exception e) {

                            }
                            // Codes "0" to "5" are the codes the status picker sends; any other
                            // code leaves the status text as it was.
                            switch (shopListBean.getStatus()) {
                                case "0":
                                    chaild_tv_status.setText(MyApplication.context.getString(R.string.shenhe1));
                                    break;
                                case "1":
                                    chaild_tv_status.setText(MyApplication.context.getString(R.string.bohui2));
                                    break;
                                case "2":
                                    chaild_tv_status.setText(MyApplication.context.getString(R.string.az3));
                                    break;
                                case "3":
                                    chaild_tv_status.setText(MyApplication.context.getString(R.string.az_shenhe));
                                    break;
                                case "4":
                                    chaild_tv_status.setText(MyApplication.context.getString(R.string.az_nopass));
                                    break;
                                case "5":
                                    chaild_tv_status.setText(MyApplication.context.getString(R.string.yaz4));
                                    break;
                            }
                        }
                    };
                    pullListView.setAdapter(baseAdapter);
                    baseAdapter.notifyDataSetChanged();
                } else {
                    // On a later page, an empty result only shows a toast. On page 1 with an empty
                    // shopList, the placeholder replaces the list and pulling is disabled. Page 1
                    // with rows still in shopList, as after a pull-down, keeps those rows on
                    // screen.
                    if (page > 1) {
                        ToastMgr.builder.display("没有更多消息了...");
                    } else if (shopList.size() == 0) {
                        ll_noContent.setVisibility(View.VISIBLE);
                        pullListView.setVisibility(View.GONE);
                        pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    } else {
                        ll_noContent.setVisibility(View.GONE);
                        pullListView.setVisibility(View.VISIBLE);
                        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }
                // Ends the refresh indicator after every success, with or without rows.
                pullListView.onRefreshComplete();
            }
        });
    }

    /**
     * Colours each non-overlapping occurrence of search in str with R.color.title_status. It is
     * called only from the row binding, and only with a non-empty keyword.
     */
    public SpannableStringBuilder putstr(String search, String str, Context context) {//字符串关键词高亮
        int start = str.indexOf(search);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        int last = 0;
        while (start != -1) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.title_status)), start, start + search.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            last = start + search.length();
            // The search resumes after the last match in the remaining text and shifts the hit
            // back by last. For search "ab" in "xabyab", it marks 1 to 3, finds "ab" at 1 of "yab"
            // and shifts it to 4, marks 4 to 6, then stops on the empty rest.
            start = str.substring(last, str.length()).indexOf(search);
            if (start != -1) {
                start += last;
            }
        }
        return spannableStringBuilder;
    }

    /**
     * Builds a fresh time drop-down each time it opens, with a year list and a month list filled
     * from list_year and list_mounth. Only a page-1 result that has shops fills those lists.
     */
    private void showTimePopup() {
        View contentView_time = LayoutInflater.from(this).inflate(R.layout.layout_popup_time, null);
        popupWindow_time = new Pop(contentView_time, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ListView lv_area_year = (ListView) contentView_time.findViewById(R.id.lv_popup_time_year);
        final ListView lv_area_mounth = (ListView) contentView_time.findViewById(R.id.lv_popup_time_mounth);
        yearAdapter = new TimePopupWindowAdapter(list_year, this, 1);
        // Restores the year highlight from an earlier pick.
        if (item_year != -1) {
            yearAdapter.setSelectItem(item_year);
        }
        lv_area_year.setAdapter(yearAdapter);
        // Months come from the saved year if there is one, otherwise from the first year. Without
        // date entries the month list gets no adapter.
        if (list_mounth.size() > 0) {
            if (item_year != -1) {
                mounthAdapter = new TimePopupWindowAdapter(list_mounth.get(item_year).getMonth(), this, 2);
                mounthAdapter.setSelectItem(item_mounth);
            } else {
                mounthAdapter = new TimePopupWindowAdapter(list_mounth.get(0).getMonth(), this, 2);
            }

            lv_area_mounth.setAdapter(mounthAdapter);
        }
        lv_area_mounth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a month applies the time filter at once: the drop-down closes, the flag
                // and headers reset, and the list restarts at page 1.
                popupWindow_time.dismiss();
                page = 1;
                shopList.clear();
                if (baseAdapter != null) {
                    baseAdapter.notifyDataSetChanged();
                }
                timePopupOpen = false;
                // A month picked without first tapping a year counts as belonging to the first
                // year.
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
                // The time string is the year and the month joined by "-", both read at
                // position_time, the last tapped year (0 by default). With years [A, B], tapping B
                // sets position_time to 1, and month m then gives "B-m". It is stored in time so
                // refreshes and the status picker resend it.
                time = list_year.get(position_time).toString() + "-" + list_mounth.get(position_time).getMonth().get(position).toString();
                // The request keeps the current area, status and search text.
                initdata(selctor_area, status, list_year.get(position_time).toString() + "-" + list_mounth.get(position_time).getMonth().get(position).toString(), et_serch.getText().toString());
            }
        });

        lv_area_year.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a year only swaps the month list to that year's months and moves the
                // year highlight; nothing is requested until a month is picked.
                position_time = position;
                item_year = position;
                mounthAdapter = new TimePopupWindowAdapter(list_mounth.get(position).getMonth(), MyApplication.context, 2);
                lv_area_mounth.setAdapter(mounthAdapter);
                mounthAdapter.notifyDataSetChanged();
                yearAdapter.setSelectItem(position);
                yearAdapter.notifyDataSetChanged();
            }
        });

        // All three drop-downs use these settings: outside touch off, not focusable, a transparent
        // background, and a position under the area header.
        popupWindow_time.setOutsideTouchable(false);
        popupWindow_time.setFocusable(false);
        popupWindow_time.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        LogUtils.d(TAG, "1111111111111list_mounth.size()" + list_mounth.size());
        // The drop-down is shown only when date entries exist. Otherwise a toast appears and the
        // flag and headers go back to closed.
        if (list_mounth.size() > 0) {
            popupWindow_time.showAsDropDown(rl_area);
        } else {
            ToastMgr.builder.display("暂无时间选项");
            timePopupOpen = false;
            tv_area.setTextColor(Color.parseColor("#4e4e4e"));
            iv_area.setImageResource(R.drawable.drop_downicon);
            tv_time.setTextColor(Color.parseColor("#4e4e4e"));
            iv_time.setImageResource(R.drawable.drop_downicon);
            tv_status.setTextColor(Color.parseColor("#4e4e4e"));
            iv_status.setImageResource(R.drawable.drop_downicon);
        }

    }

    /**
     * Builds a fresh status drop-down each time it opens. Picking a row closes it, restarts at
     * page 1 and requests with the matching code, keeping area, time and search text.
     */
    private void showStatusPopup() {
        View contentView_status = LayoutInflater.from(this).inflate(R.layout.layout_popup_status, null);
        popupWindow_status = new Pop(contentView_status, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ListView lv_status = (ListView) contentView_status.findViewById(R.id.lv_popup_status);

        TimePopupWindowAdapter statusAdapter = new TimePopupWindowAdapter(list_status, this, 2);
        // Highlights the label picked last time, or the first label before any pick.
        statusAdapter.setSelectItem(itemStatus);
        lv_status.setAdapter(statusAdapter);
        lv_status.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow_status.dismiss();
                page = 1;
                shopList.clear();
                if (baseAdapter != null) {
                    baseAdapter.notifyDataSetChanged();
                }
                tv_status.setTextColor(Color.parseColor("#4e4e4e"));
                iv_status.setImageResource(R.drawable.drop_downicon);
                statusPopupOpen = false;
                // The first label sends no status, and the next six send "0" to "5" in order, the
                // same codes the row binding turns back into text. For example, the fourth label
                // sets itemStatus 3 and status "2".
                switch (list_status.get(position).toString()) {
                    case "所有":
                        itemStatus = 0;
                        status = "";
                        initdata(selctor_area, "", time, et_serch.getText().toString());
                        break;
                    case "申请待审核":
                        itemStatus = 1;
                        status = "0";
                        initdata(selctor_area, "0", time, et_serch.getText().toString());
                        break;
                    case "申请未通过":
                        itemStatus = 2;
                        status = "1";
                        initdata(selctor_area, "1", time, et_serch.getText().toString());
                        break;
                    case "待安装":
                        itemStatus = 3;
                        status = "2";
                        initdata(selctor_area, "2", time, et_serch.getText().toString());
                        break;
                    case "安装待审核":
                        itemStatus = 4;
                        status = "3";
                        initdata(selctor_area, "3", time, et_serch.getText().toString());
                        break;
                    case "安装未通过":
                        itemStatus = 5;
                        status = "4";
                        initdata(selctor_area, "4", time, et_serch.getText().toString());
                        break;
                    case "已安装":
                        itemStatus = 6;
                        status = "5";
                        initdata(selctor_area, "5", time, et_serch.getText().toString());
                        break;
                }
            }
        });
        popupWindow_status.setOutsideTouchable(false);
        popupWindow_status.setFocusable(false);
        popupWindow_status.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        // Like the other drop-downs, it hangs under the area header.
        popupWindow_status.showAsDropDown(rl_area);
    }


    /**
     * Builds a fresh area picker each time it opens and resets tag to 0, so the first row tapped
     * is taken as a province. The saved positions keep their earlier values.
     */
    public void showPopup() {
        tag = 0;
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_popup_area, null);
        popupWindow = new Pop(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lv_area = (ListView) contentView.findViewById(R.id.lv_popup_area);
        RelativeLayout rl_area_sure = (RelativeLayout) contentView.findViewById(R.id.rl_area_sure);
        // The four level tabs and the apply button send their clicks to onClick, which switches
        // levels through tag.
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
        rl_area_sure.setOnClickListener(this);
        // The first tab starts with the prompt text, highlighted and underlined.
        tv_area1.setText(getString(R.string.instal_selector));
        tv_area1.setTextColor(Color.parseColor("#ea9061"));
        mesureTextWidth(tv_area1, iv_area1);
        iv_area1.setImageResource(R.drawable.selectthebar);
        Log.d(TAG, "showPopup: 111111111" + list_pro.size());
        // The list starts on list_pro as filled by getProvinceData. When it is empty the picker is
        // not shown and the flag and headers reset.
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
            areaPopupOpen = false;
            tv_area.setTextColor(Color.parseColor("#4e4e4e"));
            iv_area.setImageResource(R.drawable.drop_downicon);
            tv_time.setTextColor(Color.parseColor("#4e4e4e"));
            iv_time.setImageResource(R.drawable.drop_downicon);
            tv_status.setTextColor(Color.parseColor("#4e4e4e"));
            iv_status.setImageResource(R.drawable.drop_downicon);
        }
        // Each tap handles the level named by tag. A province, city or area pick saves its
        // position, shows the next tab through showSelector and loads the next level, whose
        // callback then raises tag. A street pick applies that street.
        lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.d(TAG, "onItemClick: aaaaaaaaaaaaaaaaaaaaaaaaaaa");
                // Tag is held at 4 at most, and 0 becomes 1, so a first tap is a province pick.
                if (tag >= 4) {
                    tag = 4;
                }
                if (tag == 0) {
                    tag = 1;
                }
                LogUtils.d(TAG, "onItemClick111111111111tag " + tag);
                // A province pick hides the area and street tabs, so tabs left from an earlier
                // province disappear.
                if (tag == 1 && list_pro.size() != 0) {
                    position_province = position;
                    getCityData(list_pro.get(position).getId().toString());
                    showSelector(position, rl_city1, iv_area1, iv_area2, tv_area1, tv_area2, 1);
                    rl_area1.setVisibility(View.GONE);
                    rl_street1.setVisibility(View.GONE);
                }
                // A city pick shows the area tab, hides the street tab and loads the areas of that
                // city.
                if (tag == 2 && list_city.size() != 0) {
                    position_city = position;
                    showSelector(position, rl_area1, iv_area2, iv_area3, tv_area2, tv_area3, 2);
                    rl_street1.setVisibility(View.GONE);
                    getAreaData(list_city.get(position).getId().toString());
                }

                // An area pick shows the street tab and loads its streets; if none come back,
                // getStreetData applies the area itself.
                if (tag == 3 && list_area.size() != 0) {
                    position_area = position;
                    showSelector(position, rl_street1, iv_area3, iv_area4, tv_area3, tv_area4, 3);
                    getStreetData(list_area.get(position).getId().toString());
                }
                // At the street level, an empty street list ignores the tap. Otherwise the street
                // id becomes the filter, the picker closes, and the current status, time and
                // search text are kept.
                if (tag == 4) {
                    if (list_street.size() == 0) {
                        return;
                    }
                    selctor_area = list_street.get(position).getId().toString();
                    Log.d(TAG, "111111111oselctor" + selctor_area);
                    popupWindow.dismiss();
                    page = 1;
                    shopList.clear();
                    if (baseAdapter != null) {
                        baseAdapter.notifyDataSetChanged();
                    }
                    initdata(selctor_area, status, time, et_serch.getText().toString());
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
     * Moves the tab row one level down. nextArea and its underline appear with the prompt text
     * highlighted, and the tab for the level just chosen shows the picked name in the plain colour
     * without its underline. Values 1, 2 and 3 of area read the name from list_pro, list_city and
     * list_area.
     */
    public void showSelector(int position, View nextArea, ImageView iv_area_cancel, ImageView iv_area_select, TextView tv_area_show, TextView tv_area_show2, int area) {
        nextArea.setVisibility(View.VISIBLE);
        iv_area_select.setVisibility(View.VISIBLE);
        tv_area_show2.setText(getString(R.string.instal_selector));
        tv_area_show2.setTextColor(Color.parseColor("#ea9061"));
        mesureTextWidth(tv_area_show2, iv_area_select);
        iv_area_select.setImageResource(R.drawable.selectthebar);
        if (area == 1) {
            String str;
            // Names of 8 or more characters are cut to their first 7 plus "...": a 10-character
            // name shows 7 characters and the dots, while a 7-character name shows whole.
            if (list_pro.get(position).getName().toString().length() >= 8) {
                String st = list_pro.get(position).getName().toString().substring(0, 7);
                tv_area_show.setText(st);
                str = st + "...";
            } else {
                str = list_pro.get(position).getName().toString();
            }
            tv_area_show.setText(str);
            tv_area_show.setTextColor(Color.parseColor("#4e4e4e"));
            iv_area_cancel.setVisibility(View.GONE);
        }
        if (area == 2) {
            String str_c;
            if (list_city.get(position).getName().toString().length() >= 8) {
                String st = list_city.get(position).getName().toString().substring(0, 7);
                tv_area_show.setText(st);
                str_c = st + "...";
            } else {
                str_c = list_city.get(position).getName().toString();
            }
            tv_area_show.setText(str_c);
            tv_area_show.setTextColor(Color.parseColor("#4e4e4e"));
            iv_area_cancel.setVisibility(View.GONE);
        }
        if (area == 3) {
            String str_n;
            if (list_area.get(position).getName().toString().length() >= 8) {
                String st = list_area.get(position).getName().toString().substring(0, 7);
                tv_area_show.setText(st);
                str_n = st + "...";
            } else {
                str_n = list_area.get(position).getName().toString();
            }
            tv_area_show.setText(str_n);
            tv_area_show.setTextColor(Color.parseColor("#4e4e4e"));
            iv_area_cancel.setVisibility(View.GONE);
        }

    }

    //按文本宽度设置指示图的宽度
    public void mesureTextWidth(TextView textView, ImageView iv) {
        // Measures the label's current text with its own paint, so it must run after the new text
        // is set. The measured width and 1.0 go to ImageUtils.ViewWidth before the indicator is
        // made visible.
        TextPaint textPaint = textView.getPaint();
        int textWidth = (int) textPaint.measureText(textView.getText().toString());
        ImageUtils.ViewWidth(iv, textPaint.measureText(textView.getText().toString()), 1.0);
        iv.setVisibility(View.VISIBLE);
    }

}
