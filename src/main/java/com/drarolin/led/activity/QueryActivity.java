/*
 * Lists the ad areas that can be booked for one advert position, time, rate and date range, and
 * lets the user pick areas while a running price, a count badge and a summary dialog stay in step
 * with the picks. The startup path is onCreate, then gettitle, then findView, which calls
 * inidata(1); inidata loads pages from the "confirm-area" endpoint into list. The paiXu, quYu and
 * shaiXuan popups change sort, except_area_id and the advert parameters, and each of them reloads
 * page 1. The selection lives in three shared structures that every handler must keep consistent:
 * list_selected holds area ids, list_sava holds the matching row objects, and
 * totalPrice/selectedCount hold derived values. A new area or a "start,end" date string arrives
 * through the Observer callback update. Confirming posts the chosen ids through commitPlace before
 * SureOrderActivity opens.
 */
package com.drarolin.led.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.drarolin.led.R;
import com.drarolin.led.adapter.QuYuAdapter;
import com.drarolin.led.adapter.QuYuRightAdapter;
import com.drarolin.led.adapter.QueryAdapter;
import com.drarolin.led.adapter.SelectedAdapter;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.base.Baseadapter;
import com.drarolin.led.base.ViewHolder;
import com.drarolin.led.dialog.SelectTimeDiaog;
import com.drarolin.led.dialog.SelectorCityDialog;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.Code;
import com.drarolin.led.mode.ProvinceMode;
import com.drarolin.led.mode.QueryModel;
import com.drarolin.led.mode.QueryModel2;
import com.drarolin.led.mode.QueryModel3;
import com.drarolin.led.mode.SelectedAreaModel;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.ClassEventQuery;
import com.drarolin.led.utils.ClassEventSureArea;
import com.drarolin.led.utils.FlowLayout;
import com.drarolin.led.utils.GuangGaoUtils;
import com.drarolin.led.utils.ImageUtils;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;
import com.drarolin.led.view.FlowRadioGroup;
import com.drarolin.led.view.MyListView;
import com.drarolin.led.view.Pop;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements the SeekBar listener for the rate slider in the shaiXuan popup and Observer for
 * ClassEventQuery messages. findView registers the observer and onDestroy removes it, so update
 * only runs while the activity is alive.
 */
public class QueryActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, Observer {

    private TextView tv_paiXu;
    private TextView tv_quYu;
    private TextView tv_shaiXuan;
    private ImageView iv_paiXu;
    private ImageView iv_quYu;
    private ImageView iv_shaiXuan;
    private View view_line;
    private boolean isSelectorPaiXu;
    /**
     * Toggle flags for the three dropdown headers. Each header click flips its own flag and clears
     * the other two, so a second tap on the same header closes its popup instead of opening a
     * fresh one.
     */
    private boolean isSelectorShaiXuan;
    private boolean isSelectorQuYu;
    /**
     * Each popup field is replaced by a new Pop every time the popup is opened, so the null and
     * isShowing checks elsewhere only ever refer to the most recently built instance.
     */
    private PopupWindow popupWindow_paiXu;
    private PopupWindow popupWindow_quYu;
    private PopupWindow popupWindow_shaiXuan;
    private RelativeLayout rl_paiXu;
    private PullToRefreshListView listView;
    private TextView tv_pinCi, tv_selectorPlace;
    private QueryAdapter queryAdapter;
    /**
     * Advert positions from the "advert" endpoint. list_weiZhi mirrors their names in the same
     * order, and list_shiChang holds the time options of whichever position is current; the
     * shaiXuan popup builds its chips and radio buttons from these lists.
     */
    private List<QueryModel.DataBean.AdvertPositionBean> list_data = new ArrayList<>();
    private List<String> list_paiXu = new ArrayList<>();
    private List<String> list_shiChang = new ArrayList<>();
    private List<String> list_weiZhi = new ArrayList<>();
    private String str_shiChang = "";
    private LayoutInflater mInflater;
    /**
     * list is the loaded result rows, which grow page by page. list_sava keeps the row objects the
     * user has selected, including rows that are no longer in list, and every total and price is
     * summed from it. list_model3 holds the suggested areas from a 603 response.
     */
    private List<QueryModel2.DataBean> list = new ArrayList<>();
    private List<QueryModel3.DataBean> list_model3 = new ArrayList<>();
    private List<QueryModel2.DataBean> list_sava = new ArrayList<>();
    /**
     * These request parameters come from the intent extras and are sent with every confirm-area
     * query and with commitPlace. advert_id, rate and str_shiChang can later be changed by the
     * shaiXuan popup.
     */
    String advert_id = "";
    String rate = "";
    String start_at = "";
    String end_at = "";
    /**
     * Display copies of the dates with the first five characters dropped, so a "YYYY-MM-DD" value
     * shows as "MM-DD".
     */
    String startAt = "";
    String endAt = "";
    private SelectedAdapter selectedAdapter;
    /**
     * Sort order sent to the server. It starts empty, so the first query uses whatever order the
     * server applies by default; the paiXu popup sets it to "desc" or "asc".
     */
    String sort = "";
    /**
     * Comma-joined form of cancelAreaIds, built by sureSelector and sent as except_area_id.
     */
    String exceptAreaIds = "";
    private QuYuAdapter adapter_left;
    private QuYuRightAdapter adapter_right;
    private List<ProvinceMode.DataBean> list_left = new ArrayList<>();
    private List<ProvinceMode.DataBean> list_right = new ArrayList<>();
    /**
     * Ids that are unchecked in the quYu popup. Ids of left (parent) entries and right (child)
     * entries share this one list, and it outlives each popup instance, so unchecked states come
     * back when the popup is reopened.
     */
    List<String> cancelAreaIds = new ArrayList<>();
    /**
     * Index of the left entry whose children are currently in list_right. The right-side handlers
     * use it to update that parent's checkbox.
     */
    int leftSelectedPosition = 0;
    private List<RadioButton> radiobutton;
    /**
     * True when a time option counts as chosen in the shaiXuan popup. A chip tap clears it, and
     * picking or matching a time option sets it again; the confirm button refuses to apply while
     * it is false.
     */
    private boolean radiobuttonSelect;
    private FlowLayout flowLayout_shaiXuan;
    private LinearLayout hot_linear, city_linear;
    private String status;
    private EditText ed_adress_name;
    private String selectedAreaIds;
    private LinearLayout rl_bottom;
    private Dialog dialog;
    private RelativeLayout rl_list;
    private RelativeLayout ll_map;
    private TextView tv_selectAll, tv_price;
    private boolean isselectAll;
    private String str_noData;
    private TextView tv_noData;
    /**
     * Area ids of the selected rows, in selection order. list_mid is rebuilt from list_sava before
     * each add, so that list_sava never receives the same area id twice.
     */
    private List<String> list_selected = new ArrayList<>();
    private List<String> list_mid = new ArrayList<>();
    private RelativeLayout rl_selected;
    private CheckBox cb_map;
    private LinearLayout rl_noData;
    private List<String> list_areaNam1 = new ArrayList<>();
    private List<String> list_areaplace1 = new ArrayList<>();
    private TextView tv_startTime;
    private TextView tv_endTime;
    private TextView tv_querry_;
    private int height;

