/*
 * Shows a paged, pull-to-refresh list of the member's shops with their screens, and lets the user
 * narrow it by area, year-month, screen status and keyword. Three drop-down popups (area, time and
 * status) open from a tab row. The open flags and tab colors track which popup is up, and opening
 * one closes the other two. Filter choices live in selctor_area, time, status and the search box;
 * a selection resets page to 1, clears shopList and calls initdata, whose page-1 response also
 * refills the year and month options. The area popup drills down four levels, each fetched by
 * parent_id, with tag and the position fields recording the progress.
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
 * Views registered with setOnClickListener(this) all land in onClick, which switches on the view
 * id. These are the header back button, the three tabs and the area popup's level tabs and confirm
 * button.
 */
public class ManageScreenActivity extends BaseActivity {
    private static final String TAG = "ManageScreenActivity";
    private RelativeLayout rl_area;
    private RelativeLayout rl_yiying;
    /**
     * tv_area is the area tab label on the main screen. tv_area1 to tv_area4 are the province,
     * city, area and street tab labels inside the area popup, and they are rebound every time
     * showPopup inflates it.
     */
    private TextView tv_area, tv_area1,tv_area2,tv_area3,tv_area4;
    private TextView tv_time;
    private TextView tv_status;

    private List<String> list;
    private LinearLayout ll_noScreen;

    /**
     * Area popup, recreated by every showPopup call, so it stays null until the area tab is first
     * opened.
     */
    private Pop popupWindow;
    private ImageView iv_area;
    private ImageView iv_time;
    private ImageView iv_status;

    /**
     * Open flags for the three popups; onClick toggles on them, and the paths that dismiss a popup
     * also clear its flag and reset the tab colors.
     */
    boolean areaPopupOpen=false;
    boolean timePopupOpen=false;
    boolean statusPopupOpen=false;
    private ListView lv_area;
    private PullToRefreshListView pullListView;
    private EditText et_serch;
    private Baseadapter baseAdapter;
    /**
     * Rows behind the shop list, kept across pages: page-1 responses replace it, later pages
     * append, and the list's item click indexes into it.
     */
    List<ManageScreenMode.DataBean.ShopListBean> shopList = new ArrayList<>();
    private Pop popupWindow_time;
    /**
     * Date entries from the last accepted page-1 response, each holding a year and its months;
     * index i here matches index i in list_year.
     */
    List<ManageScreenMode.DataBean.DateListBean> list_mounth = new ArrayList<>();

    private TimePopupWindowAdapter mounthAdapter;
    private TimePopupWindowAdapter yearAdapter;
    PopupWindowAdapter pAdapter;
    private InputMethodManager imm;
    /**
     * Index of the year last clicked in the time popup, used by the month click to build time; it
     * stays 0 until a year is clicked.
     */
    private int position_time = 0;
    /**
     * Year labels taken from list_mounth in the same order, shown in the time popup's year column.
     */
    List<String> list_year = new ArrayList<>();
    /**
     * Options for the four area levels, each replaced in place by its own fetch. lv_area shows one
     * of them at a time through pAdapter.
     */
    private List<ProvinceMode.DataBean> list_pro = new ArrayList<>();
    private List<ProvinceMode.DataBean> list_city = new ArrayList<>();
    private List<ProvinceMode.DataBean> list_area = new ArrayList<>();
    private List<ProvinceMode.DataBean> list_street = new ArrayList<>();
    /**
     * Drill-down level of the area popup. showPopup resets it to 0, and the first item click turns
     * 0 into 1 (province picked). The city, area and street fetches raise it to 2, 3 and 4 when
     * they return a non-empty list, so those values mean that list is showing. The popup's level
     * tabs set it one below the level they reload (0 to 3), and the confirm button reads it to
     * pick which id to submit.
     */
    int tag=0;
    private RelativeLayout rl_province1;
    private ImageView iv_area1;
    private RelativeLayout rl_city1;
    private ImageView iv_area2;
    private RelativeLayout rl_area1;
    private ImageView iv_area3;
    private RelativeLayout rl_street1;
    private ImageView iv_area4;
    /**
     * Picked index in list_pro, list_city and list_area, -1 until a pick, passed to setSelectItem
     * when a level is rebound. The city, area and street tabs index the parent list with these, so
     * position_province, position_city or position_area must hold a pick before those tabs are
     * used.
     */
    private int position_province=-1;
    private int position_city=-1;
    private int position_area=-1;
    /**
     * True only during the first getProvinceData call, made from initView before lv_area exists;
     * that call builds pAdapter without binding it to a view.
     */
    private boolean isFirstCom=true;
    /**
     * Id sent as the area parameter. Empty means no area filter, and keyword searches always send
     * it empty.
     */
    private String selctor_area="";
    private List<String> list_status=new ArrayList<>();
    private Pop popupWindow_status;
    private RelativeLayout rl_status;
    /**
     * Index in list_status to highlight when the status popup opens: 0, 1 or 2 for the three
     * options in list order.
     */
    private int itemStatus=0;//状态的选择
    /**
     * Highlighted year and month in the time popup, -1 until a month is picked; a month pick made
     * with no year clicked sets item_year to 0.
     */
    private int item_year=-1;
    private int item_mounth=-1;
    /**
     * 1-based page sent to the server; pull-up increments it, filter changes reset it to 1, and
     * onFail takes a pull-up increment back.
     */
    private int page=1;
    /**
     * Screen status filter: "" for all, or "1" / "2" as set by the status popup. These are the
     * same codes that convert maps to the row's status label.
     */
    private String status = "";
    /**
     * Year-month filter, built as year + "-" + month by the month click in the time popup, and
     * empty until then.
     */
    private String time="";

