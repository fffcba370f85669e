/*
 * Shows a paged list of LED display areas from the member's confirm-area endpoint. The list is
 * filtered by advert position, duration, frequency and date range taken from the launching Intent.
 * getInt copies those extras into fields before getData builds the request, and getData reads
 * editText, so initTitle must bind views before it. getPopData fills the position names
 * (list_weiZhi) and the durations for the current position (list_shiChang), which
 * showShaiXuanPopup draws as a flow of position labels and a radio group of durations. Row taps
 * and the select-all toggle change list_selected (area ids) and list_save (rows) together, then
 * refresh the count badge through initVG.
 */
package com.drarolin.led.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.drarolin.led.R;
import com.drarolin.led.adapter.QueryAdapter;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.dialog.SelectTimeDiaog;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.QueryModel;
import com.drarolin.led.mode.QueryModel2;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.FlowLayout;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.PullLable_Utils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;
import com.drarolin.led.view.FlowRadioGroup;
import com.drarolin.led.view.Pop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity itself is the click listener for the header, filter, time and select-all views, and
 * the seek-bar listener for the frequency slider in the filter popup.
 */
public class MapQuerryLedActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
    private static final String TAG = "MapQuerryLedActivity";
    private PullToRefreshListView listView;
    private QueryAdapter queryAdapter;
    private ImageView tv_header_right;
    private TextView tv_select_all;
    private TextView tv_sum_select;
    private TextView tv_price;
    private EditText editText;
    private TextView tv_pinCi;

    private FlowLayout flowLayout_shaiXuan;
    private LayoutInflater mInflater;//子布局填充器
    private PopupWindow popupWindow_shaiXuan;//筛选PopupWindow

    /**
     * Rebuilt by addview each time the durations are redrawn, so a button's position in this list
     * equals the id and index given to it in setRaidBtnAttribute.
     */
    private List<RadioButton> radiobutton;//时长自适应FlowLayout view
    private List<String> list_shiChang = new ArrayList<>();//时长数据源
    private List<String> list_weiZhi = new ArrayList<>();//位置数据源
    private List<QueryModel.DataBean.AdvertPositionBean> list_data = new ArrayList<>();//总数据源
    private List<QueryModel2.DataBean> list = new ArrayList<>();//全部listView展示数据源
    private List<QueryModel2.DataBean> list_save = new ArrayList<>();//已选的数据源信息

    /**
     * Current duration: getInt replaces it with the "time" extra, and tapping a duration button
     * replaces it with that button's text; setRaidBtnAttribute compares against it to pre-check a
     * button.
     */
    private String str_shiChang = "";//选择的时长
    String advert_id = "";//选择的位置
    private String position_weizhi;//位置的名字

    /**
     * Area ids of the selected rows; the same list object is handed to QueryAdapter, so the
     * adapter sees every add, remove and clear made here.
     */
    private List<String> list_selected = new ArrayList<>();
    /**
     * 1-based page number sent with each request; pull-up raises it and a failed request lowers it
     * again.
     */
    int page = 1;
    private LinearLayout ll_instal_shaiXuan;
    private EditText tv_adress_name;
    private String start_at;
    private String end_at;
    private String rate;
    /**
     * Copies taken in getInt; getPopData and the filter popup read these copies for the initially
     * highlighted position and the slider value.
     */
    private String rate_double;
    private String advert_id_double;
    private String str_shiChang_double;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_querry_led);
        // Application-context inflater, used only for the position labels in the filter popup.
        mInflater = LayoutInflater.from(getApplicationContext());
        //跨页面传递筛选数据
        getInt();
        //事件监听
        initTitle();
        //请求下拉筛选广告位置和时长接口
        getPopData();
        //请求筛选接口
        getData();
        //listview上拉加载
        initList();
    }


    /*************************************************************************
     * ***********************************************************************
     * **************************请求筛选数据**********************************
     * ***********************************************************************
     ***********************************************************************/
    private void getData() {

        // Every filter value comes from fields set by getInt or by the search box, so getInt and
        // initTitle must already have run.
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token", "").toString());
        map.put("advert_id", advert_id);
        LogUtils.d(TAG, "2222222222advert_id " + getIntent().getStringExtra("advert_id"));
        // substring(0) yields the whole string unchanged.
        map.put("advert_time", str_shiChang.substring(0));//时长
        map.put("rate", rate);//频次
        map.put("start_at", start_at);//开始时间
        map.put("end_at", end_at);//结束时间
        map.put("sort", "desc");
        map.put("keyword", editText.getText().toString());//搜索输入关键字
        map.put("area_id", "");
        // Sent so the server returns only the requested page; onSuccess appends that page to list
        // rather than replacing it.
        map.put("page", String.valueOf(page));

        Log.d(TAG, "member: " + SPUtils.get(MyApplication.context, "munberid", ""));

        // The path embeds the member id kept in SPUtils under "munberid", e.g.
        // member/7/confirm-area when that id is 7.
        BaseTask bt3 = new BaseTask(this, "member/" + SPUtils.get(MyApplication.context, "munberid", "").toString()
                + "/confirm-area", map, "get", "no");
        bt3.handleResponse1(new ResponseListener() {
            @Override
            public void onFail() {
                // Rolls back the increment made by onPullUpToRefresh, so the next pull asks for
                // the same page again; page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                listView.onRefreshComplete();
            }

            @Override
            public void onSuccess(String jsonStr) {
                LogUtils.d(TAG, "111111onSuccess: " + jsonStr);
                if (jsonStr != null) {
                    QueryModel2 queryModel = JSONUtils.parseJSON(jsonStr, QueryModel2.class);
                    // Rows are appended only when status is "200"; any other status still ends the
                    // refresh spinner and redraws the list unchanged.
                    if (queryModel.getStatus().equals("200")) {
                        if (queryModel.getData() != null) {
                            list.addAll(queryModel.getData());
                        } else if (page > 1) {
                            ToastMgr.builder.display("没有更多了");
                            listView.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                    }
                    listView.onRefreshComplete();
                    queryAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void getInt() {

        advert_id = getIntent().getStringExtra("advert_id");
        rate = getIntent().getStringExtra("rate");

        str_shiChang = getIntent().getStringExtra("time");
        start_at = getIntent().getStringExtra("start_at");
        end_at = getIntent().getStringExtra("end_at");

        // Keeps the launch values apart from str_shiChang, which duration taps overwrite.
        rate_double = rate;
        advert_id_double = advert_id;
        str_shiChang_double = str_shiChang;

        Log.d(TAG, "getInt: " + str_shiChang_double);
    }

    /*************************************************************************
     * ***********************************************************************
     * *************************请求筛选页面位置时长数据****************************
     * ***********************************************************************
     ***********************************************************************/
    private void getPopData() {

        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token", "").toString());
        // The advert endpoint is asked for type "1"; the response gives the positions, each with
        // its own time list.
        map.put("type", "1");

        BaseTask bt3 = new BaseTask(this, "advert", map, "get", "nod");
        bt3.handleResponse1(new ResponseListener() {
            @Override
            public void onFail() {
            }

            @Override
            public void onSuccess(String jsonStr) {

                LogUtils.d(TAG, "onSuccess: " + jsonStr);

                if (jsonStr != null) {
                    QueryModel queryModel = JSONUtils.parseJSON(jsonStr, QueryModel.class);

                    // If the response has no positions, both list_weiZhi and list_shiChang stay
                    // empty and the popup shows no labels or durations.
                    if (queryModel.getData().getAdvert_position() != null) {
                        list_data.addAll(queryModel.getData().getAdvert_position());
                        //遍历获取位置
                        for (int i = 0; i < list_data.size(); i++) {
                            list_weiZhi.add(list_data.get(i).getName());
                        }
                        //遍历获取对应位置下的时长
                        for (int i = 0; i < list_data.size(); i++) {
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
        });
    }
    /************************************************************************
     * **********************************************************************
     * **************************初始话界面**********************************
     * **********************************************************************
     ***********************************************************************/

    /**
     * listivew上拉加载
     */
    private void initList() {
        PullLable_Utils.setPullToRefreshLable(listView);
        // The adapter shares list and list_selected, so changing those lists and calling
        // notifyDataSetChanged is enough to redraw the rows and their checked state.
        queryAdapter = new QueryAdapter(list, this, list_selected, "2");
        listView.setAdapter(queryAdapter);
        // Only pull-from-end is enabled, so onPullDownToRefresh is never reached.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        //上拉加载下一页
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Rows of the new page arrive unselected, so the toggle goes back to select-all
                // before page is raised and getData appends the next page.
                tv_select_all.setText("全选");
                page++;
                getData();
            }
        });


        queryAdapter.setOnItemClickLitener(new QueryAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(int position) {

                // The area id goes into list_selected and the row goes into list_save, so both
                // lists change together. Tapping a selected row removes it from both.
                String areaId = list.get(position).getArea_id();
                if (list_selected.contains(areaId)) {
                    list_selected.remove(areaId);
                    list_save.remove(list.get(position));
                    tv_select_all.setText("全选");
                } else {
                    list_selected.add(areaId);
                    list_save.add(list.get(position));
                }
                queryAdapter.notifyDataSetChanged();
                initVG();
                // The label flips once every loaded row is selected: with 10 rows loaded and 9
                // selected, the tenth tap makes both sizes 10.
                if (list_selected.size() == list.size()) {
                    tv_select_all.setText("取消全选");
                }
            }
        });
    }

    /***********************************************************************
     * **********************************************************************
     * *************************控件切换事件*********************************
     * **********************************************************************
     ***********************************************************************/

    /**
     * 事件监听
     */
    private void initTitle() {
        // Each view dispatches to onClick below, which branches on the view id.
        findViewById(R.id.iv_header_back).setOnClickListener(this); //返回
        findViewById(R.id.rl_shaiXuan).setOnClickListener(this);    //筛选
        findViewById(R.id.rl_time_selector).setOnClickListener(this);//时间选择器
        findViewById(R.id.tv_sure_query).setOnClickListener(this);  //确认查询
        findViewById(R.id.tv_selected_query).setOnClickListener(this);  //已选查询
        //搜索界面
        listView = (PullToRefreshListView) findViewById(R.id.lv_list);
        // editText and tv_adress_name are bound to the same view id, so both fields refer to one
        // search box.
        editText = (EditText) findViewById(R.id.tv_adress_name);

        //筛选界面
        ll_instal_shaiXuan = (LinearLayout) findViewById(R.id.ll_instal_shaiXuan);
        tv_adress_name = (EditText) findViewById(R.id.tv_adress_name);
        tv_header_right = (ImageView) findViewById(R.id.tv_header_right);
        //价格和产品数量
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_select_all = (TextView) findViewById(R.id.tv_select_all);
        tv_select_all.setOnClickListener(this);
        tv_sum_select = (TextView) findViewById(R.id.tv_sum_select);

        tv_header_right.setOnClickListener(this);
    }

    /**
     * Shows the number of selected areas on the badge and hides the badge when none are selected.
     */
    private void initVG() {
        tv_sum_select.setText("" + list_selected.size());
        if (list_selected.size() > 0) {
            tv_sum_select.setVisibility(View.VISIBLE);
        } else {
            tv_sum_select.setVisibility(View.GONE);
        }
    }

    /**
     * 动态生成RadioButton
     *
     * @param radioBtn
     * @param str
     * @param index
     */
    private void setRaidBtnAttribute(RadioButton radioBtn, String str, final int index) {
        // A null button is skipped without any styling.
        if (radioBtn == null) {
            return;
        }
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.checkboxisnotselected);

        Log.d(TAG, "setRaidBtnAttribute: " + str);
        // The button whose text matches the current duration starts with the selected icon; every
        // other button starts with the unselected one.
        if (str_shiChang.equals(str) || str_shiChang == str) {
            drawable = ContextCompat.getDrawable(this, R.drawable.multiselectselected);

        }

        int width = 30;//这两个参数分别是图片的宽度和高度
        int height = 30;
        // setCompoundDrawables draws a drawable at its bounds, so without this 30x30 box the icon
        // would have zero size and not appear.
        drawable.setBounds(0, 0, width, height);
        radioBtn.setCompoundDrawables(drawable, null, null, null);


        radioBtn.setTextColor(Color.parseColor("#4e4e4e"));
        // A transparent button drawable hides the stock radio circle, leaving the left compound
        // icon as the only sign of selection.
        radioBtn.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The id equals the index, which is the button's position in radiobutton as built by
        // addview.
        radioBtn.setId(index);
        radioBtn.setText(str);
        radioBtn.setTextSize(14);
        radioBtn.setPadding(5, 0, 5, 0);
        radioBtn.setCompoundDrawablePadding(10);
        //设置按钮文本为中心对齐
        radioBtn.setGravity(Gravity.CENTER);

        // The click handler swaps icons by hand: every button gets the unselected icon, then the
        // tapped one gets the selected icon and its text becomes str_shiChang.
        radioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable drawable1 = ContextCompat.getDrawable(MapQuerryLedActivity.this, R.drawable.checkboxisnotselected);
                drawable1.setBounds(0, 0, 30, 30);
                Drawable drawable2 = ContextCompat.getDrawable(MapQuerryLedActivity.this, R.drawable.multiselectselected);
                drawable2.setBounds(0, 0, 30, 30);

                for (int i = 0; i < radiobutton.size(); i++) {
                    radiobutton.get(i).setSelected(false);
                    radiobutton.get(i).setCompoundDrawables(drawable1, null, null, null);
                }
                radiobutton.get(index).setCompoundDrawables(drawable2, null, null, null);

                radiobutton.get(index).setSelected(true);
                str_shiChang = radiobutton.get(index).getText().toString();
            }
        });

        //设置按钮的宽度和高度
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // addview casts getLayoutParams to LinearLayout.LayoutParams, and that cast relies on the
        // params set here.
        radioBtn.setLayoutParams(layoutParams);
    }

    private void showSelectedPop() {

    }

    /**
     * 筛选弹出框
     */
    private void showShaiXuanPopup() {
        // The layout is inflated on every call, so each opening builds a new popup, flow layout
        // and radio group.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_popup_shaixuan, null);
        //筛选PopupWindow
        popupWindow_shaiXuan = new Pop(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        flowLayout_shaiXuan = (FlowLayout) view.findViewById(R.id.fl_popup_shaiXuan);
        final FlowRadioGroup flowRadioGroup = (FlowRadioGroup) view.findViewById(R.id.rg_popup);
        LinearLayout linear_pop = (LinearLayout) view.findViewById(R.id.linear_pop);
        SeekBar sb_pinCi = (SeekBar) view.findViewById(R.id.sb_popup_pinCi);
        tv_pinCi = (TextView) view.findViewById(R.id.tv_pinCi);
        sb_pinCi.setOnSeekBarChangeListener(this);
        // The slider starts at the launch frequency; the multiply and divide cancel out, e.g. "30"
        // gives 30 * 100 / 100 = 30.
        sb_pinCi.setProgress(Integer.parseInt(rate_double) * 100 / 100);

        // Collects every position label so a tap can reset all of them before highlighting the
        // tapped one.
        final List<TextView> positionViews = new ArrayList<>();

        // Tapping this layout of the popup closes it.
        linear_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow_shaiXuan.dismiss();
            }
        });
        //初始华控件事件
        for (int i = 0; i < list_weiZhi.size(); i++) {
            final TextView positionView = (TextView) mInflater.inflate(R.layout.tv_shaixuan_position, flowLayout_shaiXuan, false);
            positionView.setText(list_weiZhi.get(i));

            flowLayout_shaiXuan.addView(positionView);//添加行布局
            positionViews.add(positionView);

            //默认选中当前广告位置
            for (int j = 0; j < list_data.size(); j++) {
                if (advert_id_double.equals(list_data.get(j).getId())) {
                    if (list_data.get(j).getName().equals(list_weiZhi.get(i))) {
                        positionView.setSelected(true);
                        positionView.setBackgroundColor(Color.parseColor("#ea9061"));
                    }
                }
            }
            //点击位置后刷新对应时长
            positionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < positionViews.size(); i++) {
                        positionViews.get(i).setSelected(false);
                        positionViews.get(i).setBackgroundResource(R.drawable.tv_position_style);
                    }
                    positionView.setSelected(true);
                    positionView.setBackgroundColor(Color.parseColor("#ea9061"));

                    position_weizhi = positionView.getText().toString();
                    for (int j = 0; j < list_data.size(); j++) {
                        if (position_weizhi.equals(list_data.get(j).getName())) {
                            // The old durations are cleared only when a matching entry is found;
                            // if none matches, the previous durations stay.
                            list_shiChang.clear();
                            for (int k = 0; k < list_data.get(j).getTime_list().size(); k++) {
                                list_shiChang.add(list_data.get(j).getTime_list().get(k));
                            }
                        }
                    }
                    addview(flowRadioGroup);
                }
            });
        }

        // First drawing of the durations, using list_shiChang as getPopData left it.
        addview(flowRadioGroup);

        // Outside touch, focus and a background drawable together let the popup close on a tap
        // outside it and take key events.
        popupWindow_shaiXuan.setOutsideTouchable(true);
        popupWindow_shaiXuan.setFocusable(true);
        popupWindow_shaiXuan.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));

        // Opens the popup below the filter bar.
        popupWindow_shaiXuan.showAsDropDown(ll_instal_shaiXuan);
    }

    public void addview(FlowRadioGroup flowRadioGroup) {
        // Old buttons and the old radiobutton list are both discarded, so indices of the new
        // buttons start again at 0.
        flowRadioGroup.removeAllViews();
        radiobutton = new ArrayList<>();
        int i = 0;
        for (String item : list_shiChang) {
            RadioButton radioButton = new RadioButton(MapQuerryLedActivity.this);
            setRaidBtnAttribute(radioButton, item, i);
            radiobutton.add(radioButton);
            flowRadioGroup.addView(radioButton);
            // Margins of 3 left, 15 right and 15 bottom space the buttons apart inside the flow
            // group.
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) radioButton.getLayoutParams(); //取控件当前的布局参数
            param.setMargins(3, 0, 15, 15);

            radioButton.setLayoutParams(param);
            i++;
        }
    }

    /**
     * Called before the filter popup opens, so the soft keyboard of the search box does not cover
     * it.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        // BaseActivity handles the click first, then the ids below are matched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_header_back://返回
                finish();
                break;
            case R.id.rl_time_selector://时间选择器页面
                new SelectTimeDiaog(this, R.style.MyDialogStyles, "1").show();
                break;
            case R.id.rl_shaiXuan://筛选
                hideKeyboard();
                showShaiXuanPopup();
                break;
            // Both ids end in the same break and do nothing here.
            case R.id.tv_header_right://筛选
            case R.id.tv_sure_query://确认查询
                break;
            case R.id.tv_selected_query://弹出已选列表
                showSelectedPop();
                break;
            case R.id.tv_select_all://全选
                // The label text decides the branch. Select-all rebuilds both lists from the rows
                // loaded so far, so rows of pages not yet fetched are not included. The other
                // label clears both lists.
                if (tv_select_all.getText().toString().equals("全选")) {
                    list_selected.clear();
                    list_save.clear();
                    for (int i = 0; i < list.size(); i++) {
                        list_selected.add(list.get(i).getArea_id());
                        list_save.add(list.get(i));
                    }
                    queryAdapter.notifyDataSetChanged();
                    initVG();
                    tv_select_all.setText("取消全选");
                } else if (tv_select_all.getText().toString().equals("取消全选")) {
                    list_selected.clear();
                    list_save.clear();
                    queryAdapter.notifyDataSetChanged();
                    initVG();
                    tv_select_all.setText("全选");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        //频次按10次为步长显示，最少10次
        if (progress < 10) {
            tv_pinCi.setText("10次/天");
        } else {
            // Integer division drops the units digit, e.g. progress 37 gives 37 / 10 * 10 = 30,
            // and any value below 10 shows the 10-per-day minimum.
            tv_pinCi.setText(progress / 10 * 10 + "次/天");
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        //开始拖动监听
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        //停止拖动监听
    }
}