    private TextView tv_shop, tv_screenNumber, tv_whatch, tv_fuShe, tv_total, tv_rate, tv_cf_number, tv_jingMian, tv_watch_pinCi, tv_led_day;
    /**
     * selectedCount drives the badge text. selectableCount counts rows in list not marked
     * "所选地区余量不足". includedSelectedCount counts selected ids that are present in list; comparing it
     * with selectableCount decides whether the label reads "全选" or "取消全选".
     */
    int selectedCount = 0;
    int selectableCount = 0;
    int includedSelectedCount = 0;
    private String keyword = "";
    /**
     * Page index for the confirm-area request. inidata(1) resets it to 1, and a pull-up increments
     * it before inidata(2) appends.
     */
    private int page = 1;
    /**
     * Sums over list_sava that are shown in the selected-areas dialog. Both the dialog builder and
     * its item-removal handler recompute them from zero each time.
     */
    private int totalShop = 0;
    private int totalScreen = 0;
    private int watchNumber = 0;
    private int coveredNumber = 0;
    private int mirror_number = 0;
    private int led_day_number = 0;
    private int cf_number = 0;
    private static final String TAG = "QueryActivity";
    private String position_weizhi;
    /**
     * rate_double, advert_id_double and str_shiChang_double hold the last applied values. The
     * shaiXuan confirm button compares against them, and only reloads and drops the selection when
     * at least one differs.
     */
    private String rate_double;
    /**
     * Formats with the default locale's symbols, unlike add, two and sub, which pin Locale.US so
     * that their output can be parsed back as a double.
     */
    public static String doubleToString(double num) {
        //使用0.00不足位补0，#.##仅保留有效位
        return new DecimalFormat("0.00").format(num);
    }
    private TextView tv_sum;
    private String advert_id_double;
    private String str_shiChang_double;
    private int max_covered_number = 0;
    private String position2;
    private String areaName1;
    private String areaName2;
    /**
     * Running sum of total_price over list_sava. add, sub and two keep it rounded to two decimals.
     */
    private double totalPrice = 0;
    private TextView tv_sum_web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // gettitle runs before the extras are read because it only needs "status". findView must
        // run after them, because it sends advert_id, rate and the dates in its first inidata(1)
        // call.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query);
        mInflater = LayoutInflater.from(getApplicationContext());
        gettitle();
        Log.d(TAG, "initView: ddddddddddddddd1");
        str_shiChang = getIntent().getStringExtra("time");
        advert_id = getIntent().getStringExtra("advert_id");
        rate = getIntent().getStringExtra("rate");
        start_at = getIntent().getStringExtra("start_at");
        end_at = getIntent().getStringExtra("end_at");
        // Records the starting values as the baseline that the shaiXuan confirm step compares
        // against.
        rate_double = rate;
        advert_id_double = advert_id;
        str_shiChang_double = str_shiChang;
        findView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that ClassEventQuery no longer calls update on a finished activity, whose
        // list and views would otherwise still be changed and reloaded.
        ClassEventQuery.getClassEvent().deleteObserver(this);
    }

    /**
     * Chooses the header layout from the "status" extra: "1" shows hot_linear with tv_querry_, "3"
     * shows hot_linear with the address search box, and any other value shows city_linear. The
     * extra must be present, because equals is called on it directly.
     */
    private void gettitle() {
        status = getIntent().getStringExtra("status");
        hot_linear = (LinearLayout) findViewById(R.id.hot_linear2);
        city_linear = (LinearLayout) findViewById(R.id.city_linear);
        ed_adress_name = (EditText) findViewById(R.id.ed_adress_name);
        tv_querry_ = (TextView) findViewById(R.id.tv_querry_);
        if (status.equals("1")) {
            hot_linear.setVisibility(View.VISIBLE);
            city_linear.setVisibility(View.GONE);
            ed_adress_name.setVisibility(View.GONE);
            tv_querry_.setVisibility(View.VISIBLE);
        } else if (status.equals("3")) {
            hot_linear.setVisibility(View.VISIBLE);
            city_linear.setVisibility(View.GONE);
            ed_adress_name.setVisibility(View.VISIBLE);
            tv_querry_.setVisibility(View.GONE);
        } else {
            hot_linear.setVisibility(View.GONE);
            city_linear.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.iv_header_back).setOnClickListener(this);
        findViewById(R.id.tv_header_right).setOnClickListener(this);
        findViewById(R.id.rl_shaiXuan01).setOnClickListener(this);
        findViewById(R.id.rl_time_selector).setOnClickListener(this);
        // Shows a search action on the soft keyboard; the listener below responds only to that
        // action.
        ed_adress_name.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        ed_adress_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //判断是否是搜索键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Log.d(TAG, "onEditorAction: ddddddddddddddddddddd" + keyword);
                    // The keyword is read at submit time and kept in a field, so later page loads
                    // and filter reloads still send it until the next search replaces it.
                    keyword = ed_adress_name.getText().toString();
                    inidata(1);
                    return true;
                }
                return false;
            }
        });
        // A tap on the address box closes only the shaiXuan popup. Its header color and
        // isSelectorShaiXuan are left as they were.
        ed_adress_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow_shaiXuan != null && popupWindow_shaiXuan.isShowing()) {
                    popupWindow_shaiXuan.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_banck:
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.rl_date:
            case R.id.rl_time_selector:
                // All three popups are closed and their headers reset before the date dialog
                // opens. The chosen range returns through update as a "start,end" string.
                if (popupWindow_paiXu != null && popupWindow_paiXu.isShowing()) {
                    popupWindow_paiXu.dismiss();
                    tv_paiXu.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_paiXu.setImageResource(R.drawable.drop_downicon);
                    isSelectorPaiXu = false;
                }
                if (popupWindow_quYu != null && popupWindow_quYu.isShowing()) {
                    popupWindow_quYu.dismiss();
                    tv_quYu.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_quYu.setImageResource(R.drawable.drop_downicon);
                    isSelectorQuYu = false;
                }
                if (popupWindow_shaiXuan != null && popupWindow_shaiXuan.isShowing()) {
                    popupWindow_shaiXuan.dismiss();
                    tv_shaiXuan.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_shaiXuan.setImageResource(R.drawable.drop_downicon);
                    isSelectorShaiXuan = false;
                }
                SelectTimeDiaog selectDiaog = new SelectTimeDiaog(QueryActivity.this, R.style.MyDialogStyles, "2");
                selectDiaog.show();
                break;
            case R.id.tv_header_right:
                // Status "3" disables the header-right action. Otherwise the map screen opens with
                // request code 10, and onActivityResult reads its result.
                if (status.equals("3")) {
                    return;
                }
                startActivityForResult(new Intent(QueryActivity.this, MapShopMarkerActivity.class), 10);
                break;
            case R.id.rl_calendar:
                // Joins the selected ids with commas; for example, ids "12" and "15" give "12,15".
                // allScreen sums screen_number over list_sava, so it counts every selected row,
                // including ones from earlier queries. Integer.parseInt throws if a row holds a
                // non-numeric screen_number.
                if (list_selected.size() > 0) {
                    int screenNumber = 0;
                    String areaId = "";
                    for (int i = 0; i < list_selected.size(); i++) {
                        areaId = areaId + list_selected.get(i) + ",";
                    }
                    if (areaId.length() > 0)
                        selectedAreaIds = areaId.substring(0, areaId.length() - 1);
                    for (int i = 0; i < list_sava.size(); i++) {
                        screenNumber += Integer.parseInt(list_sava.get(i).getScreen_number());
                    }
                    Intent intent1 = new Intent(QueryActivity.this, WebCalendarActivity.class);
                    intent1.putExtra("area_id", selectedAreaIds);
                    intent1.putExtra("advert_id", advert_id);
                    intent1.putExtra("advert_time", str_shiChang);
                    intent1.putExtra("rate", rate);
                    intent1.putExtra("start_at", start_at);
                    intent1.putExtra("end_at", end_at);
                    intent1.putExtra("allScreen", screenNumber + "");
                    intent1.putExtra("member_id", SPUtils.get(this, "munberid", "").toString());
                    startActivity(intent1);
                } else {
                    ToastMgr.builder.display("请选择地区");
                }
                break;
            case R.id.rl_shaiXuan:
            case R.id.rl_shaiXuan01:
                // If the flag says the popup is open, it is only closed. Otherwise this header is
                // highlighted, the other two are reset and closed, and a new popup is built. Both
                // other flags are cleared even when their popups were not showing.
                if (isSelectorShaiXuan) {
                    isSelectorShaiXuan = false;
                    Log.d(TAG, "onClick: dffffffffffffffff" + isSelectorShaiXuan);
                    if (popupWindow_shaiXuan != null && popupWindow_shaiXuan.isShowing()) {
                        Log.d(TAG, "onClick: ddddddddddddd");
                        tv_shaiXuan.setTextColor(Color.parseColor("#4e4e4e"));
                        iv_shaiXuan.setImageResource(R.drawable.drop_downicon);
                        popupWindow_shaiXuan.dismiss();
                    }
                } else {
                    isSelectorShaiXuan = true;
                    tv_shaiXuan.setTextColor(Color.parseColor("#ea9061"));
                    iv_shaiXuan.setImageResource(R.drawable.pullupicon);
                    tv_paiXu.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_paiXu.setImageResource(R.drawable.drop_downicon);
                    tv_quYu.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_quYu.setImageResource(R.drawable.drop_downicon);
                    if (popupWindow_paiXu != null && popupWindow_paiXu.isShowing()) {
                        popupWindow_paiXu.dismiss();
                    }
                    isSelectorPaiXu = false;
                    if (popupWindow_quYu != null && popupWindow_quYu.isShowing()) {
                        popupWindow_quYu.dismiss();
                    }
                    isSelectorQuYu = false;
                    showShaiXuanPopup();
                }
                break;
            case R.id.rl_paiXu:
                // Same toggle pattern as shaiXuan. Here the other flags are cleared only when
                // their popup is actually showing.
                if (isSelectorPaiXu) {
                    isSelectorPaiXu = false;
                    Log.d(TAG, "onClick: dffffffffffffffff" + popupWindow_paiXu);
                    if (popupWindow_paiXu != null && popupWindow_paiXu.isShowing()) {
                        Log.d(TAG, "onClick: ddddddddddddd");
                        tv_paiXu.setTextColor(Color.parseColor("#4e4e4e"));
                        iv_paiXu.setImageResource(R.drawable.drop_downicon);
                        popupWindow_paiXu.dismiss();
                    }
                } else {
                    isSelectorPaiXu = true;
                    tv_paiXu.setTextColor(Color.parseColor("#ea9061"));
                    iv_paiXu.setImageResource(R.drawable.pullupicon);
                    tv_quYu.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_quYu.setImageResource(R.drawable.drop_downicon);
                    tv_shaiXuan.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_shaiXuan.setImageResource(R.drawable.drop_downicon);
                    if (popupWindow_quYu != null && popupWindow_quYu.isShowing()) {
                        popupWindow_quYu.dismiss();
                        isSelectorQuYu = false;
                    }
                    if (popupWindow_shaiXuan != null && popupWindow_shaiXuan.isShowing()) {
                        popupWindow_shaiXuan.dismiss();
                        isSelectorShaiXuan = false;
                    }
                    showPaiXuPopup();
                }
                break;
            case R.id.rl_quYu_selector:
                if (isSelectorQuYu) {
                    isSelectorQuYu = false;
                    if (popupWindow_quYu != null && popupWindow_quYu.isShowing()) {
                        Log.d(TAG, "onClick: ddddddddddddd");
                        tv_quYu.setTextColor(Color.parseColor("#4e4e4e"));
                        iv_quYu.setImageResource(R.drawable.drop_downicon);
                        popupWindow_quYu.dismiss();
                    }
                } else {
                    isSelectorQuYu = true;
                    tv_quYu.setTextColor(Color.parseColor("#ea9061"));
                    iv_quYu.setImageResource(R.drawable.pullupicon);
                    tv_paiXu.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_paiXu.setImageResource(R.drawable.drop_downicon);
                    tv_shaiXuan.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_shaiXuan.setImageResource(R.drawable.drop_downicon);
                    if (popupWindow_paiXu != null && popupWindow_paiXu.isShowing()) {
                        popupWindow_paiXu.dismiss();
                    }
                    isSelectorPaiXu = false;
                    if (popupWindow_shaiXuan != null && popupWindow_shaiXuan.isShowing()) {
                        popupWindow_shaiXuan.dismiss();
                    }
                    isSelectorShaiXuan = false;
                    showQuYuPopup();
                }
                break;
            case R.id.tv_sure_query:
                Intent intent = new Intent(QueryActivity.this, SureOrderActivity.class);
                intent.putExtra("advert_id", advert_id);
                intent.putExtra("time", str_shiChang);
                intent.putExtra("rate", rate);
                try {
                    // The day count is inclusive: a date difference of 2 gives "3". If the dates
                    // cannot be parsed, the stack trace is printed and "total_day" is simply not
                    // put on the intent.
                    intent.putExtra("total_day", GuangGaoUtils.getCompareDate(start_at, end_at) + 1 + "");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                intent.putExtra("start_at", start_at);
                intent.putExtra("end_at", end_at);
                Log.d(TAG, "onClickccccccc: " + list_selected.size());
                String areaId = "";
                for (int i = 0; i < list_selected.size(); i++) {
                    areaId = areaId + list_selected.get(i) + ",";
                }
                Log.d(TAG, "onClickcccccccccccccc: " + areaId);
                // The "type" extra maps to area_type as "1"→"4", "2"→"3", "3"→"2".
                // SureOrderActivity is opened from commitPlace's success callback, not here, so
                // nothing opens if the request fails or if the type matches none of these.
                if (areaId.length() > 0) {
                    selectedAreaIds = areaId.substring(0, areaId.length() - 1);
                    LogUtils.d(TAG, "11111111111111selectorCity: " + selectedAreaIds);
                    if (getIntent().getStringExtra("type").equals("1"))
                        commitPlace(selectedAreaIds, "4", intent);
                    if (getIntent().getStringExtra("type").equals("2"))
                        commitPlace(selectedAreaIds, "3", intent);
                    if (getIntent().getStringExtra("type").equals("3"))
                        commitPlace(selectedAreaIds, "2", intent);
                } else {
                    ToastMgr.builder.display("请选择广告投放地区");
                }


                break;
            case R.id.rl_selectorPlace:
                if (popupWindow_paiXu != null && popupWindow_paiXu.isShowing()) {
                    popupWindow_paiXu.dismiss();
                    tv_paiXu.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_paiXu.setImageResource(R.drawable.drop_downicon);
                    isSelectorPaiXu = false;
                }
                if (popupWindow_quYu != null && popupWindow_quYu.isShowing()) {
                    popupWindow_quYu.dismiss();
                    tv_quYu.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_quYu.setImageResource(R.drawable.drop_downicon);
                    isSelectorQuYu = false;
                }
                if (popupWindow_shaiXuan != null && popupWindow_shaiXuan.isShowing()) {
                    popupWindow_shaiXuan.dismiss();
                    tv_shaiXuan.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_shaiXuan.setImageResource(R.drawable.drop_downicon);
                    isSelectorShaiXuan = false;
                }
                // The place picker depends on "type": a city activity, a city dialog, or a
                // province activity. The newly chosen area comes back through update as a
                // non-String model.
                if (getIntent().getStringExtra("type").equals("1")) {
                    Intent intent1 = new Intent(QueryActivity.this
                            , SelectorCityActivity.class).putExtra("type", "1");
                    startActivity(intent1);
                }
                if (getIntent().getStringExtra("type").equals("2")) {
                    SelectorCityDialog selectorCityDialog = new SelectorCityDialog(QueryActivity.this, R.style.dialog_style, "yes");
                    selectorCityDialog.show();

                }

                if (getIntent().getStringExtra("type").equals("3")) {
                    Intent intent1 = new Intent(QueryActivity.this
                            , SelectorProvinceActivity.class).putExtra("type", "3");
                    startActivity(intent1);
                }

                break;
            case R.id.tv_noData:
                // str_noData is reused here: in the 603 branch it holds the joined area names for
                // display, and here it is overwritten with the joined area ids. Those ids become
                // area_id, so the next query targets the suggested areas.
                String areaId1 = "";
                for (int i = 0; i < list_model3.size(); i++) {
                    areaId1 = areaId1 + list_model3.get(i).getArea_id() + ",";
                }
                if (areaId1.length() > 0) {
                    str_noData = areaId1.substring(0, areaId1.length() - 1);
                    LogUtils.d(TAG, "11111111111111areaid" + areaId1);
                }
                area_id = areaId1.length() > 0 ? str_noData : "";
                // Clears the whole selection, the price and the badge before reloading, so that no
                // rows from the previous area stay counted.
                list_selected.clear();
                list_shiChang.clear();
                list_weiZhi.clear();
                list_sava.clear();
                tv_price.setText("");
                totalPrice = 0;
                selectedCount = 0;
                tv_sum.setVisibility(View.GONE);
                tv_sum_web.setVisibility(View.GONE);
                inidata(1);
                break;

            case R.id.tv_map:
                if (popupWindow_paiXu != null && popupWindow_paiXu.isShowing()) {
                    popupWindow_paiXu.dismiss();
                    isSelectorPaiXu = false;
                }
                if (popupWindow_quYu != null && popupWindow_quYu.isShowing()) {
                    popupWindow_quYu.dismiss();
                    isSelectorQuYu = false;
                }
                if (popupWindow_shaiXuan != null && popupWindow_shaiXuan.isShowing()) {
                    popupWindow_shaiXuan.dismiss();
                    isSelectorShaiXuan = false;
                }
                // City name is the part of the place label before the first "市"; a label without
                // that character passes through whole.
                String[] spCity = tv_selectorPlace.getText().toString().split("市");
                String str_areaid = "";
                String areaId2 = "";
                // Passes the current selection to the map screen as a comma-joined id string, or
                // as "" when nothing is selected.
                if (list_selected.size() > 0) {
                    for (int i = 0; i < list_selected.size(); i++) {
                        areaId2 = areaId2 + list_selected.get(i) + ",";
                    }
                    if (areaId2.length() > 0) {
                        str_areaid = areaId2.substring(0, areaId2.length() - 1);
                    }
                }
                LogUtils.d(TAG, "11111111111111str_areaid" + str_areaid);
                Intent intent2 = new Intent(QueryActivity.this, SelectorMapActivity.class).
                        putExtra("city", spCity[0]).
                        putExtra("advert_id", advert_id).
                        putExtra("advert_time", str_shiChang).
                        putExtra("rate", rate).
                        putExtra("start_at", start_at).
                        putExtra("end_at", end_at).
                        putExtra("area_id", str_areaid);
                startActivity(intent2);
                break;
            case R.id.tv_all_selected:
                // Deselect-all only removes ids of rows now in list. Rows selected from other
                // areas or earlier loads stay in list_selected and list_sava, and selectedCount
                // drops once per removed id.
                if (isselectAll) {
                    isselectAll = false;
                    tv_selectAll.setText("全选");
                    for (int i = 0; i < list.size(); i++) {
                        if (list_selected.contains(list.get(i).getArea_id())) {
                            list_selected.remove(list_selected.indexOf(list.get(i).getArea_id()));
                            selectedCount--;
                        }
                    }
                    for (int i = 0; i < list.size(); i++) {
                        // For each row in list, the first list_sava entry with the same area id is
                        // removed and its price subtracted through sub.
                        for (int j = 0; j < list_sava.size(); j++) {
                            if (list_sava.get(j).getArea_id().equals(list.get(i).getArea_id())) {
                                totalPrice = sub(totalPrice, Double.parseDouble(list_sava.get(j).getTotal_price()));

                                list_sava.remove(j);
                                break;
                            }
                        }
                    }
                    if (selectedCount == 0) {
                        tv_sum.setVisibility(View.GONE);
                        tv_sum_web.setVisibility(View.GONE);
                    }
                    tv_sum.setText(selectedCount + "");
                    tv_sum_web.setText(selectedCount + "");
                    if (totalPrice > 0) {
                        tv_price.setText("(¥" + twoString(totalPrice) + ")");
                    } else {
                        tv_price.setText("");
                    }
                    queryAdapter.notifyDataSetChanged();
                } else {
                    // If every loaded row is marked "所选地区余量不足", a toast is shown and select-all
                    // never switches on.
                    int noMuch = 0;
                    for (int i = 0; i < list.size(); i++) {
                        if ("所选地区余量不足".equals(list.get(i).getCant_buy_date())) {
                            noMuch++;
                        }
                    }
                    LogUtils.d(TAG, "onClick: ffffffffffffffffff" + noMuch);
                    if (noMuch == list.size()) {
                        ToastMgr.builder.display("所选地区余量不足");
                        return;
                    }
                    isselectAll = true;
                    tv_selectAll.setText("取消全选");
                    // Adds each eligible row not already selected. list_mid is rebuilt for each
                    // row, so a row added earlier in the same loop is seen and not added to
                    // list_sava twice.
                    for (int i = 0; i < list.size(); i++) {
                        if (!"所选地区余量不足".equals(list.get(i).getCant_buy_date())) {
                            if (!list_selected.contains(list.get(i).getArea_id())) {
                                list_selected.add(list.get(i).getArea_id());
                            }
                            list_mid.clear();
                            for (int j = 0; j < list_sava.size(); j++) {
                                list_mid.add(list_sava.get(j).getArea_id());
                            }
                            if (!list_mid.contains(list.get(i).getArea_id())) {
                                list_sava.add(list.get(i));
                                totalPrice = add(totalPrice, Double.parseDouble(list.get(i).getTotal_price()));
                                tv_price.setText("(¥" + twoString(totalPrice) + ")");
                            }
                        }
                    }
                    for (int i = 0; i < list_sava.size(); i++) {
                        Log.d(TAG, "11111111list_sava.getArea_id()" + list_sava.size());
                    }
                    // The badge count is taken from list_selected's size instead of being
                    // incremented, so ids that were already selected are not counted twice.
                    selectedCount = list_selected.size();
                    tv_sum.setVisibility(View.VISIBLE);
                    tv_sum_web.setVisibility(View.VISIBLE);
                    // The badge grows for two-digit counts: 9 gives 36×36, and 10 gives 41×41.
                    if (selectedCount < 10) {
                        ImageUtils.ViewHeightAndWith(tv_sum, 36, 36);
                        ImageUtils.ViewHeightAndWith(tv_sum_web, 36, 36);
                    } else {
                        ImageUtils.ViewHeightAndWith(tv_sum, 41, 41);
                        ImageUtils.ViewHeightAndWith(tv_sum_web, 41, 41);
                    }
                    tv_sum.setText(selectedCount + "");
                    tv_sum_web.setText(selectedCount + "");
                    queryAdapter.notifyDataSetChanged();
                    Log.d(TAG, "onItemClick: " + list_selected.size());

                }
                break;
            case R.id.tv_selected_query:
                Log.d(TAG, "onClick: 111111111111111111" + list_sava.size());
                showSelectedPop(rl_selected);
                break;
            default:
                break;
        }

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void showSelectedPop(View view) {
        // A new Dialog is built on every call. Its summary fields are rebound into the activity's
        // TextView fields, so the item-removal handler below can update them.
        dialog = new Dialog(this, R.style.dialog_style);
        dialog.setContentView(R.layout.layout_pupup_selected);
        dialog.show();
        MyListView listView = (MyListView) dialog.findViewById(R.id.lv_selected_popup);
        tv_total = (TextView) dialog.findViewById(R.id.tv_total);
        tv_shop = (TextView) dialog.findViewById(R.id.tv_shop);
        tv_cf_number = (TextView) dialog.findViewById(R.id.tv_cf_number);
        tv_screenNumber = (TextView) dialog.findViewById(R.id.tv_screenNumber);
        tv_whatch = (TextView) dialog.findViewById(R.id.tv_whatch);
        tv_fuShe = (TextView) dialog.findViewById(R.id.tv_fuShe);
        tv_jingMian = (TextView) dialog.findViewById(R.id.tv_jingMian);
        tv_watch_pinCi = (TextView) dialog.findViewById(R.id.tv_watch_pinCi);
        tv_led_day = (TextView) dialog.findViewById(R.id.tv_led_day);
        tv_rate = (TextView) dialog.findViewById(R.id.tv_rate);
        LinearLayout ll_cancel = (LinearLayout) dialog.findViewById(R.id.ll_cancel);
        LinearLayout ll_cancel2 = (LinearLayout) dialog.findViewById(R.id.ll_cancel2);
        RelativeLayout rl_clear = (RelativeLayout) dialog.findViewById(R.id.rl_clear);
        RelativeLayout rl_all = (RelativeLayout) dialog.findViewById(R.id.rl_all);
        tv_total.setText(list_sava.size() + "");
        tv_rate.setText("该" + rate + "频次预计观看人数");
        totalShop = 0;
        totalScreen = 0;
        led_day_number = 0;
        cf_number = 0;
        watchNumber = 0;
        coveredNumber = 0;
        mirror_number = 0;
        max_covered_number = 0;
        list_areaNam1.clear();
        list_areaplace1.clear();
        // Every total is summed fresh from list_sava. Each field except total_screen_number goes
        // through Integer.parseInt, which throws on non-numeric text; a bad total_screen_number is
        // caught and only skips that row's day count.
        for (int i = 0; i < list_sava.size(); i++) {
            totalShop += Integer.parseInt(list_sava.get(i).getShop_number());
            totalScreen += Integer.parseInt(list_sava.get(i).getScreen_number());
            watchNumber += Integer.parseInt(list_sava.get(i).getWatch_number());
            coveredNumber += Integer.parseInt(list_sava.get(i).getCovered_number());
            cf_number += Integer.parseInt(list_sava.get(i).getNo_repeat_watch_number());
            mirror_number += Integer.parseInt(list_sava.get(i).getMirror_number());
            max_covered_number += Integer.parseInt(list_sava.get(i).getMax_covered_number());
            try {
                led_day_number += Integer.parseInt(list_sava.get(i).getTotal_screen_number());
            } catch (Exception e) {

            }
            list_areaNam1.add(list_sava.get(i).getBuy_area_name());
            list_areaplace1.add(list_sava.get(i).getBuy_parent_area_name());
        }
        tv_shop.setText(totalShop + "家");
        tv_cf_number.setText(cf_number + "人");
        tv_screenNumber.setText(totalScreen + "块");
        tv_whatch.setText(watchNumber + "人");
        tv_fuShe.setText(coveredNumber + "人");
        tv_jingMian.setText(mirror_number + "面");
        tv_watch_pinCi.setText(max_covered_number + "人");
        tv_led_day.setText(led_day_number + "");
        selectedAdapter = new SelectedAdapter(list_areaNam1, list_areaplace1, this);
        listView.setAdapter(selectedAdapter);
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ll_cancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        rl_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both selection lists and zeroes every total and the price, then resets
                // the select-all state. The main list adapter is notified so its rows redraw.
                list_areaNam1.clear();
                list_areaplace1.clear();
                list_selected.clear();
                list_sava.clear();
                tv_total.setText("0");
                tv_shop.setText("0家");
                tv_cf_number.setText("0人");
                tv_screenNumber.setText("0块");
                tv_whatch.setText("0人");
                tv_fuShe.setText("0人");
                tv_price.setText("");
                selectedAdapter.notifyDataSetChanged();
                queryAdapter.notifyDataSetChanged();
                selectedCount = 0;
                totalShop = 0;
                led_day_number = 0;
                totalScreen = 0;
                watchNumber = 0;
                coveredNumber = 0;
                mirror_number = 0;
                max_covered_number = 0;
                totalPrice = 0;
                tv_sum.setVisibility(View.GONE);
                tv_sum_web.setVisibility(View.GONE);
                dialog.dismiss();
                isselectAll = false;
                tv_selectAll.setText("全选");
            }
        });
        selectedAdapter.setOnItemClickLitener(new SelectedAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(int position) {
                isselectAll = false;
                tv_selectAll.setText("全选");
                Log.d(TAG, "onItemClick:list_sava.get(position) " + list_sava.get(position).getArea_id());
                // Removes the removed row's id from list_selected, then drops the row by its
                // dialog position. Dialog positions line up with list_sava because both name lists
                // are built from list_sava in the same order.
                for (int i = 0; i < list_selected.size(); i++) {
                    if (list_selected.get(i).equals(list_sava.get(position).getArea_id())) {
                        list_selected.remove(i);
                    }
                }
                list_sava.remove(position);
                list_areaNam1.clear();
                list_areaplace1.clear();
                totalShop = 0;
                led_day_number = 0;
                totalScreen = 0;
                watchNumber = 0;
                coveredNumber = 0;
                mirror_number = 0;
                max_covered_number = 0;
                cf_number = 0;
                totalPrice = 0;
                // All totals are recomputed from the remaining rows, and totalPrice is rebuilt
                // through add instead of subtracting one price, so rounding cannot drift.
                for (int i = 0; i < list_sava.size(); i++) {
                    totalShop = totalShop + Integer.parseInt(list_sava.get(i).getShop_number());
                    totalScreen = totalScreen + Integer.parseInt(list_sava.get(i).getScreen_number());
                    watchNumber = watchNumber + Integer.parseInt(list_sava.get(i).getWatch_number());
                    coveredNumber = coveredNumber + Integer.parseInt(list_sava.get(i).getCovered_number());
                    cf_number = cf_number + Integer.parseInt(list_sava.get(i).getNo_repeat_watch_number());
                    list_areaNam1.add(list_sava.get(i).getBuy_area_name());
                    list_areaplace1.add(list_sava.get(i).getBuy_parent_area_name());
                    mirror_number = mirror_number + Integer.parseInt(list_sava.get(i).getMirror_number());
                    max_covered_number = max_covered_number + Integer.parseInt(list_sava.get(i).getMax_covered_number());
                    totalPrice = add(totalPrice, Double.parseDouble(list_sava.get(i).getTotal_price()));
                    try {
                        led_day_number = led_day_number + Integer.parseInt(list_sava.get(i).getTotal_screen_number());
                    } catch (Exception e) {

                    }
                    Log.d(TAG, "onItemClick:list_areaNam1 " + list_sava.get(i).getBuy_area_name());
                }
                tv_led_day.setText(led_day_number + "");
                tv_total.setText(list_sava.size() + "");
                tv_cf_number.setText(cf_number + "人");
                tv_shop.setText(totalShop + "家");
                tv_screenNumber.setText(totalScreen + "块");
                tv_whatch.setText(watchNumber + "人");
                tv_fuShe.setText(coveredNumber + "人");
                tv_jingMian.setText(mirror_number + "面");
                tv_watch_pinCi.setText(max_covered_number + "人");
                if(totalPrice>0) {
                    tv_price.setText("(¥" + twoString(totalPrice) + ")");
                }
                else
                {
                    tv_price.setText("");
                }
                Log.d(TAG, "onItemClick: ");
                selectedAdapter.notifyDataSetChanged();
                queryAdapter.notifyDataSetChanged();
                // selectedCount drops by one per removal. When it reaches 0 the badge hides and
                // the dialog closes; otherwise the badge shows list_sava's size.
                selectedCount--;
                if (selectedCount == 0) {
                    tv_sum.setVisibility(View.GONE);
                    tv_sum_web.setVisibility(View.GONE);
                    dialog.dismiss();
                } else {
                    if (selectedCount < 10) {
                        ImageUtils.ViewHeightAndWith(tv_sum, 36, 36);
                        ImageUtils.ViewHeightAndWith(tv_sum_web, 36, 36);
                    } else {
                        ImageUtils.ViewHeightAndWith(tv_sum, 41, 41);
                        ImageUtils.ViewHeightAndWith(tv_sum_web, 41, 41);
                    }
                    tv_sum.setText(list_sava.size() + "");
                    tv_sum_web.setText(list_sava.size() + "");
                }
            }
        });
    }

    private void showQuYuPopup() {
        View layout = LayoutInflater.from(this).inflate(R.layout.layout_popup_quyu, null);
        // The popup covers the full screen. The adapters created here are temporary: getAreaData
        // replaces adapter_left once the top-level areas load, and the right adapter is replaced
        // once a parent's children load.
        popupWindow_quYu = new Pop(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lv_left = (ListView) layout.findViewById(R.id.lv_quYu_left);
        lv_right = (ListView) layout.findViewById(R.id.lv_quYu_right);
        adapter_left = new QuYuAdapter(list_left, this);

        lv_left.setAdapter(adapter_left);
        adapter_right = new QuYuRightAdapter(list_right, this);
        getAreaData();
        // The clear button only closes the popup. cancelAreaIds is kept, so the unchecked states
        // stay in place but are not applied until sure is pressed.
        layout.findViewById(R.id.tv_quYu_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow_quYu.dismiss();
                tv_quYu.setTextColor(Color.parseColor("#4e4e4e"));
                iv_quYu.setImageResource(R.drawable.drop_downicon);
                isSelectorQuYu = false;
            }
        });
        layout.findViewById(R.id.tv_quYu_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sureSelector rebuilds exceptAreaIds and reloads page 1 before the popup closes.
                sureSelector();
                popupWindow_quYu.dismiss();
                tv_quYu.setTextColor(Color.parseColor("#4e4e4e"));
                iv_quYu.setImageResource(R.drawable.drop_downicon);
                isSelectorQuYu = false;
            }
        });
        lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Before list_right is replaced, every unchecked child of the current parent is
                // added to cancelAreaIds; otherwise those unchecks would be lost when the new
                // children load.
                leftSelectedPosition = position;
                for (int k = 0; k < adapter_right.map.size(); k++) {
                    if (!adapter_right.map.get(k)) {

                        if (!cancelAreaIds.contains(list_right.get(k).getId())) {
                            cancelAreaIds.add(list_right.get(k).getId());
                        }
                    }
                }
                getAreaData(list_left.get(position).getId());
                adapter_left.setSelectItem(position);
                adapter_left.notifyDataSetChanged();

            }
        });
        lv_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unchecking a child: num starts at -1, so it stays -1 only when no child remains
                // checked. For example, with three children of which two are checked, unchecking
                // one leaves num at 0; unchecking the last leaves -1, and the parent is then
                // unchecked too.
                if (adapter_right.map.get(position)) {
                    adapter_right.map.put(position, false);
                    int num = -1;
                    for (int k = 0; k < adapter_right.map.size(); k++) {
                        if (adapter_right.map.get(k)) {
                            num++;
                        }
                    }
                    LogUtils.d(TAG, "onItemClick: 1num" + num);
                    if (num == -1) {
                        LogUtils.d(TAG, "1111111onItemClick:99999 " + leftSelectedPosition);
                        adapter_left.notifyDataSetChanged();
                        lv_left.setAdapter(adapter_left);
                        adapter_left.setSelectItem(leftSelectedPosition);
                        adapter_left.map_cb.put(leftSelectedPosition, false);//取消选中的左侧区域
                        // num2 counts matches from -1, so -1 means the parent id is not yet in
                        // cancelAreaIds; it is added only once.
                        int num2 = -1;
                        for (int j = 0; j < cancelAreaIds.size(); j++) {
                            if (list_left.get(leftSelectedPosition).getId().equals(cancelAreaIds.get(j))) {
                                num2++;
                            }
                        }
                        LogUtils.d(TAG, "onItemClick: num299999" + num2);
                        if (num2 == -1) {
                            cancelAreaIds.add(list_left.get(leftSelectedPosition).getId());//将左侧单击的区域添加到list中
                            adapter_left.notifyDataSetChanged();
                        }
                        adapter_left.notifyDataSetChanged();
                    }
                } else {
                    // Checking a child removes its id and its parent's id from cancelAreaIds and
                    // marks the parent checked. Any checked child keeps the parent checked.
                    for (int k = 0; k < cancelAreaIds.size(); k++) {
                        if (cancelAreaIds.get(k).equals(list_right.get(position).getId())) {
                            cancelAreaIds.remove(k);//如果单击的右侧地区在list中，则将其从list中删除

                        }
                    }
                    Log.d(TAG, "1111111onItemClick: " + leftSelectedPosition);
                    adapter_right.map.put(position, true);
                    adapter_left.notifyDataSetChanged();
                    // Setting the adapter again makes the left list rebuild its rows, so the
                    // changed map_cb entry is drawn.
                    lv_left.setAdapter(adapter_left);
                    adapter_left.setSelectItem(leftSelectedPosition);
                    adapter_left.map_cb.put(leftSelectedPosition, true);//选中左侧区域

                    for (int j = 0; j < cancelAreaIds.size(); j++) {
                        if (cancelAreaIds.get(j).equals(list_left.get(leftSelectedPosition).getId())) {
                            LogUtils.d(TAG, "11111111list_cancle.get(j) " + cancelAreaIds.get(j));
                            cancelAreaIds.remove(j);
                        }
                    }
                }

                adapter_right.notifyDataSetChanged();
            }
        });
        // The popup is neither focusable nor closed by outside touches, so taps and the back key
        // still reach the activity; onBackPressed and the header clicks close it instead. A
        // transparent background is set.
        popupWindow_quYu.setOutsideTouchable(false);
        popupWindow_quYu.setFocusable(false);
        popupWindow_quYu.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        popupWindow_quYu.showAsDropDown(view_line);
    }

    private void sureSelector() {
        // Same capture as the left-click handler: unchecked children of the current parent join
        // cancelAreaIds before the list is serialized.
        for (int k = 0; k < adapter_right.map.size(); k++) {
            if (!adapter_right.map.get(k)) {

                if (!cancelAreaIds.contains(list_right.get(k).getId())) {
                    cancelAreaIds.add(list_right.get(k).getId());
                }
            }
        }
        String str_id = "";
        // Joins the ids with commas; for example, ["3","7"] gives "3,7", and an empty list gives
        // "", which sends no exclusions.
        for (int k = 0; k < cancelAreaIds.size(); k++) {
            str_id = str_id + cancelAreaIds.get(k) + ",";
        }
        if (str_id.length() > 0) {
            exceptAreaIds = str_id.substring(0, str_id.length() - 1);
            LogUtils.d(TAG, "11111111111111selectorCity: " + exceptAreaIds);
        } else {
            exceptAreaIds = "";
        }
        inidata(1);
    }

    private ListView lv_left, lv_right;

    /**
     * Loads the top-level areas (empty parent_id, show_self "1"). A new left adapter is built,
     * entries found in cancelAreaIds are marked unchecked, the first entry is selected, and its
     * children are fetched. The response must hold at least one entry, because index 0 is read.
     */
    private void getAreaData() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token", "").toString());
        map.put("parent_id", "");
        map.put("show_self", "1");
        new BaseTask(this, "member/" + SPUtils.get(this, "munberid", "") + "/order/0/area", map, "get", "no").handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                Log.d(TAG, "onSuccess: ttt" + response);
                ProvinceMode model = JSONUtils.parseJSON(response, ProvinceMode.class);
                if (model.getData() != null) {
                    list_left.clear();
                    list_left.addAll(model.getData());
                    adapter_left = new QuYuAdapter(list_left, QueryActivity.this);
                    for (int k = 0; k < cancelAreaIds.size(); k++) {
                        Log.d(TAG, "1111111list_cancle: " + cancelAreaIds.get(k));
                    }
                    for (int k = 0; k < list_left.size(); k++) {
                        Log.d(TAG, "1111111list_left " + list_left.get(k).getId());
                    }
                    for (int k = 0; k < list_left.size(); k++) {
                        for (int j = 0; j < cancelAreaIds.size(); j++) {

                            if (cancelAreaIds.get(j).equals(list_left.get(k).getId())) {
                                adapter_left.map_cb.put(k, false);
                            }
                        }
                    }
                    lv_left.setAdapter(adapter_left);
                    leftSelectedPosition = 0;
                    adapter_left.setSelectItem(0);
                    adapter_left.notifyDataSetChanged();
                    // The checkbox listener belongs to the adapter instance, so it has to be
                    // attached again after adapter_left is replaced.
                    setonclick();
                    getAreaData(list_left.get(0).getId());
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Area filter sent with each query. update clears it when a new place is chosen, and the
     * tv_noData click fills it with the suggested ids.
     */
    String area_id = "";

    /**
     * With an empty parent_id this reloads the left list into the existing adapter and recurses
     * for its first entry. Otherwise the children replace list_right in a new adapter, and any
     * child found in cancelAreaIds starts unchecked.
     */
    private void getAreaData(String parent_id) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token", "").toString());
        map.put("parent_id", parent_id);
        map.put("show_self", "1");
        LogUtils.d(TAG, "11111111parent_id: " + parent_id);
        new BaseTask(this, "member/" + SPUtils.get(this, "munberid", "") + "/order/0/area", map, "get", "no").handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                Log.d(TAG, "onSuccess: ttt" + response);
                ProvinceMode model = JSONUtils.parseJSON(response, ProvinceMode.class);
                if (model.getData() != null) {
                    if (parent_id.equals("")) {
                        list_left.clear();
                        list_left.addAll(model.getData());
                        adapter_left.setSelectItem(0);
                        adapter_left.notifyDataSetChanged();
                        getAreaData(list_left.get(0).getId());
                    } else {
                        list_right.clear();
                        list_right.addAll(model.getData());
                        adapter_right = new QuYuRightAdapter(list_right, QueryActivity.this);
                        for (int k = 0; k < list_right.size(); k++) {
                            if (cancelAreaIds.contains(list_right.get(k).getId())) {
                                adapter_right.map.put(k, false);
                            }
                        }
                        lv_right.setAdapter(adapter_right);
                        adapter_right.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Fetches the children of a parent that is not the current left entry. When isClear is false
     * they are all added to cancelAreaIds; when true they are removed. Only cancelAreaIds changes,
     * because those children are not shown on the right.
     */
    private void getRightData(String parent_id, boolean isClear) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token", "").toString());
        map.put("parent_id", parent_id);
        map.put("show_self", "1");
        LogUtils.d(TAG, "11111111parent_id: " + parent_id);
        new BaseTask(this, "member/" + SPUtils.get(this, "munberid", "") + "/order/0/area", map, "get", "no").handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                Log.d(TAG, "onSuccess: ttt" + response);
                final ProvinceMode model = JSONUtils.parseJSON(response, ProvinceMode.class);
                if (model.getData() != null) {
                    // The containment checks keep cancelAreaIds free of duplicate ids when the
                    // same parent is toggled again.
                    if (!isClear) {
                        for (int j = 0; j < model.getData().size(); j++) {
                            if (!cancelAreaIds.contains(model.getData().get(j).getId())) {
                                cancelAreaIds.add(model.getData().get(j).getId());
                            }
                        }
                    }
                    if (isClear) {
                        for (int k = 0; k < model.getData().size(); k++) {
                            if (cancelAreaIds.contains(model.getData().get(k).getId())) {
                                cancelAreaIds.remove(cancelAreaIds.indexOf(model.getData().get(k).getId()));//将该区域的下级地区从list中删除
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail() {
            }
        });

    }

    /**
     * Handles the left-row checkboxes. For the current parent the visible right map is changed
     * directly. For any other parent its children are not loaded, so getRightData fetches them and
     * updates cancelAreaIds after the response arrives.
     */
    public void setonclick() {
        adapter_left.setOnItemClickLitener(new QuYuAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(int pos, CheckBox cb) {
                Log.d(TAG, "onItemClick: " + String.valueOf(adapter_left.map_cb.get(pos)));
                if (pos == leftSelectedPosition) {
                    // Unchecking the current parent unchecks every child and adds the parent id
                    // and all of its child ids to cancelAreaIds. Checking it again does the
                    // reverse.
                    if (adapter_left.map_cb.get(pos)) {
                        adapter_left.notifyDataSetChanged();
                        lv_left.setAdapter(adapter_left);
                        adapter_left.map_cb.put(leftSelectedPosition, false);//取消选中的左侧区域
                        for (int j = 0; j < adapter_right.map.size(); j++) {
                            adapter_right.map.put(j, false);
                        }
                        adapter_right.notifyDataSetChanged();
                        int num = 0;
                        for (int j = 0; j < cancelAreaIds.size(); j++) {
                            if (list_left.get(pos).getId().equals(cancelAreaIds.get(j).toString())) {
                                num++;
                            }
                        }
                        if (num == 0) {
                            cancelAreaIds.add(list_left.get(pos).getId());
                        }
                        for (int j = 0; j < list_right.size(); j++) {
                            if (!cancelAreaIds.contains(list_right.get(j).getId())) {
                                cancelAreaIds.add(list_right.get(j).getId());
                            }
                        }

                    } else {
                        adapter_left.notifyDataSetChanged();
                        lv_left.setAdapter(adapter_left);
                        adapter_left.map_cb.put(leftSelectedPosition, true);
                        for (int j = 0; j < adapter_right.map.size(); j++) {
                            adapter_right.map.put(j, true);
                        }
                        adapter_right.notifyDataSetChanged();
                        for (int j = 0; j < cancelAreaIds.size(); j++) {
                            if (list_left.get(pos).getId().equals(cancelAreaIds.get(j))) {
                                cancelAreaIds.remove(j);
                            }
                        }
                        for (int j = 0; j < list_right.size(); j++) {
                            for (int k = 0; k < cancelAreaIds.size(); k++) {
                                if (list_right.get(j).getId().equals(cancelAreaIds.get(k))) {
                                    cancelAreaIds.remove(k);
                                }
                            }
                        }
                    }

                } else {
                    // For a parent that is not current, the children are fetched only when the
                    // parent id was not already in cancelAreaIds. A parent that was already
                    // unchecked therefore gets no second request.
                    if (adapter_left.map_cb.get(pos)) {
                        adapter_left.notifyDataSetChanged();
                        lv_left.setAdapter(adapter_left);
                        adapter_left.map_cb.put(pos, false);
                        int num = 0;
                        for (int j = 0; j < cancelAreaIds.size(); j++) {
                            if (list_left.get(pos).getId().equals(cancelAreaIds.get(j).toString())) {
                                num++;
                            }
                        }
                        if (num == 0) {
                            cancelAreaIds.add(list_left.get(pos).getId());
                            getRightData(list_left.get(pos).getId(), false);
                        }
                    } else {

                        adapter_left.notifyDataSetChanged();
                        lv_left.setAdapter(adapter_left);
                        adapter_left.map_cb.put(pos, true);
                        for (int j = 0; j < cancelAreaIds.size(); j++) {
                            if (list_left.get(pos).getId().equals(cancelAreaIds.get(j))) {
                                cancelAreaIds.remove(j);
                                getRightData(list_left.get(pos).getId(), true);
                            }
                        }

                    }

                }
            }
        });
    }


    /**
     * Posts the selected ids with type "1" and the current advert parameters. On status "200",
     * "setEmpty" is sent through ClassEventSureArea. The given intent starts on any success
     * callback whatever the status, and never on failure.
     */
    private void commitPlace(String areaIds, String areaType, final Intent intent) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token", "").toString());
        map.put("area_id", areaIds);
        map.put("area_type", areaType);
        map.put("type", "1");
        map.put("advert_id", advert_id);
        map.put("advert_time", str_shiChang);
        map.put("rate", rate);
        map.put("start_at", start_at);
        map.put("end_at", end_at);
        LogUtils.d(TAG, "commitPlace: advert_id/" + advert_id + "/advert_time/" + str_shiChang + "/rate/" + rate + "/start_at/" + start_at + "/end_at/" + end_at);
        new BaseTask(this, "member/" + SPUtils.get(MyApplication.context, "munberid", "").toString() + "/order/area", map, "post", "d").handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d(TAG, "1111111111111commitPlace: " + response);
                if (response != null) {
                    Code code = JSONUtils.parseJSON(response, Code.class);
                    if (code.getStatus().equals("200")) {
                        ClassEventSureArea.setMessage("setEmpty");
                    }
                }
                startActivity(intent);
            }

            @Override
            public void onFail() {

            }
        });
    }

    private void findView() {
        // Registered before the first load, so a place or date message sent while the screen is
        // open reaches update.
        ClassEventQuery.getClassEvent().addObserver(this);
        // QueryAdapter receives list and list_selected. This class mutates both and then calls
        // notifyDataSetChanged, so adapter mode "1" is used only for type "1" and "2" for every
        // other type.
        if (getIntent().getStringExtra("type").equals("1"))
            queryAdapter = new QueryAdapter(list, this, list_selected, "1");
        else
            queryAdapter = new QueryAdapter(list, this, list_selected, "2");
        findViewById(R.id.tv_map).setOnClickListener(this);
        cb_map = (CheckBox) findViewById(R.id.cb_map);
        ll_map = (RelativeLayout) findViewById(R.id.ll_map);
        rl_list = (RelativeLayout) findViewById(R.id.rl_list);
        tv_selectAll = (TextView) findViewById(R.id.tv_select_all);
        tv_price = (TextView) findViewById(R.id.tv_price);
        rl_bottom = (LinearLayout) findViewById(R.id.rl_bottom);
        tv_noData = (TextView) findViewById(R.id.tv_noData);
        tv_noData.setOnClickListener(this);
        findViewById(R.id.iv_banck).setOnClickListener(this);
        rl_noData = (LinearLayout) findViewById(R.id.rl_query_noData);
        rl_paiXu = (RelativeLayout) findViewById(R.id.rl_paiXu);
        rl_paiXu.setOnClickListener(this);
        findViewById(R.id.rl_quYu_selector).setOnClickListener(this);
        findViewById(R.id.rl_shaiXuan).setOnClickListener(this);
        tv_paiXu = (TextView) findViewById(R.id.tv_paiXu);
        tv_quYu = (TextView) findViewById(R.id.tv_quYu_selector);
        tv_shaiXuan = (TextView) findViewById(R.id.tv_shaiXuan);
        iv_paiXu = (ImageView) findViewById(R.id.iv_paiXu);
        iv_quYu = (ImageView) findViewById(R.id.iv_quYu_selector);
        iv_shaiXuan = (ImageView) findViewById(R.id.iv_shaiXuan);
        view_line = findViewById(R.id.view_line_query);
        listView = (PullToRefreshListView) findViewById(R.id.lv_query);
        tv_selectorPlace = (TextView) findViewById(R.id.tv_selectPlace);
        tv_startTime = (TextView) findViewById(R.id.tv_startTime);
        tv_endTime = (TextView) findViewById(R.id.tv_endTime);
        findViewById(R.id.rl_selectorPlace).setOnClickListener(this);
        findViewById(R.id.rl_date).setOnClickListener(this);
        listView.setAdapter(queryAdapter);
        // Only pull-up is enabled. It increments page and appends through inidata(2); the
        // pull-down callback is empty.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                inidata(2);
            }
        });
        tv_selectorPlace.setText(getIntent().getStringExtra("area"));
        startAt = getIntent().getStringExtra("start_at");
        endAt = getIntent().getStringExtra("end_at");
        // Each date extra must be at least five characters long, because the display text is cut
        // with substring(5).
        LogUtils.d(TAG, "11111111111111startAt " + startAt.substring(5, startAt.length()));
        LogUtils.d(TAG, "11111111111111endAt " + endAt.substring(5, startAt.length()));
        tv_startTime.setText(startAt.substring(5, startAt.length()));
        tv_endTime.setText(endAt.substring(5, endAt.length()));
        // The label matches the first paiXu option, but sort stays empty until an option is
        // picked.
        tv_paiXu.setText("屏幕降序");
        rl_selected = (RelativeLayout) findViewById(R.id.tv_selected_query);
        rl_selected.setOnClickListener(this);
        findViewById(R.id.tv_all_selected).setOnClickListener(this);
        findViewById(R.id.tv_sure_query).setOnClickListener(this);
        findViewById(R.id.rl_calendar).setOnClickListener(this);
        final EditText ed_serch = (EditText) findViewById(R.id.et_serch_query);
        ed_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second search box shows its cursor on tap and closes whichever popup is
                // open, resetting all three headers.
                ed_serch.setCursorVisible(true);
                if (popupWindow_paiXu != null && popupWindow_paiXu.isShowing()) {
                    popupWindow_paiXu.dismiss();
                    isSelectorPaiXu = false;
                    tv_quYu.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_quYu.setImageResource(R.drawable.drop_downicon);
                    tv_paiXu.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_paiXu.setImageResource(R.drawable.drop_downicon);
                    tv_shaiXuan.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_shaiXuan.setImageResource(R.drawable.drop_downicon);
                }
                if (popupWindow_quYu != null && popupWindow_quYu.isShowing()) {
                    popupWindow_quYu.dismiss();
                    isSelectorQuYu = false;
                    tv_quYu.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_quYu.setImageResource(R.drawable.drop_downicon);
                    tv_paiXu.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_paiXu.setImageResource(R.drawable.drop_downicon);
                    tv_shaiXuan.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_shaiXuan.setImageResource(R.drawable.drop_downicon);
                }
                if (popupWindow_shaiXuan != null && popupWindow_shaiXuan.isShowing()) {
                    popupWindow_shaiXuan.dismiss();
                    isSelectorShaiXuan = false;
                    tv_quYu.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_quYu.setImageResource(R.drawable.drop_downicon);
                    tv_paiXu.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_paiXu.setImageResource(R.drawable.drop_downicon);
                    tv_shaiXuan.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_shaiXuan.setImageResource(R.drawable.drop_downicon);
                }
            }
        });
        ed_serch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //判断是否是搜索键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Log.d(TAG, "onEditorAction: ddddddddddddddddddddd" + keyword);
                    // Same search flow as the address box: the keyword is stored and page 1 is
                    // reloaded.
                    keyword = ed_serch.getText().toString();
                    inidata(1);
                    return true;
                }
                return false;
            }
        });
        tv_sum = (TextView) findViewById(R.id.tv_sum_select);
        tv_sum_web = (TextView) findViewById(R.id.tv_sum_web);
        // The first page request starts before the item listener is attached; its result arrives
        // asynchronously through BaseTask's callback.
        inidata(1);
        queryAdapter.setOnItemClickLitener(new QueryAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(int position) {
                // Rows marked "所选地区余量不足" cannot be selected, and tapping one shows that text as a
                // toast.
                if(!"所选地区余量不足".equals(list.get(position).getCant_buy_date()))
                {
                    // With nothing selected, totalPrice is set to this row's rounded price instead
                    // of being added to. This starts the sum fresh even if an earlier value was
                    // left in the field.
                    if (list_selected.size() == 0) {
                        selectedCount++;
                        list_selected.add(list.get(position).getArea_id());
                        list_mid.clear();
                        for (int i = 0; i < list_sava.size(); i++) {
                            list_mid.add(list_sava.get(i).getArea_id());
                        }
                        if (!list_mid.contains(list.get(position).getArea_id())) {
                            list_sava.add(list.get(position));
                            totalPrice = two(Double.parseDouble(list.get(position).getTotal_price()));
                            tv_price.setText("(¥" + twoString(totalPrice) + ")");
                        }
                        queryAdapter.notifyDataSetChanged();
                        if (selectedCount < 10) {
                            ImageUtils.ViewHeightAndWith(tv_sum, 36, 36);
                            ImageUtils.ViewHeightAndWith(tv_sum_web, 36, 36);
                            tv_sum.setVisibility(View.VISIBLE);
                            tv_sum_web.setVisibility(View.VISIBLE);
                            tv_sum.setText(selectedCount + "");
                            tv_sum_web.setText(selectedCount + "");
                        } else {
                            ImageUtils.ViewHeightAndWith(tv_sum, 41, 41);
                            ImageUtils.ViewHeightAndWith(tv_sum_web, 41, 41);
                            tv_sum.setVisibility(View.VISIBLE);
                            tv_sum_web.setVisibility(View.VISIBLE);
                            tv_sum.setText(selectedCount + "");
                            tv_sum_web.setText(selectedCount + "");
                        }
                    } else {
                        // A tap on a row that is already selected does nothing here; rows are
                        // removed only through deselect-all or the selected-areas dialog.
                        if (!list_selected.contains(list.get(position).getArea_id())) {
                            selectedCount++;
                            list_selected.add(list.get(position).getArea_id());
                            list_mid.clear();
                            for (int i = 0; i < list_sava.size(); i++) {
                                list_mid.add(list_sava.get(i).getArea_id());
                            }
                            if (!list_mid.contains(list.get(position).getArea_id())) {
                                list_sava.add(list.get(position));
                                totalPrice = add(totalPrice, Double.parseDouble(list.get(position).getTotal_price()));
                                tv_price.setText("(¥" + twoString(totalPrice) + ")");
                            }
                            queryAdapter.notifyDataSetChanged();
                            tv_sum.setVisibility(View.VISIBLE);
                            tv_sum_web.setVisibility(View.VISIBLE);
                            if (selectedCount < 10) {
                                ImageUtils.ViewHeightAndWith(tv_sum, 36, 36);
                                ImageUtils.ViewHeightAndWith(tv_sum_web, 36, 36);
                            } else {
                                ImageUtils.ViewHeightAndWith(tv_sum, 41, 41);
                                ImageUtils.ViewHeightAndWith(tv_sum_web, 41, 41);
                            }
                            tv_sum.setText(selectedCount + "");
                            tv_sum_web.setText(selectedCount + "");

                        }
                    }
                    // Counts selected ids present in the loaded rows. For example, with four rows
                    // of which one is marked insufficient, selectableCount is 3, and the third
                    // selection makes includedSelectedCount 3, which flips the label to "取消全选".
                    includedSelectedCount = 0;
                    //判断已选的是否都包含在列表内
                    for (int k = 0; k < list_selected.size(); k++) {
                        for (int j = 0; j < list.size(); j++) {
                            if (list_selected.get(k).equals(list.get(j).getArea_id()))
                                includedSelectedCount++;
                        }
                    }
                    LogUtils.d(TAG, "222222222include: " + includedSelectedCount + "/" + selectableCount);
                    if (includedSelectedCount == selectableCount) {
                        isselectAll = true;
                        tv_selectAll.setText("取消全选");
                    }
                }
                else {
                    ToastMgr.builder.display("所选地区余量不足");
                }

            }
        });
    }

    /**
     * Sums the exact BigDecimal values of both doubles, then rounds through the ".00" pattern with
     * US symbols so that the text always uses '.' and parses back. For example, 0.1 + 0.2 first
     * gives 0.30000000000000004, which formats to ".30" and parses to 0.3.
     */
    public double add(double a, double b) {
        BigDecimal b1 = new BigDecimal(Double.valueOf(a));
        BigDecimal b2 = new BigDecimal(Double.valueOf(b));
        DecimalFormat df = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));
        Log.d(TAG, "addccccccccc: " + b1.add(b2).doubleValue());
        String ab = df.format(b1.add(b2).doubleValue());
        Log.d(TAG, "addccccccccc: " + ab);
        return Double.parseDouble(ab);
    }

    public double two(double a) {
        // Rounds one value to two decimals the same way; 12.5 formats to "12.50" and parses back
        // to 12.5.
        DecimalFormat df = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));


        return Double.parseDouble(df.format(a));
    }

    public double sub(double a, double b) {
        // Subtraction counterpart of add, used when deselect-all removes prices from totalPrice.
        BigDecimal b1 = new BigDecimal(Double.valueOf(a));
        BigDecimal b2 = new BigDecimal(Double.valueOf(b));
        DecimalFormat df = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));
        String ab = df.format(b1.subtract(b2).doubleValue());
        return Double.parseDouble(ab);
    }

    public String twoString(double a) {
        // Display format for the price. It uses the default locale, and the ".00" pattern has no
        // integer digit, so 0.5 shows as ".50" inside "(¥…)".
        DecimalFormat df = new DecimalFormat(".00");
        return df.format(a);
    }

    /**
     * type 1 is a fresh load: it refetches advert metadata, clears the rows and resets page to 1.
     * type 2 appends the next page. The metadata request and the area request run independently,
     * so their responses can arrive in either order.
     */
    private void inidata(final int type) {
        if (type == 1) {
            list_data.clear();
            list_paiXu.clear();
            list_shiChang.clear();
            list_weiZhi.clear();
            list.clear();
            // Rebuilds the two fixed paiXu options that showPaiXuPopup displays.
            list_paiXu.add("屏幕降序");
            list_paiXu.add("屏幕升序");
            Map<String, String> map = new HashMap<>();
            map.put("token", SPUtils.get(this, "token", "").toString());
            map.put("type", "1");
            new BaseTask(this, "advert", map, "get", "nod").handleResponse1(new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    LogUtils.d(TAG, "onSuccess: " + response);
                    if (response != null) {
                        QueryModel model = JSONUtils.parseJSON(response, QueryModel.class);
                        if (model.getData().getAdvert_position() != null) {
                            list_data.addAll(model.getData().getAdvert_position());
                            for (int i = 0; i < list_data.size(); i++) {
                                list_weiZhi.add(list_data.get(i).getName());
                            }
                            for (int i = 0; i < list_data.size(); i++) {
                                // For the position matching advert_id_double, its name is stored
                                // and its time options become list_shiChang, which addview turns
                                // into radio buttons.
                                if (advert_id_double.equals(list_data.get(i).getId())) {
                                    position_weizhi = list_data.get(i).getName();
                                    for (int j = 0; j < list_data.get(i).getTime_list().size(); j++) {
                                        list_shiChang.add(list_data.get(i).getTime_list().get(j));
                                    }
                                }
                            }

                        }

                    }
                }

                @Override
                public void onFail() {

                }
            });
        }
        if (type == 1) {
            page = 1;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token", "").toString());
        map.put("advert_id", advert_id);
        LogUtils.d(TAG, "2222222222advert_id " + getIntent().getStringExtra("advert_id"));
        // substring(0) returns the whole string, so the time is sent unchanged.
        map.put("advert_time", str_shiChang.substring(0));
        map.put("rate", rate);
        map.put("start_at", start_at);
        map.put("end_at", end_at);
        map.put("sort", sort);
        map.put("except_area_id", exceptAreaIds);
        map.put("page", page + "");
        map.put("keyword", keyword);
        map.put("area_id", area_id);
        LogUtils.d(TAG, "map: advert_time/" + str_shiChang + "substring" + "/rate/" + rate + "/start_at/" + start_at + "/end_at/" + end_at + "area_id/" + area_id);
        Log.d(TAG, "member: " + SPUtils.get(MyApplication.context, "munberid", ""));
        new BaseTask(this, "member/" + SPUtils.get(MyApplication.context, "munberid", "").toString() + "/confirm-area", map, "get", "no").handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d(TAG, "111111onSuccess: " + response);
                // Ends the pull indicator before the status is checked, so it stops on any
                // response.
                listView.onRefreshComplete();
                if (response != null) {
                    QueryModel2 model = JSONUtils.parseJSON(response, QueryModel2.class);
                    if (model.getStatus().equals("200")) {
                        // list is cleared again for type 1 so that rows added between the earlier
                        // clear and this response are dropped.
                        if (type == 1) {
                            list.clear();
                        }
                        selectableCount = 0;
                        listView.setVisibility(View.VISIBLE);
                        rl_noData.setVisibility(View.GONE);
                        if (model.getData() != null) {
                            list.addAll(model.getData());
                            // A non-null page re-enables pull-up. A null page after page 1 shows
                            // "没有更多了" and disables pulling; page keeps the incremented value.
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        }
                        if (model.getData() == null && page > 1) {
                            LogUtils.d(TAG, "onSuccess: list.size();" + list.size());
                            ToastMgr.builder.display("没有更多了");
                            listView.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                        queryAdapter.notifyDataSetChanged();
                        // selectableCount is recounted over every loaded row, across all appended
                        // pages.
                        for (int i = 0; i < list.size(); i++) {
                            if (!"所选地区余量不足".equals(list.get(i).getCant_buy_date())) {
                                selectableCount++;
                            }
                        }
                        includedSelectedCount = 0;
                        //判断已选的是否都包含在列表内
                        for (int j = 0; j < list_selected.size(); j++) {

                            for (int k = 0; k < list.size(); k++) {
                                if (list_selected.get(j).equals(list.get(k).getArea_id()))
                                    includedSelectedCount++;
                            }
                        }
                        // The label shows "取消全选" only when every selectable loaded row is selected
                        // and at least one is. For example, 5 selectable and 5 included sets
                        // isselectAll; 0 and 0, or 5 and 4, clears it.
                        if ((selectableCount == 0 && includedSelectedCount == 0) || (selectableCount != includedSelectedCount)) {
                            isselectAll = false;
                            tv_selectAll.setText("全选");
                        } else {
                            isselectAll = true;
                            tv_selectAll.setText("取消全选");
                        }
                    }
                    // Status 603 hides the list and shows the suggested areas from QueryModel3.
                    // With suggestions the text is clickable and leads to the tv_noData case;
                    // without them a plain message is shown and clicks are off.
                    if (model.getStatus().equals("603")) {
                        rl_noData.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        QueryModel3 model3 = JSONUtils.parseJSON(response, QueryModel3.class);
                        if (model3.getData() != null) {
                            list_model3.clear();
                            list_model3.addAll(model3.getData());
                            LogUtils.d(TAG, "222222222list_model3: " + list_model3.size());
                            String areaid = "";
                            for (int i = 0; i < list_model3.size(); i++) {
                                areaid = areaid + list_model3.get(i).getArea_name() + ",";
                            }
                            if (areaid.length() > 0) {
                                str_noData = areaid.substring(0, areaid.length() - 1);
                                LogUtils.d(TAG, "11111111111111query: " + str_noData);
                            }
                            // The colored span starts at 14, the length of the fixed prefix
                            // "您选择的区域还没有屏幕请点击", and spans str_noData's length, so exactly the
                            // joined area names are highlighted.
                            SpannableString matcherSearchTitle = new SpannableString("您选择的区域还没有屏幕请点击" + str_noData + "查看对应区域屏幕业务");
                            matcherSearchTitle.setSpan(new ForegroundColorSpan(
                                            Color.parseColor("#ea9061")), 14, 14 + str_noData.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv_noData.setText(matcherSearchTitle);
                            tv_noData.setClickable(true);
                        } else {
                            tv_noData.setText("所选地区屏幕正在推广，请查看其它地区");
                            tv_noData.setClickable(false);
                        }
                    }

                }
            }

            @Override
            public void onFail() {
                listView.onRefreshComplete();
            }
        });
    }


    private void showPaiXuPopup() {
        View layout = LayoutInflater.from(this).inflate(R.layout.layout_popup_paixu, null);
        // The popup is as wide as the screen and only as tall as its content. It is rebuilt on
        // each open from list_paiXu.
        popupWindow_paiXu = new Pop(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView listView = (ListView) layout.findViewById(R.id.lv_paiXu);
        listView.setAdapter(new Baseadapter<String>(list_paiXu, this, R.layout.item_popup_paixu) {
            @Override
            public void convert(ViewHolder holder, String str) {
                holder.setText(R.id.tv_paixu, str);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 sets "desc" and position 1 sets "asc"; either closes the popup,
                // resets the header and reloads page 1. The header label text is not changed.
                if (position == 0) {
                    sort = "desc";
                    popupWindow_paiXu.dismiss();
                    isSelectorPaiXu = false;
                    tv_paiXu.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_paiXu.setImageResource(R.drawable.drop_downicon);
                    inidata(1);
                }
                if (position == 1) {
                    sort = "asc";
                    popupWindow_paiXu.dismiss();
                    isSelectorPaiXu = false;
                    tv_paiXu.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_paiXu.setImageResource(R.drawable.drop_downicon);
                    inidata(1);
                }
            }
        });
        popupWindow_paiXu.setOutsideTouchable(false);
        popupWindow_paiXu.setFocusable(false);
        popupWindow_paiXu.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        popupWindow_paiXu.showAsDropDown(view_line);
    }

    private void showShaiXuanPopup() {
        // Starts as chosen; a chip tap clears it until addview finds or the user picks a time
        // option.
        radiobuttonSelect = true;
        View layout = LayoutInflater.from(this).inflate(R.layout.layout_popup_shaixuan, null);
        popupWindow_shaiXuan = new Pop(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        flowLayout_shaiXuan = (FlowLayout) layout.findViewById(R.id.fl_popup_shaiXuan);
        final FlowRadioGroup group = (FlowRadioGroup) layout.findViewById(R.id.rg_popup);
        SeekBar sb_pinCi = (SeekBar) layout.findViewById(R.id.sb_popup_pinCi);
        tv_pinCi = (TextView) layout.findViewById(R.id.tv_pinCi);
        // The listener and tv_pinCi are set up before setProgress, so the label can follow the
        // initial value. The rate text must be an integer for parseInt; "30" gives progress 30.
        sb_pinCi.setOnSeekBarChangeListener(this);
        sb_pinCi.setProgress(Integer.parseInt(rate_double) * 100 / 100);
        final List<TextView> tv_select = new ArrayList<>();
        LogUtils.d(TAG, "1111111111position_weizhi: " + position_weizhi);
        LogUtils.d(TAG, "333333333333 " + rate_double + "/" + advert_id_double + "/" + str_shiChang_double);
        for (int i = 0; i < list_weiZhi.size(); i++) {
            final TextView tv = (TextView) mInflater.inflate(R.layout.tv_shaixuan_position, flowLayout_shaiXuan, false);
            tv.setText(list_weiZhi.get(i));
            flowLayout_shaiXuan.addView(tv);
            tv_select.add(tv);
            // Highlights the chip whose name matches the position with id advert_id_double, the
            // last applied position.
            for (int j = 0; j < list_data.size(); j++) {
                if (advert_id_double.equals(list_data.get(j).getId())) {
                    Log.d(TAG, "showShaiXuanPopup: " + list_data.get(j).getId());
                    if (list_data.get(j).getName().equals(list_weiZhi.get(i))) {
                        tv.setSelected(true);
                        tv.setBackgroundColor(Color.parseColor("#ea9061"));
                    }
                }
            }

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing another position voids the time choice, refills list_shiChang with
                    // that position's times and rebuilds the radio group. setRaidBtnAttribute
                    // restores the choice if str_shiChang is among the new times.
                    radiobuttonSelect = false;
                    for (int k = 0; k < tv_select.size(); k++) {
                        tv_select.get(k).setSelected(false);
                        tv_select.get(k).setBackgroundResource(R.drawable.tv_position_style);
                    }
                    tv.setSelected(true);
                    tv.setBackgroundColor(Color.parseColor("#ea9061"));
                    position_weizhi = tv.getText().toString();
                    LogUtils.d(TAG, "2222222222position_weizhi: " + tv.getText().toString());
                    for (int j = 0; j < list_data.size(); j++) {
                        if (position_weizhi.equals(list_data.get(j).getName())) {
                            list_shiChang.clear();
                            for (int k = 0; k < list_data.get(j).getTime_list().size(); k++) {
                                list_shiChang.add(list_data.get(j).getTime_list().get(k));
                            }
                        }
                    }
                    addview(group);
                }
            });
        }
        addview(group);
        layout.findViewById(R.id.tv_sure_shaiXuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (radiobuttonSelect) {
                    for (int i = 0; i < list_data.size(); i++) {
                        // Maps the chosen position name back to its id; if two positions shared a
                        // name, the last one would win.
                        if (position_weizhi.equals(list_data.get(i).getName())) {
                            advert_id = list_data.get(i).getId();
                        }
                    }
                    // Rate is the slider label's text before "次"; "40次/天" gives "40".
                    rate = tv_pinCi.getText().toString().split("次")[0];
                    // Only a real change to rate, position or time clears the selection and
                    // reloads, because the loaded rows and prices were computed for the old
                    // parameters. An unchanged confirm just closes the popup.
                    if (!rate_double.equals(rate) || !advert_id_double.equals(advert_id) || !str_shiChang_double.equals(str_shiChang)) {
                        rate_double = rate;
                        advert_id_double = advert_id;
                        str_shiChang_double = str_shiChang;
                        LogUtils.d(TAG, "3333333333334444444" + rate_double + "/" + advert_id_double + "/" + str_shiChang_double);
                        list_selected.clear();
                        list_shiChang.clear();
                        list_weiZhi.clear();
                        list_sava.clear();
                        tv_price.setText("");
                        selectedCount = 0;
                        isselectAll = false;
                        tv_selectAll.setText("全选");
                        totalPrice = 0;
                        queryAdapter.notifyDataSetChanged();
                        tv_sum.setVisibility(View.GONE);
                        tv_sum_web.setVisibility(View.GONE);
                        inidata(1);
                    }
                    popupWindow_shaiXuan.dismiss();
                    tv_shaiXuan.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_shaiXuan.setImageResource(R.drawable.drop_downicon);
                    isSelectorShaiXuan = false;
                } else {
                    ToastMgr.builder.display("请选择广告时长");
                }
            }
        });
        popupWindow_shaiXuan.setOutsideTouchable(false);
        popupWindow_shaiXuan.setFocusable(false);
        popupWindow_shaiXuan.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        popupWindow_shaiXuan.showAsDropDown(view_line);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.d(TAG, "onProgressChanged: " + progress);
        // Values below 10 show as 10, and others round down to a multiple of 10: 9 gives "10次/天"
        // and 57 gives "50次/天". This label, not the raw progress, becomes the rate.
        if (progress < 10) {
            tv_pinCi.setText("10次/天");
        } else {
            tv_pinCi.setText(progress / 10 * 10 + "次/天");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void addview(FlowRadioGroup rg) {
        // Buttons are recreated from list_shiChang with ids 0..n-1. The id equals the index in
        // radiobutton that each click handler captures.
        rg.removeAllViews();
        radiobutton = new ArrayList<>();
        String text;
        int i = 0;
        for (String time : list_shiChang) {
            text = time;
            RadioButton btn = new RadioButton(this);
            setRaidBtnAttribute(btn, text, i);
            radiobutton.add(btn);
            rg.addView(btn);
            // setRaidBtnAttribute assigns LinearLayout.LayoutParams before addView, and this cast
            // relies on that type.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn.getLayoutParams();
            params.setMargins(3, 0, 15, 15);
            btn.setLayoutParams(params);
            i++;
        }
    }

    private void setRaidBtnAttribute(RadioButton btn, String name, final int i) {
        if (btn == null) {
            return;
        }
        Drawable btnDrawable = ContextCompat.getDrawable(this, R.drawable.checkboxisnotselected);
        // The option equal to the current str_shiChang starts with the selected drawable and marks
        // radiobuttonSelect, so a matching time counts as chosen without a tap.
        if (str_shiChang.equals(name) || str_shiChang == name) {
            btnDrawable = ContextCompat.getDrawable(this, R.drawable.multiselectselected);
            radiobuttonSelect = true;
        }
        // The compound drawable is bounded to 30×30, and a transparent ColorDrawable replaces the
        // default radio circle, so the drawable alone shows the state.
        btnDrawable.setBounds(0, 0, 30, 30);
        btn.setCompoundDrawables(btnDrawable, null, null, null);
        btn.setTextColor(Color.parseColor("#4e4e4e"));
        btn.setButtonDrawable(new ColorDrawable(0));
        btn.setId(i);
        btn.setText(name);
        btn.setTextSize(14);
        btn.setPadding(5, 0, 5, 0);
        btn.setCompoundDrawablePadding(10);
        btn.setGravity(Gravity.CENTER);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Drawable btnDrawable_normal = ContextCompat.getDrawable(QueryActivity.this, R.drawable.checkboxisnotselected);
                btnDrawable_normal.setBounds(0, 0, 30, 30);
                Drawable btnDrawable = ContextCompat.getDrawable(QueryActivity.this, R.drawable.multiselectselected);
                btnDrawable.setBounds(0, 0, 30, 30);
                // Every button is reset to the normal drawable before the tapped one is marked,
                // giving single choice without a RadioGroup check.
                for (int i = 0; i < radiobutton.size(); i++) {
                    radiobutton.get(i).setSelected(false);
                    radiobutton.get(i).setCompoundDrawables(btnDrawable_normal, null, null, null);
                }
                radiobutton.get(i).setCompoundDrawables(btnDrawable, null, null, null);
                radiobutton.get(i).setSelected(true);
                radiobuttonSelect = true;
                // str_shiChang changes immediately on tap, before confirm. The confirm step
                // detects the change by comparing it with str_shiChang_double.
                str_shiChang = radiobutton.get(i).getText().toString();
            }
        });
        btn.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onBackPressed() {

        // Back closes at most one popup per press, checking paiXu, then quYu, then shaiXuan. The
        // activity finishes only when none is showing. The popups are not focusable, so the key
        // reaches here.
        if (popupWindow_paiXu != null && popupWindow_paiXu.isShowing()) {
            isSelectorPaiXu = false;
            tv_paiXu.setTextColor(Color.parseColor("#4e4e4e"));
            iv_paiXu.setImageResource(R.drawable.drop_downicon);
            popupWindow_paiXu.dismiss();
        } else if (popupWindow_quYu != null && popupWindow_quYu.isShowing()) {
            isSelectorQuYu = false;
            tv_quYu.setTextColor(Color.parseColor("#4e4e4e"));
            iv_quYu.setImageResource(R.drawable.drop_downicon);
            popupWindow_quYu.dismiss();
        } else if (popupWindow_shaiXuan != null && popupWindow_shaiXuan.isShowing()) {
            isSelectorShaiXuan = false;
            tv_shaiXuan.setTextColor(Color.parseColor("#4e4e4e"));
            iv_shaiXuan.setImageResource(R.drawable.drop_downicon);
            popupWindow_shaiXuan.dismiss();
        } else {
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, the keyboard is hidden if an EditText has focus and the touch is
        // outside it. The event is always passed on, so the touched view still responds.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // Compares the touch against the EditText's rectangle in window coordinates. The
            // comparisons are strict, so a touch exactly on an edge counts as outside. Focus on a
            // view that is not an EditText returns false.
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A null window token means there is no window to hide the keyboard from, so nothing is
        // done.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 计算ListView所有子项与分割线的高度
     *
     * @param listView ListView对象
     * @return 高度，需在listView.setAdapter()以后调用
     */
    public int measureListViewWrongHeight(ListView listView) {

        // 获取到listView的adapter
        ListAdapter mAdapter = listView.getAdapter();
        if (mAdapter == null) {
            return 0;
        }

        int wrongHeight = 0;
        // listAdapter.getCount()返回数据项的数目
        for (int i = 0; i < mAdapter.getCount(); i++) {

            // getView is called with a null convertView, so each row is inflated fresh. measure(0,
            // 0) passes UNSPECIFIED for both dimensions, letting each row report its natural
            // height.
            View itemView = mAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            itemView.measure(0, 0);
            // getMeasuredHeight表示View的高度
            wrongHeight += itemView.getMeasuredHeight();
        }

        // wrongHeight = 所有项的高度 + 分割线的高度
        // getDividerHeight表示返回分割线的高度
        int measuredHeight = wrongHeight + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
        // For example, 3 rows of height 40 with a divider of 2 give 120 + 2×2 = 124.
        Log.d("Morwen", "wrongHeight = " + measuredHeight);
        return measuredHeight;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result carries no intent and is ignored.
        if (data == null) {
            return;
        }
        // Only request code 10 (the map screen) is handled. Latitude and longitude are read, but
        // only the address and the distance text are shown, joined into a toast.
        if (requestCode == 10) {
            String adress = data.getStringExtra("adress");
            String lat = data.getStringExtra("lat");
            String lon = data.getStringExtra("lon");
            String km = data.getStringExtra("km");
            ToastMgr.builder.display(adress + km);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Any message that is not a String is cast to SelectedAreaModel. area_id is cleared so
        // that the new place alone drives the query; the existing selection is kept.
        if (!(data instanceof String)) {
            area_id = "";
            tv_selectorPlace.setText(((SelectedAreaModel) data).getData().getArea_name());
            inidata(1);
            Log.d(TAG, "update:bbbbbbbbbbbbbbbbbbbb");
        } else {
            Log.d(TAG, "update: aaaaaaaaaaaaaaaaaaaaaaaaaaa");
            // A String message must be "start,end"; text without a comma makes time[1] throw. Each
            // date is shortened with substring(5) for display.
            String[] time = data.toString().split(",");
            start_at = time[0];
            end_at = time[1];
            startAt = start_at.substring(5, start_at.length());
            endAt = end_at.substring(5, end_at.length());
            tv_startTime.setText(startAt);
            tv_endTime.setText(endAt);
            LogUtils.d(TAG, "update: ");
            // A new date range clears the selection, price and badge before reloading, because the
            // rows in list_sava carry prices for the old range.
            list_selected.clear();
            list_shiChang.clear();
            list_weiZhi.clear();
            list_sava.clear();
            tv_price.setText("");
            totalPrice = 0;
            selectedCount = 0;
            tv_sum.setVisibility(View.GONE);
            tv_sum_web.setVisibility(View.GONE);
            queryAdapter.notifyDataSetChanged();
            inidata(1);
        }
    }
}