    /**
     * Runs in a fixed order. The status labels are added before any status popup can open.
     * getProvinceData runs while isFirstCom is true, so it does not touch lv_area, which is still
     * null. Page 1 is then requested with no filters, and findView assigns pullListView and the
     * other views that the response callback uses.
     */
    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_instal_business);
        TextView tv_header = (TextView) findViewById(R.id.tv_header);
        tv_header.setText(getString(R.string.manager_screen));
        findViewById(R.id.iv_header_back).setOnClickListener(this);
        ll_noScreen = (LinearLayout) findViewById(R.id.ll_noContent_manageScreen);
        list_status.add("所有");
        list_status.add("正常");
        list_status.add("异常");
        getProvinceData();
        initdata("","","","");
        findView();


    }
    /**
     * Measures the label's rendered text width with its own paint and passes it to
     * ImageUtils.ViewWidth for the image, then shows the image. The popup's tab underlines use
     * this so they follow the label's text length.
     */
    public void mesureTextWidth(TextView textView, ImageView iamgeView) {
        //调用TextView的getPaint()方法
        TextPaint paint = textView.getPaint();
        //调用Paint 的measureText()方法
        float width = paint.measureText(textView.getText().toString());
        //调用imageView的方法
        ImageUtils.ViewWidth(iamgeView,width,1.0);
        iamgeView.setVisibility(View.VISIBLE);

    }

    /**
     * Looks up the tab row, search box and shop list, and wires their touch, click, key, item and
     * refresh listeners; the tab clicks go to onClick.
     */
    private void findView() {
        rl_area = (RelativeLayout) findViewById(R.id.rl_item_area);
        tv_area = (TextView) findViewById(R.id.tv_item_area);
        tv_time = (TextView) findViewById(R.id.tv_item_time);
        tv_status = (TextView) findViewById(R.id.tv_item_status);
        iv_area = (ImageView) findViewById(R.id.iv_item_area);
        iv_time = (ImageView) findViewById(R.id.iv_item_time);
        iv_status= (ImageView) findViewById(R.id.iv_item_status);
        findViewById(R.id.rl_item_time).setOnClickListener(this);
        rl_area.setOnClickListener(this);
        findViewById(R.id.rl_item_status).setOnClickListener(this);
        pullListView = (PullToRefreshListView) findViewById(R.id.lv_instal);
        RelativeLayout rl_searchTab = (RelativeLayout) findViewById(R.id.rl_instal_bussiness);
        et_serch = (EditText) findViewById(R.id.et_instalBusiness);

        // On press the cursor is shown. Returning false leaves the touch to the EditText's own
        // handling, so focus and the keyboard still come up.
        et_serch.setOnTouchListener(new View.OnTouchListener() {


            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    et_serch.setCursorVisible(true);
                }
                return false;
            }
        });
        // Tapping the search box closes any popup and resets all three flags and tab colors, so
        // typing never happens under an open drop-down.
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
                statusPopupOpen=false;
                areaPopupOpen = false;
                timePopupOpen=false;
                tv_area.setTextColor(Color.parseColor("#4e4e4e"));
                iv_area.setImageResource(R.drawable.drop_downicon);
                tv_time.setTextColor(Color.parseColor("#4e4e4e"));
                iv_time.setImageResource(R.drawable.drop_downicon);
                tv_status.setTextColor(Color.parseColor("#4e4e4e"));
                iv_status.setImageResource(R.drawable.drop_downicon);
            }
        });
        // Acts only on Enter key-down, so one press runs one search. It hides the keyboard and
        // loads page 1 by keyword alone. selctor_area, status and time are not cleared, so a later
        // pull refresh sends them together with the keyword. Returning false passes the key on to
        // the EditText.
        et_serch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    //preform search action
                    page = 1;
                    shopList.clear();
                    initdata("", "", "",et_serch.getText().toString());

                }
                return false;
            }
        });
        // Touches on the search row are consumed (return true). They close the area or time popup
        // if one is showing and reset the tab colors; only those two popups are checked here.
        rl_searchTab.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d(TAG, "onTouch: aaaaaaaaaaa");
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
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

                }
                if (popupWindow_time !=null){
                    if (popupWindow_time.isShowing()){
                        timePopupOpen=false;
                        tv_area.setTextColor(Color.parseColor("#4e4e4e"));
                        iv_area.setImageResource(R.drawable.drop_downicon);
                        tv_time.setTextColor(Color.parseColor("#4e4e4e"));
                        iv_time.setImageResource(R.drawable.drop_downicon);
                        tv_status.setTextColor(Color.parseColor("#4e4e4e"));
                        iv_status.setImageResource(R.drawable.drop_downicon);
                        popupWindow_time.dismiss();
                    }
                }



                return true;
            }
        });

        // The pull-to-refresh list's positions run one ahead of shopList, hence position - 1:
        // tapping position 1 opens shopList.get(0). The detail screen gets the shop id plus fixed
        // type and status extras.
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(ManageScreenActivity.this, ShopDetailActivity.class).putExtra("type", "1").putExtra("id", shopList.get(position - 1).getId()).putExtra("status", "3"));

            }
        });
        // BOTH allows pulling down and pulling up. initdata switches the list to DISABLED when
        // page 1 comes back with no rows and back to BOTH when rows arrive.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reloads page 1 with the current filters without clearing shopList. initdata
                // replaces the rows when the response has shops, and keeps the old rows visible
                // when it does not.
                page = 1;
                initdata(selctor_area, status, time, et_serch.getText().toString());

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for the next page with the same filters; the response appends its rows, and
                // onFail steps page back.
                page++;
                initdata(selctor_area, status,time, et_serch.getText().toString());
            }
        });
    }

    /**
     * Fetches the area level under the picked city id. When the response has a data array, it
     * replaces list_area, binds a new adapter with position_area highlighted, and sets tag to 3
     * only for a non-empty list. On an empty list tag stays where it was and the popup shows an
     * empty list. Failures do nothing, leaving lv_area as it was.
     */
    private void getAreaData(String id) {
        Map<String, String> map=new HashMap<>();
        map.put("token", SPUtils.get(ManageScreenActivity.this,"token","").toString());
        map.put("parent_id", id);
        map.put("type","2");
        BaseTask task = new BaseTask(this, "member/munberid/shop/area", map, "get", "d");
        task.handleResponse1(new ResponseListener() {

            @Override
            public void onSuccess(String response) {
                LogUtils.d(TAG, "111111onSuccess:city "+response);
                if (response!=null){
                    ProvinceMode provinceMode = JSONUtils.parseJSON(response, ProvinceMode.class);
                    // A response without a data array leaves list_area, tag and lv_area untouched,
                    // the same rule the city and street fetches follow.
                    if (provinceMode.getData()!=null){
                        list_area.clear();
                        list_area.addAll(provinceMode.getData());
                        if (list_area.size()>0)
                            tag=3;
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

    /**
     * 获取城市信息
     */
    private void getCityData(String id) {
        // Same request as getAreaData, with the province id as parent_id. It replaces list_city,
        // advances tag to 2 only for a non-empty list, and rebinds lv_area with position_city
        // highlighted.
        Map<String, String> map=new HashMap<>();
        map.put("token", SPUtils.get(ManageScreenActivity.this,"token","").toString());
        Log.d(TAG, "getCityData: 111111111"+id);
        map.put("parent_id", id);
        map.put("type","2");
        BaseTask task = new BaseTask(this, "member/munberid/shop/area", map, "get", "d");
        task.handleResponse1(new ResponseListener() {

            @Override
            public void onSuccess(String response) {
                LogUtils.d(TAG, "111111onSuccess:city "+response);
                if (response!=null){
                    ProvinceMode provinceMode = JSONUtils.parseJSON(response, ProvinceMode.class);
                    if (provinceMode.getData()!=null){
                        list_city.clear();
                        list_city.addAll(provinceMode.getData());
                        if (list_city.size()>0)
                            tag=2;
                        Log.d(TAG, "1111111111: list_city"+list_city.size());
                        pAdapter = new PopupWindowAdapter(list_city, MyApplication.context);
                        lv_area.setAdapter(pAdapter);
                        pAdapter.setSelectItem(position_city);
                        pAdapter.notifyDataSetChanged();
                        Log.d(TAG, "11111111111 padaper"+pAdapter);
                    }
                }
            }

            @Override
            public void onFail() {

            }
        });

    }

    /**
     * Loads the top level, with no parent_id. pAdapter is created before the request so the
     * success callback can notify it after list_pro is refilled in place. After the first call it
     * is also bound to lv_area with position_province highlighted, which is how the province tab
     * brings back the top list.
     */
    private void getProvinceData() {
        if (isFirstCom) {
            pAdapter = new PopupWindowAdapter(list_pro, this);
            isFirstCom = false;
        } else {
            pAdapter = new PopupWindowAdapter(list_pro, this);
            lv_area.setAdapter(pAdapter);
            pAdapter.setSelectItem(position_province);
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token", "").toString());
        map.put("type", "2");
        BaseTask task = new BaseTask(this, "member/munberid/shop/area", map, "get", "d");
        task.handleResponse1(new ResponseListener() {

            @Override
            public void onSuccess(String response) {

                LogUtils.d(TAG, "111111onSuccess:list_pro" + response);
                if (response != null) {
                    ProvinceMode provinceMode = JSONUtils.parseJSON(response, ProvinceMode.class);
                    if (provinceMode.getData() != null) {
                        list_pro.clear();
                        list_pro.addAll(provinceMode.getData());
                        if (pAdapter!=null){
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

    /**
     * Last drill-down level. With a data array, it replaces list_street, binds it with no row
     * highlighted, and sets tag to 4 if the list is non-empty. Without a data array, the picked
     * area becomes the filter instead. selctor_area takes list_area[position_area], page 1 is
     * reloaded, and the popup closes as it would after a confirm.
     */
    private void getStreetData(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token", "").toString());
        map.put("parent_id", id);
        map.put("type","2");
        BaseTask task = new BaseTask(this, "member/munberid/shop/area", map, "get", "d");
        task.handleResponse1(new ResponseListener() {

            @Override
            public void onSuccess(String response) {
                LogUtils.d(TAG, "111111onSuccess:city "+response);
                if (response!=null){
                    ProvinceMode provinceMode = JSONUtils.parseJSON(response, ProvinceMode.class);
                    if (provinceMode.getData()!=null){
                        list_street.clear();
                        list_street.addAll(provinceMode.getData());
                        if (list_street.size()>0)
                        tag=4;
                        pAdapter = new PopupWindowAdapter(list_street, MyApplication.context);
                        lv_area.setAdapter(pAdapter);
                        pAdapter.setSelectItem(-1);
                        pAdapter.notifyDataSetChanged();
                    }else {
                        // An area whose street response has no data array is applied here without
                        // pressing confirm, with status, time and keyword sent empty.
                        selctor_area=list_area.get(position_area).getId().toString();
                        page = 1;
                        shopList.clear();
                        initdata(selctor_area,"","","");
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


    /**
     * Requests one page from member/<munberid>/shop with the four filters and page. A response
     * counts only when it has a non-null date list and a non-empty shop list. On page 1 that
     * replaces shopList and rebuilds list_year and list_mounth; later pages only append shops.
     * Otherwise, page > 1 shows a toast, and page 1 shows the empty view only if shopList is also
     * empty.
     */
    private void initdata(String area, String screenStatus, String createAt,String keyword) {
        // Filters that aren't set go out as empty strings rather than being left out of the map.
        Map map = new HashMap();
        map.put("token", SPUtils.get(ManageScreenActivity.this, "token", "").toString());
        map.put("screen_status", screenStatus);
        map.put("area",area);
        map.put("shop_type", "1");
        map.put("create_at", createAt);
        map.put("keyword",keyword);
        map.put("page", String.valueOf(page));
        BaseTask task = new BaseTask(ManageScreenActivity.this, "member/" + SPUtils.get(ManageScreenActivity.this, "munberid", "") + "/shop", map, "get");
        task.handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String response) {

                LogUtils.d(TAG, "111111onSuccess:2222 " + response);
                ManageScreenMode manageScreenMode = JSONUtils.parseJSON(response, ManageScreenMode.class);
                List<ManageScreenMode.DataBean.DateListBean> date_list = manageScreenMode.getData().getDate_list();
                // Both conditions must hold: a page-1 response with dates but no shops falls to
                // the else branch and leaves the year and month options as they were.
                if (date_list != null&&manageScreenMode.getData().getShop_list().size()>0) {
                    pullListView.setVisibility(View.VISIBLE);
                    ll_noScreen.setVisibility(View.GONE);
                    pullListView.setMode(PullToRefreshBase.Mode.BOTH);
                    // Year and month options are rebuilt only from page 1, so paging never
                    // duplicates them.
                    if (page == 1) {
                        shopList.clear();
                        list_mounth.clear();
                        list_year.clear();
                        for (int i = 0; i < manageScreenMode.getData().getDate_list().size(); i++) {
                            list_year.add(manageScreenMode.getData().getDate_list().get(i).getYears());
                        }
                        list_mounth.addAll(manageScreenMode.getData().getDate_list());
                    }
                    shopList.addAll(manageScreenMode.getData().getShop_list());
                    // A new adapter is built over the same shopList for each response. Its convert
                    // captures this request's keyword, so name highlighting follows the search
                    // that produced the page.
                    baseAdapter = new Baseadapter<ManageScreenMode.DataBean.ShopListBean>(shopList, MyApplication.context, R.layout.item_lv_instal) {
                        @Override
                        public void convert(ViewHolder holder, ManageScreenMode.DataBean.ShopListBean s) {
                            holder.setText(R.id.tv_item_name, s.getName().toString());
                            holder.setText(R.id.tv_item_addres, s.getArea_name().toString());
                            holder.setText(R.id.tv_item_num, s.getScreen_number().toString() + "台屏幕");
                            holder.setText(R.id.tv_item_date, s.getCreate_at().toString());
                            TextView tv_status = (TextView) holder.getView(R.id.tv_item_status);
                            ImageView iv = (ImageView) holder.getView(R.id.iv_item_instal);
                            Glide.with(MyApplication.context).load(s.getShop_image().toString()).asBitmap().override(660, 660).into(iv);
                            int int_status=-1;
                            // Maps the screen_status code in two steps: "1" gives the normal label
                            // and "2" the abnormal one. Any other code leaves the status text view
                            // unchanged.
                            switch (s.getScreen_status()){
                                case "1":
                                    int_status=0;
                                    break;
                                case "2":
                                    int_status=1;
                                    break;
                            }
                            switch (int_status){
                                case 0:
                                    tv_status.setText("状态正常");
                                    break;
                                case 1:
                                    tv_status.setText("状态异常");
                                    break;
                            }
                            TextView tv_name = (TextView) holder.getView(R.id.tv_item_name);
                            // With a non-empty keyword, the plain name set above is replaced by a
                            // copy with every match colored. Any exception is swallowed, and the
                            // plain name stays.
                            try {
                                if(keyword.length()>0) {
                                    tv_name.setText( putstr(keyword,s.getName().toString(),ManageScreenActivity.this));
                                }
                            }catch (Exception e){

                            }
                        }
                    };
                    pullListView.setAdapter(baseAdapter);
                    baseAdapter.notifyDataSetChanged();
                    LogUtils.d(TAG, "11111111111111list_shop.size() " + shopList.size());
                } else {
                    // For page > 1 the existing rows stay, and only the no-more toast appears.
                    if (page > 1) {
                        ToastMgr.builder.display("没有更多消息了...");
                    } else {
                        // shopList is empty here when the caller cleared it, as filter changes do.
                        // A pull-down refresh does not clear it, so the old rows stay visible.
                        if (shopList.size() == 0) {
                            ll_noScreen.setVisibility(View.VISIBLE);
                            pullListView.setVisibility(View.GONE);
                            // Once disabled, pulling stays off until a response shows rows or a
                            // page-1 response reaches the branch below with shopList non-empty.
                            pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        } else {
                            ll_noScreen.setVisibility(View.GONE);
                            pullListView.setVisibility(View.VISIBLE);
                            pullListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }
                }
                // Ends the refresh indicator whichever branch ran; onFail does the same.
                pullListView.onRefreshComplete();
            }

            @Override
            public void onFail() {
                // Undoes a pull-up increment so the next pull-up retries the same page; a page-1
                // failure leaves page at 1.
                if (page > 1) {
                    page--;
                }
                pullListView.onRefreshComplete();
            }

        });

    }



    /**
     * The three tab cases share one pattern: hide the keyboard, then either close their own popup
     * or close the other two and open theirs. Each case rewrites all tab colors, so at most the
     * active tab is highlighted. The remaining cases handle the area popup's level tabs and its
     * confirm button.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.rl_item_area:
                //弹出区域选择选项
                imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(et_serch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // When opening, the other popups' flags are cleared only if those popups were
                // actually showing.
                if (!areaPopupOpen) {
                    if (popupWindow_time != null) {
                        if (popupWindow_time.isShowing()) {
                            popupWindow_time.dismiss();
                            timePopupOpen=false;
                        }
                    }
                    if (popupWindow_status != null) {
                        if (popupWindow_status.isShowing()) {
                            popupWindow_status.dismiss();
                            statusPopupOpen = false;
                        }
                    }
                    // The flag and highlight are set before showPopup, which resets them itself
                    // when there are no provinces to list.
                    areaPopupOpen = true;
                    tv_area.setTextColor(Color.parseColor("#ea9061"));
                    iv_area.setImageResource(R.drawable.pullupicon);
                    tv_time.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_time.setImageResource(R.drawable.drop_downicon);
                    tv_status.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_status.setImageResource(R.drawable.drop_downicon);
                    showPopup();
                } else {
                    areaPopupOpen = false;
                    tv_area.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_area.setImageResource(R.drawable.drop_downicon);
                    tv_time.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_time.setImageResource(R.drawable.drop_downicon);
                    tv_status.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_status.setImageResource(R.drawable.drop_downicon);
                    if (popupWindow != null) {
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    }
                }
                break;
            case R.id.rl_item_time:
                //弹出时间选择
                imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(et_serch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                if (timePopupOpen){
                    timePopupOpen=false;
                    tv_area.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_area.setImageResource(R.drawable.drop_downicon);
                    tv_time.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_time.setImageResource(R.drawable.drop_downicon);
                    tv_status.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_status.setImageResource(R.drawable.drop_downicon);
                    if (popupWindow_time != null) {
                        if (popupWindow_time.isShowing()) {
                            popupWindow_time.dismiss();
                        }
                    }
                }else {
                    if (popupWindow != null) {
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            areaPopupOpen = false;
                        }
                    }
                    if (popupWindow_status != null) {
                        if (popupWindow_status.isShowing()) {
                            popupWindow_status.dismiss();
                            statusPopupOpen = false;
                        }
                    }
                    timePopupOpen=true;
                    tv_area.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_area.setImageResource(R.drawable.drop_downicon);
                    tv_time.setTextColor(Color.parseColor("#ea9061"));
                    iv_time.setImageResource(R.drawable.pullupicon);
                    tv_status.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_status.setImageResource(R.drawable.drop_downicon);

                    showTimePopup();
                }


                break;
            // Closes the area popup and clears all three flags together, whichever popup was open.
            case R.id.rl_yinying:
                //关闭弹框
                popupWindow.dismiss();
                tv_area.setTextColor(Color.parseColor("#4e4e4e"));
                iv_area.setImageResource(R.drawable.drop_downicon);
                tv_time.setTextColor(Color.parseColor("#4e4e4e"));
                iv_time.setImageResource(R.drawable.drop_downicon);
                tv_status.setTextColor(Color.parseColor("#4e4e4e"));
                iv_status.setImageResource(R.drawable.drop_downicon);
                areaPopupOpen = false;
                timePopupOpen = false;
                statusPopupOpen=false;
                break;
            // Confirm applies the deepest pick, which is the parent of the list on screen: tag 2
            // (cities listed) submits the province, 3 the city, and 4 the area. Below 2 no
            // province has been picked, and the click does nothing. Example: pick a province, then
            // a city, so tag is 3 once areas load; confirm then sends list_city[position_city].
            case R.id.rl_area_sure:
                //确定
                if(tag>=2) {
                    popupWindow.dismiss();
                    if (tag==2){
                        selctor_area=list_pro.get(position_province).getId().toString();

                    }
                    if (tag==3){
                        selctor_area=list_city.get(position_city).getId().toString();

                    }
                    if (tag==4){
                        selctor_area=list_area.get(position_area).getId().toString();
                    }
                    LogUtils.d(TAG,"111111111selctor_area "+selctor_area);

                    page = 1;
                    shopList.clear();
                    // The area filter is sent alone: status, time and keyword go out empty,
                    // although the status and time fields keep their values for later requests.
                    initdata(selctor_area,"","","");
                    tv_area.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_area.setImageResource(R.drawable.drop_downicon);
                    tv_time.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_time.setImageResource(R.drawable.drop_downicon);
                    tv_status.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_status.setImageResource(R.drawable.drop_downicon);
                    areaPopupOpen = false;
                }
                break;
            // Province tab: tag 0 makes the next item click count as a province pick. The deeper
            // tabs' underlines are hidden, and getProvinceData rebinds lv_area to list_pro.
            case R.id.rl_area_province:
                    tag=0;
                tv_area1.setTextColor(Color.parseColor("#ea9061"));
                mesureTextWidth(tv_area1,iv_area1);
                iv_area1.setImageResource(R.drawable.selectthebar);
                iv_area2.setVisibility(View.GONE);
                iv_area3.setVisibility(View.GONE);
                iv_area4.setVisibility(View.GONE);

                tv_area2.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area3.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area4.setTextColor(Color.parseColor("#4e4e4e"));
                getProvinceData();
                Log.d(TAG, "1111111pAdap1ter "+pAdapter);
                break;
            // City tab: re-fetches the cities of the picked province, so position_province must
            // hold a pick. Tag 1 is raised to 2 when a non-empty list arrives.
            case R.id.rl_area_city:
                    tag=1;
                tv_area2.setTextColor(Color.parseColor("#ea9061"));
                mesureTextWidth(tv_area2,iv_area2);
                iv_area2.setImageResource(R.drawable.selectthebar);
                iv_area1.setVisibility(View.GONE);
                iv_area3.setVisibility(View.GONE);
                iv_area4.setVisibility(View.GONE);

                tv_area1.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area3.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area4.setTextColor(Color.parseColor("#4e4e4e"));
                getCityData(list_pro.get(position_province).getId().toString());

                break;
            // Area tab: works like the city tab one level down, indexing list_city with
            // position_city.
            case R.id.rl_area_area:
                    tag=2;
                tv_area3.setTextColor(Color.parseColor("#ea9061"));
                mesureTextWidth(tv_area3,iv_area3);
                iv_area3.setImageResource(R.drawable.selectthebar);
                iv_area1.setVisibility(View.GONE);
                iv_area2.setVisibility(View.GONE);
                iv_area4.setVisibility(View.GONE);
                tv_area1.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area2.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area4.setTextColor(Color.parseColor("#4e4e4e"));
                getAreaData(list_city.get(position_city).getId().toString());
                break;
            // Street tab: sets tag 3 and calls getStreetData. If the picked area's response has no
            // data array, getStreetData applies the area and closes the popup.
            case R.id.rl_area_street:


                    tag=3;
                tv_area4.setTextColor(Color.parseColor("#ea9061"));
                mesureTextWidth(tv_area4,iv_area4);
                iv_area4.setImageResource(R.drawable.selectthebar);
                iv_area1.setVisibility(View.GONE);
                iv_area2.setVisibility(View.GONE);
                iv_area3.setVisibility(View.GONE);
                tv_area1.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area2.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area3.setTextColor(Color.parseColor("#4e4e4e"));
                getStreetData(list_area.get(position_area).getId().toString());
                break;
            // Uses the same toggle as the other tabs. showStatusPopup has no empty check and
            // always shows, since its three options are fixed.
            case R.id.rl_item_status:
                //弹出状态选项
                imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(et_serch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                if (statusPopupOpen){
                    statusPopupOpen=false;
                    tv_area.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_area.setImageResource(R.drawable.drop_downicon);
                    tv_time.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_time.setImageResource(R.drawable.drop_downicon);
                    tv_status.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_status.setImageResource(R.drawable.drop_downicon);
                    if (popupWindow_status != null) {
                        if (popupWindow_status.isShowing()) {
                            popupWindow_status.dismiss();
                        }
                    }
                }else {
                    statusPopupOpen=true;
                    tv_area.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_area.setImageResource(R.drawable.drop_downicon);
                    tv_time.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_time.setImageResource(R.drawable.drop_downicon);
                    tv_status.setTextColor(Color.parseColor("#ea9061"));
                    iv_status.setImageResource(R.drawable.pullupicon);
                    if (popupWindow != null) {
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            areaPopupOpen = false;
                        }
                    }
                    if (popupWindow_time != null) {
                        if (popupWindow_time.isShowing()) {
                            popupWindow_time.dismiss();
                            timePopupOpen = false;
                        }
                    }
                    showStatusPopup();
                }

                break;
        }
    }

    /**
     * Back closes at most one popup per press, checking area, then time, then status, and resets
     * that popup's flag and the tab colors. The activity finishes only when no popup is showing.
     */
    @Override
    public void onBackPressed() {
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
            timePopupOpen=false;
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
     * Returns str with every non-overlapping occurrence of text colored with title_status. After
     * each hit, the search restarts on the rest of the string, and the index is shifted back by
     * sofar. Example: text "ab" in "xabyab" colors [1,3); the tail "yab" then gives 1, shifted to
     * 4, which colors [4,6), and the empty tail ends the loop. The only caller passes a non-empty
     * keyword.
     */
    public SpannableStringBuilder putstr(String text, String str, Context context) {
        int startIndex=-1;
        startIndex=str.indexOf(text);
        SpannableStringBuilder mSpannableString = new SpannableStringBuilder(str);

        while (startIndex != -1) {

            mSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.title_status)),
                    startIndex, startIndex + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);



            // Searching only the tail after a match keeps hits from overlapping: "aa" in "aaa"
            // colors [0,2) and nothing more.
            int sofar = startIndex + text.length();
            String newString = str.substring(sofar, str.length());
            startIndex = newString.indexOf(text);
            if (startIndex != -1) {
                startIndex += sofar;
            }
        }
        return mSpannableString;
    }

    /**
     * Builds a fresh area popup on each call and rebinds every popup view field. It starts at the
     * province level (tag 0), with the province tab highlighted and lv_area showing list_pro. The
     * popup is neither focusable nor closed by outside touches, so closing is left to the tab,
     * back, search box and selection handlers. With no provinces loaded it is not shown; a toast
     * appears instead, and the area flag and tab colors are reset.
     */
    public void showPopup() {
        tag=0;
        View view = LayoutInflater.from(this).inflate(R.layout.layout_popup_area, null);
        popupWindow = new Pop(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lv_area = (ListView) view.findViewById(R.id.lv_popup_area);
        RelativeLayout rl_sure = (RelativeLayout) view.findViewById(R.id.rl_area_sure);
        rl_province1 = (RelativeLayout) view.findViewById(R.id.rl_area_province);
        rl_city1 = (RelativeLayout) view.findViewById(R.id.rl_area_city);
        rl_area1 = (RelativeLayout) view.findViewById(R.id.rl_area_area);
        rl_street1 = (RelativeLayout) view.findViewById(R.id.rl_area_street);
        iv_area1 = (ImageView) view.findViewById(R.id.iv_area_province);
        tv_area1 = (TextView) view.findViewById(R.id.tv_area_province);
        iv_area2 = (ImageView) view.findViewById(R.id.iv_area_city);
        tv_area2 = (TextView) view.findViewById(R.id.tv_area_city);
        iv_area3 = (ImageView) view.findViewById(R.id.iv_area_area);
        tv_area3 = (TextView) view.findViewById(R.id.tv_area_area);
        iv_area4 = (ImageView) view.findViewById(R.id.iv_area_street);
        tv_area4 = (TextView) view.findViewById(R.id.tv_area_street);
        rl_province1.setOnClickListener(this);
        rl_city1.setOnClickListener(this);
        rl_area1.setOnClickListener(this);
        rl_street1.setOnClickListener(this);
        rl_sure.setOnClickListener(this);

        tv_area1.setText(getString(R.string.instal_selector));
        tv_area1.setTextColor(Color.parseColor("#ea9061"));
        mesureTextWidth(tv_area1,iv_area1);
        iv_area1.setImageResource(R.drawable.selectthebar);
        Log.d(TAG, "showPopup: 111111111"+list_pro.size());
        // Without provinces, lv_area gets no adapter; the popup is not shown in that case.
        if (list_pro.size()>0){
            pAdapter = new PopupWindowAdapter(list_pro, this);

            lv_area.setAdapter(pAdapter);
        }
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        if (list_pro.size()>0){
            popupWindow.showAsDropDown(rl_area);

        }else {
            ToastMgr.builder.display("暂无区域选项");
            areaPopupOpen = false;
            tv_area.setTextColor(Color.parseColor("#4e4e4e"));
            iv_area.setImageResource(R.drawable.drop_downicon);
            tv_time.setTextColor(Color.parseColor("#4e4e4e"));
            iv_time.setImageResource(R.drawable.drop_downicon);
            tv_status.setTextColor(Color.parseColor("#4e4e4e"));
            iv_status.setImageResource(R.drawable.drop_downicon);
        }

        // Handles an item click according to tag. A clamp keeps tag at 4 or below, and 0 becomes
        // 1, so the first click on a fresh popup is a province pick. Levels 1 to 3 each store the
        // pick, relabel the tabs through showSelector, and fetch the next level, whose callback
        // raises tag.
        lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (tag>=4){
                    tag=4;
                }
                if (tag==0){
                    tag=1;
                }
                LogUtils.d(TAG,"111111111111tag "+tag);
                if (tag==1) {
                    //点击省市
                    position_province=position;
                    Log.d(TAG,"111111list_pro.get(position).getId() "+list_pro.get(position).getId().toString());
                    getCityData(list_pro.get(position).getId().toString());
                    // Picking a province hides the area and street tabs, so an older deeper path
                    // is not shown; picking a city hides only the street tab.
                    showSelector(position, rl_city1, iv_area1, iv_area2, tv_area1, tv_area2,1);
                    rl_area1.setVisibility(View.GONE);
                    rl_street1.setVisibility(View.GONE);

                }
                if (tag==2) {
                    position_city=position;
                    showSelector(position, rl_area1, iv_area2, iv_area3,tv_area2, tv_area3,2);
                    rl_street1.setVisibility(View.GONE);
                    getAreaData(list_city.get(position).getId().toString());
                }
                if (tag==3) {
                    position_area=position;
                    showSelector(position, rl_street1, iv_area3, iv_area4, tv_area3, tv_area4,3);
                    getStreetData(list_area.get(position).getId().toString());
                }
                // At the street level a pick applies at once, with the current status, time and
                // keyword, and closes the popup. An empty list_street leaves nothing to pick, so
                // the click is ignored.
                if (tag==4) {
                    if (list_street.size()==0){
                        return;
                    }
                    selctor_area=list_street.get(position).getId().toString();
                    Log.d(TAG, "111111111oselctor"+selctor_area);
                    popupWindow.dismiss();
                        page=1;
                    shopList.clear();
                    initdata(selctor_area,status,time,et_serch.getText().toString());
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
     * Marks a pick on the popup's tab row. The next level's tab (view, areaText2, areaImage2) is
     * shown with the instal_selector label, highlighted and underlined. The current tab (areaText,
     * areaImage) shows the picked name, unhighlighted and without underline. pos_what picks the
     * source list: 1 for list_pro, 2 for list_city, 3 for list_area. Names of 8 or more characters
     * are cut to 7 plus "...": a 9-character name shows its first 7 characters and "...", while a
     * 7-character name is kept whole.
     */
    public void showSelector(int position, View view,ImageView areaImage,ImageView areaImage2, TextView areaText,TextView areaText2,int pos_what){

        view.setVisibility(View.VISIBLE);
        areaImage2.setVisibility(View.VISIBLE);
        areaText2.setText(getString(R.string.instal_selector));
        areaText2.setTextColor(Color.parseColor("#ea9061"));
        mesureTextWidth(areaText2,areaImage2);
        areaImage2.setImageResource(R.drawable.selectthebar);

        if (pos_what==1){
            String province;
            if (list_pro.get(position).getName().toString().length()>=8){
                province = list_pro.get(position).getName().toString().substring(0, 7);
                // This setText is overwritten below by the "..." form.
                areaText.setText(province);
                province+="...";
            }else {
                province=list_pro.get(position).getName().toString();
            }
            areaText.setText(province);
            areaText.setTextColor(Color.parseColor("#4e4e4e"));
            areaImage.setVisibility(View.GONE);
        }
        if (pos_what==2){
            String province;
            if (list_city.get(position).getName().toString().length()>=8){
                province = list_city.get(position).getName().toString().substring(0, 7);
                areaText.setText(province);
                province+="...";
            }else {
                province=list_city.get(position).getName().toString();
            }
            areaText.setText(province);
            areaText.setTextColor(Color.parseColor("#4e4e4e"));
            areaImage.setVisibility(View.GONE);
        }
        if (pos_what==3){
            String province;
            if (list_area.get(position).getName().toString().length()>=8){
                province = list_area.get(position).getName().toString().substring(0, 7);
                areaText.setText(province);
                province+="...";
            }else {
                province=list_area.get(position).getName().toString();
            }
            areaText.setText(province);
            areaText.setTextColor(Color.parseColor("#4e4e4e"));
            areaImage.setVisibility(View.GONE);
        }


    }
    /**
     * Builds a fresh time popup from list_year and list_mounth and restores the last picked year
     * and month highlights. The month column shows item_year's months, or the first year's if none
     * was picked. Clicking a year only swaps the month column. Clicking a month sets time and
     * reloads page 1 with the other current filters. With no date entries, the popup is not shown
     * and a toast appears.
     */
    private void showTimePopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_popup_time, null);
        popupWindow_time = new Pop(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ListView lv_year = (ListView) view.findViewById(R.id.lv_popup_time_year);
        ListView lv_mounth = (ListView) view.findViewById(R.id.lv_popup_time_mounth);
        yearAdapter = new TimePopupWindowAdapter(list_year, this,1);
        if (item_year!=-1){
            yearAdapter.setSelectItem(item_year);
        }
        lv_year.setAdapter(yearAdapter);
        //初始化
        if (list_mounth.size()>0) {
        if (item_year!=-1){
            mounthAdapter = new TimePopupWindowAdapter(list_mounth.get(item_year).getMonth(), this,2);
            mounthAdapter.setSelectItem(item_mounth);
        }else {
            mounthAdapter = new TimePopupWindowAdapter(list_mounth.get(0).getMonth(), this,2);

        }
lv_mounth.setAdapter(mounthAdapter);
        }

        lv_mounth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow_time.dismiss();
                page = 1;
                shopList.clear();
                timePopupOpen=false;
                // A month picked before any year click belongs to year 0, which matches
                // position_time's initial 0.
                if (item_year==-1)
                    item_year=0;
                item_mounth=position;
                tv_area.setTextColor(Color.parseColor("#4e4e4e"));
                iv_area.setImageResource(R.drawable.drop_downicon);
                tv_time.setTextColor(Color.parseColor("#4e4e4e"));
                iv_time.setImageResource(R.drawable.drop_downicon);
                tv_status.setTextColor(Color.parseColor("#4e4e4e"));
                iv_status.setImageResource(R.drawable.drop_downicon);
                // Example: year label Y at position_time and month label M at position give time
                // "Y-M", the same value passed as create_at on the next line.
                time = list_year.get(position_time).toString()+"-"+list_mounth.get(position_time).getMonth().get(position).toString();
                initdata(selctor_area, status, list_year.get(position_time).toString()+"-"+list_mounth.get(position_time).getMonth().get(position).toString(),et_serch.getText().toString());

            }
        });
        lv_year.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                position_time = position;
                item_year=position;
                // The month column is replaced without a highlight, since no month of this year
                // has been picked yet.
                mounthAdapter = new TimePopupWindowAdapter(list_mounth.get(position).getMonth(), MyApplication.context,2);
                lv_mounth.setAdapter(mounthAdapter);
                mounthAdapter.notifyDataSetChanged();
                yearAdapter.setSelectItem(position);
                yearAdapter.notifyDataSetChanged();
            }
        });
        popupWindow_time.setOutsideTouchable(false);
        popupWindow_time.setFocusable(false);
        popupWindow_time.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        if (list_mounth.size()>0)
            popupWindow_time.showAsDropDown(rl_area);
        else {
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
     * Builds a fresh status popup over list_status with itemStatus highlighted. A pick maps the
     * label to itemStatus and status ("" for the first option, then "1" and "2") and reloads page
     * 1, keeping area, time and keyword. Only the status tab's color and icon are reset here.
     */
    private void showStatusPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_popup_status, null);
        popupWindow_status = new Pop(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ListView lv_status = (ListView) view.findViewById(R.id.lv_popup_status);
        TimePopupWindowAdapter statusAdapter = new TimePopupWindowAdapter(list_status, this,2);
        statusAdapter.setSelectItem(itemStatus);
        lv_status.setAdapter(statusAdapter);
        lv_status.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow_status.dismiss();
                page = 1;
                shopList.clear();
                tv_status.setTextColor(Color.parseColor("#4e4e4e"));
                iv_status.setImageResource(R.drawable.drop_downicon);
                statusPopupOpen=false;
                // Switches on the label text. A label added to list_status without a case here
                // would close the popup and clear the rows without reloading.
                switch (list_status.get(position).toString()){
                    case "所有":
                        itemStatus=0;
                        status="";
                        initdata(selctor_area,status,time,et_serch.getText().toString());

                        break;
                    case "正常":
                        itemStatus=1;
                        status="1";
                        initdata(selctor_area,status,time,et_serch.getText().toString());

                        break;
                    case "异常":
                        itemStatus=2;
                        status="2";
                        initdata(selctor_area,status,time,et_serch.getText().toString());

                        break;
                }
            }
        });
        popupWindow_status.setOutsideTouchable(false);
        popupWindow_status.setFocusable(false);
        popupWindow_status.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        popupWindow_status.showAsDropDown(rl_area);

    }

}
