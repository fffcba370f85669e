/*
 * Runs the ad-ordering screen: it loads ad positions and banners from the "advert" endpoint and
 * lets the user choose a targeting mode, area, dates, ad position, duration and play rate. It then
 * passes those choices to the query, order, preview and map screens. Data flows from initdata into
 * dataList, list_advert and banner. Picking a position in a popup copies that position's time and
 * rate options into list_time and list_pinLv, which the later popups read. Dates and areas arrive
 * asynchronously through update, from four observable singletons that initview subscribes to and
 * onDestroy clears. Each popup dims the activity window through the shared wm field, and
 * touchoutsidedismiss restores it.
 */
package com.drarolin.led.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.drarolin.led.R;
import com.drarolin.led.activity.AreaXuanZeActivity;
import com.drarolin.led.activity.MapLoctionActivity;
import com.drarolin.led.activity.MapQuerryLedActivity;
import com.drarolin.led.activity.PreviewAdActivity;
import com.drarolin.led.activity.QueryActivity;
import com.drarolin.led.activity.RuleActivity;
import com.drarolin.led.activity.SelectorCityActivity;
import com.drarolin.led.activity.SelectorProvinceActivity;
import com.drarolin.led.activity.SureOrderActivity;
import com.drarolin.led.activity.WebActivity;
import com.drarolin.led.adapter.AdBannerAdapter;
import com.drarolin.led.base.BaseFragment;
import com.drarolin.led.base.Baseadapter;
import com.drarolin.led.base.ViewHolder;
import com.drarolin.led.dialog.SelectTimeDiaog;
import com.drarolin.led.dialog.SelectorCityDialog;
import com.drarolin.led.helper.CommonUtils;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.AdFragmentModle;
import com.drarolin.led.mode.ProvinceBean;
import com.drarolin.led.mode.SelectedAreaModel;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.ClassEvent;
import com.drarolin.led.utils.ClassEventFragment;
import com.drarolin.led.utils.ClassEventSureArea;
import com.drarolin.led.utils.ClassEventWebSureArea;
import com.drarolin.led.utils.Glides;
import com.drarolin.led.utils.GuangGaoUtils;
import com.drarolin.led.utils.ImageUtils;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.RuntimeRationale;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;
import com.drarolin.led.view.LoopViewPager;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Acts both as the click listener passed to setOnClickListener(this) for its views and as a
 * java.util.Observer of the area and date event singletons, so user actions and asynchronous
 * picker results both end up changing the same label fields.
 */
public class AdFragment extends BaseFragment implements Observer {
    private static final String TAG = "AdFragment";

    private LoopViewPager loopViewPager;
    private LinearLayout linearLayout;
    private LinearLayout shop01_liner, hot_linear;
    /**
     * Today's date captured in createView; mMonth is already shifted to the 1..12 range because
     * Calendar.MONTH is zero-based.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private TextView tv_startTime;
    private TextView tv_endTime;
    private TextView tv_day;
    private TextView tv_area;
    private RelativeLayout rl_preview;
    private TextView tv_adPosition;
    private TextView tv_selectorTime;
    private TextView tv_pinLv;
    private RelativeLayout rl_selector, rel_selec_area;
    private LinearLayout ll_country;
    private LinearLayout ll_city;
    private LinearLayout ll_province;
    private TextView tv_country, hot_tv_fanwei;
    private TextView tv_city;
    private TextView tv_province, tv_ad_shop;
    /**
     * Targeting-mode flags. initview sets country to true, and each tab handler in onClick writes
     * all four flags, so exactly one is true at any time; getQueryResult and the tv_ad_area case
     * read them to pick screens and request values.
     */
    private boolean countryIsSelector;
    private boolean cityIsSelector;
    private boolean provinceIsSelector;
    private LinearLayout ll_ad_shop;
    private CheckBox cv_map;
    private boolean shopIsSelector;
    private TextView hot_ad_area;
    /**
     * Receives the parsed data object from each successful advert response; entries are only added
     * here, never removed.
     */
    List<AdFragmentModle.DataBean> dataList = new ArrayList<AdFragmentModle.DataBean>();
    /**
     * Ad positions from the response. The popups list them by name, and getQueryResult,
     * showQueryPopup and start look an entry up again by comparing its name with tv_adPosition's
     * text.
     */
    List<AdFragmentModle.DataBean.AdvertPositionBean> list_advert = new ArrayList<>();
    /**
     * Duration and rate choices of the currently selected ad position; they are refilled on each
     * position pick and stay empty until one is made, which is what the "choose a position first"
     * checks in showPinLvPopup test.
     */
    private List<String> list_time = new ArrayList<String>();
    private List<String> list_pinLv = new ArrayList<String>();
    /**
     * Fixed range options filled in createView and shown with a "km" suffix by the type 3 popup.
     */
    private List<String> list_km = new ArrayList<String>();
    /**
     * Root view inflated in createView; initview looks up every widget through it, so createView
     * must have run first.
     */
    private View layout;
    /**
     * Holds only the most recently created popup. Each item click dismisses whatever this field
     * points to at that moment.
     */
    private PopupWindow popupWindow;

    /**
     * Window attributes shared by every popup: the opener sets alpha 0.3 on them and
     * touchoutsidedismiss sets it back to 1.0, so this field must be assigned before any popup is
     * shown.
     */
    private WindowManager.LayoutParams wm;
    /**
     * Index of the indicator dot currently drawn as selected; onPageSelected re-enables it before
     * moving it to the new position.
     */
    private int prePointIndex;
    final List<AdFragmentModle.DataBean.BannerBean> banner = new ArrayList<AdFragmentModle.DataBean.BannerBean>();
    /**
     * Raw JSON of the last successful advert response, passed unparsed to PreviewAdActivity as the
     * "t" extra; it stays null until a response arrives.
     */
    private String str_json;
    /**
     * Two-level data for the options picker: options2Items.get(i) holds the second-column entries
     * that belong to options1Items.get(i).
     */
    private ArrayList<ProvinceBean> options1Items = new ArrayList<ProvinceBean>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<ArrayList<String>>();
    private OptionsPickerView pvOptions;

    /**
     * Restores full window opacity when any popup closes, whether closed by an item click, the
     * confirm button or an outside touch; it reuses whatever wm the opener last stored.
     */
    public PopupWindow.OnDismissListener touchoutsidedismiss = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            wm.alpha = 1.0f;
            getActivity().getWindow().setAttributes(wm);
        }
    };

    private ImageView iv_pager;

    /**
     * Sends a GET to "advert" with the stored token, or "" if none is stored. On a non-null
     * response it keeps the raw JSON, appends the data, positions and banners, and then builds the
     * banner. Failures are ignored, so the lists stay empty and the position popup shows its "no
     * positions" toast.
     */
    @Override
    protected void initdata() {
        super.initdata();
        Log.d(TAG, "initdata: dddddddddddddd");
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(getActivity(), "token", "").toString());
        BaseTask bt = new BaseTask(getActivity(), "advert", map, "get");
        bt.handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String json) {
                if (json != null) {
                    str_json = json;
                    LogUtils.d(TAG, "onSuccess: " + json);
                    AdFragmentModle adFragmentModle = JSONUtils.parseJSON(json, AdFragmentModle.class);
                    // Without data nothing is added and initBanner is not called, so the banner
                    // area keeps its layout defaults.
                    if (adFragmentModle.getData() != null) {
                        dataList.add(adFragmentModle.getData());
                        list_advert.addAll(adFragmentModle.getData().getAdvert_position());
                        banner.addAll(adFragmentModle.getData().getBanner());
                        initBanner();
                    }
                }

            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Chooses between a looping pager and a single static image based on how many banners arrived.
     */
    private void initBanner() {
        // With two or more banners the pager gets an adapter plus one indicator dot per banner;
        // removeAllViews first keeps the dot count equal to banner.size() when this runs again.
        if (banner.size() > 1) {
            loopViewPager.setAdapter(new AdBannerAdapter(banner, MyApplication.context));
            linearLayout.removeAllViews();
            for (int i = 0; i < banner.size(); i++) {
                ImageView iv = new ImageView(MyApplication.context);
                // Each dot is 15 px wide with a 10 px right margin; its look comes from the
                // banner_select drawable, which is drawn according to the enabled state.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.rightMargin = 10;
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                iv.setLayoutParams(params);
                iv.setBackgroundResource(R.drawable.banner_select);
                // The first dot starts disabled, which marks it as the current page to match
                // prePointIndex starting at 0.
                if (i == 0) {
                    iv.setEnabled(false);
                } else {
                    iv.setEnabled(true);
                }
                linearLayout.addView(iv);
                //把ImageView加入到Layout中
            }
            loopViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Moves the highlight: the new page's dot is disabled and the previous one
                    // re-enabled, then prePointIndex records the new page for the next change.
                    linearLayout.getChildAt(position).setEnabled(false);
                    linearLayout.getChildAt(prePointIndex).setEnabled(true);
                    prePointIndex = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } else {
            // With zero or one banner the pager is hidden and the first banner is shown in
            // iv_pager. With an empty list, get(0) throws and the catch leaves the image and its
            // click handler unset.
            loopViewPager.setVisibility(View.GONE);
            try {
                Glides.Image(banner.get(0).getImage_url(), iv_pager);
                iv_pager.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the single banner opens its link_url in WebActivity.
                        Intent intent = new Intent(MyApplication.context, WebActivity.class);
                        intent.putExtra("url", banner.get(0).getLink_url());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(intent);
                    }
                });
            } catch (Exception e) {

            }
        }


    }

    /**
     * Subscribes to the four event singletons before looking up views, then wires every clickable
     * view to onClick. It starts in country mode with both date labels set to the same date and
     * the day label at one day.
     */
    @Override
    protected void initview() {
        super.initview();
        // The same update method receives events from all four singletons, so each must send
        // either a String or a SelectedAreaModel.
        ClassEventSureArea.getClassEvent().addObserver(this);
        ClassEventWebSureArea.getClassEvent().addObserver(this);
        ClassEventFragment.getClassEvent().addObserver(this);
        ClassEvent.getClassEvent().addObserver(this);
        hot_linear = (LinearLayout) layout.findViewById(R.id.hot_liner);
        shop01_liner = (LinearLayout) layout.findViewById(R.id.shop01_liner);
        rel_selec_area = (RelativeLayout) layout.findViewById(R.id.rel_selec_area);
        iv_pager = (ImageView) layout.findViewById(R.id.image_home);
        loopViewPager = (LoopViewPager) layout.findViewById(R.id.head_loop);
        linearLayout = (LinearLayout) layout.findViewById(R.id.item_vp_container);
        tv_startTime = (TextView) layout.findViewById(R.id.tv_ad_startTime);
        tv_endTime = (TextView) layout.findViewById(R.id.tv_ad_endTime);
        tv_day = (TextView) layout.findViewById(R.id.tv_ad_day);
        hot_tv_fanwei = (TextView) layout.findViewById(R.id.hot_tv_fanwei);
        tv_area = (TextView) layout.findViewById(R.id.tv_ad_area);
        layout.findViewById(R.id.tv_ad_selected).setOnClickListener(this);
        tv_adPosition = (TextView) layout.findViewById(R.id.tv_ad_adPosition);
        tv_selectorTime = (TextView) layout.findViewById(R.id.tv_ad_selctorTime);
        tv_pinLv = (TextView) layout.findViewById(R.id.tv_ad_pinLv);
        rl_selector = (RelativeLayout) layout.findViewById(R.id.rl_suggestion_sure);
        layout.findViewById(R.id.rl_ad_preview).setOnClickListener(this);
        layout.findViewById(R.id.iv_ad_notice_pinCi).setOnClickListener(this);
        layout.findViewById(R.id.iv_ad_notice_shiChang).setOnClickListener(this);
        layout.findViewById(R.id.rl_date).setOnClickListener(this);
        ll_country = (LinearLayout) layout.findViewById(R.id.ll_ad_country);
        ll_city = (LinearLayout) layout.findViewById(R.id.ll_ad_city);
        ll_province = (LinearLayout) layout.findViewById(R.id.ll_ad_province);
        tv_country = (TextView) layout.findViewById(R.id.tv_ad_country);
        tv_city = (TextView) layout.findViewById(R.id.tv_ad_city);
        tv_province = (TextView) layout.findViewById(R.id.tv_ad_province);
        tv_ad_shop = (TextView) layout.findViewById(R.id.tv_ad_shop);
        hot_ad_area = (TextView) layout.findViewById(R.id.hot_ad_area);
        layout.findViewById(R.id.tv_rule).setOnClickListener(this);
        layout.findViewById(R.id.hot_rel_fw).setOnClickListener(this);
        ll_ad_shop = (LinearLayout) layout.findViewById(R.id.ll_ad_shop);
        ll_ad_shop.setOnClickListener(this);
        layout.findViewById(R.id.hot_rel_selcelt).setOnClickListener(this);
        ll_country.setOnClickListener(this);
        ll_city.setOnClickListener(this);
        ll_province.setOnClickListener(this);
        rl_selector.setOnClickListener(this);
        tv_pinLv.setOnClickListener(this);
        tv_selectorTime.setOnClickListener(this);
        tv_adPosition.setOnClickListener(this);
        tv_area.setOnClickListener(this);
        tv_endTime.setOnClickListener(this);
        // Both labels get the same date, 15 days ahead, so a fresh screen describes a one-day run
        // until a date event arrives through update.
        tv_startTime.setText(startTime());
        tv_endTime.setText(startTime());
        tv_day.setText("1天");
        // The initial mode is country, so the country tab gets the taller 90 value while the other
        // three get 80, matching what the ll_ad_country click produces.
        countryIsSelector = true;
        ImageUtils.ViewHeight(tv_country, 0, 90);
        ImageUtils.ViewHeight(tv_city, 0, 80);
        ImageUtils.ViewHeight(tv_province, 0, 80);
        ImageUtils.ViewHeight(tv_ad_shop, 0, 80);
    }

    /**
     * Asks for the given runtime permissions through AndPermission on the UI thread, showing
     * RuntimeRationale if needed. Once they are granted it opens the map location screen for a
     * result; on denial nothing happens.
     */
    private void requestPermission(final String... permission) {
        CommonUtils.runOnUIThread(new Runnable() {

            @Override
            public void run() {
                AndPermission.with(getActivity())
                        .runtime()
                        .permission(permission)
                        .rationale(new RuntimeRationale())
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // Request code 10 is matched in onActivityResult to take the
                                // chosen address back.
                                Intent intent = new Intent(getActivity(), MapLoctionActivity.class);
                                startActivityForResult(intent, 10);
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(@NonNull List<String> permissions) {
                            }
                        })
                        .start();
            }
        });
    }

    /**
     * Inflates the screen layout, records today's date and fills the fixed range options. It
     * returns the root view that initview later searches.
     */
    @Override
    protected View createView() {
        layout = View.inflate(getActivity(), R.layout.fragment_ad, null);
        final Calendar ca = Calendar.getInstance();
        mYear = ca.get(Calendar.YEAR);
        mMonth = ca.get(Calendar.MONTH) + 1;
        mDay = ca.get(Calendar.DAY_OF_MONTH);
        Log.d(TAG, "getview: " + SPUtils.get(getActivity(), "munberid", ""));
        // Added once per createView call; if the view were created again the list would hold the
        // options twice.
        list_km.add("1");
        list_km.add("2");
        list_km.add("31");
        list_km.add("13");
        list_km.add("12");
        return layout;
    }

    /**
     * Returns early on a null Intent, for example when the map screen finishes without one. For
     * request 10 only the "adress" extra is shown; lat and lon are read but not used further.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == 10) {
            String adress = data.getStringExtra("adress");
            String lat = data.getStringExtra("lat");
            String lon = data.getStringExtra("lon");
            hot_ad_area.setText(adress);
        }
    }

    /**
     * Dispatches clicks by view id. orderId and sura are fixed at "0" and are only sent when
     * opening the area selection screen.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        String orderId = "0";
        String sura = "0";
        switch (v.getId()) {
            case R.id.hot_rel_fw:
                // Type 3 opens the range popup, the only popup type that does not need an ad
                // position to be chosen.
                showPinLvPopup(3);
                break;
            case R.id.hot_rel_selcelt:
                // Location permission has to be granted before the map picker opens; see
                // requestPermission.
                requestPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                break;
            case R.id.tv_rule:
                intent = new Intent(getActivity(), RuleActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_date:
                new SelectTimeDiaog(getActivity(), R.style.MyDialogStyles, "1").show();
                break;
            case R.id.ll_ad_province:
                // Province mode: sets it as the only active flag, shows the hot_liner panel and
                // hides the area and shop panels. Unlike the city and country cases, it leaves
                // tv_area and areaName2 as they were.
                if (!provinceIsSelector) {
                    ImageUtils.ViewHeight(tv_country, 0, 80);
                    ImageUtils.ViewHeight(tv_city, 0, 80);
                    ImageUtils.ViewHeight(tv_province, 0, 90);
                    ImageUtils.ViewHeight(tv_ad_shop, 0, 80);
                    shopIsSelector = false;
                    countryIsSelector = false;
                    cityIsSelector = false;
                    provinceIsSelector = true;
                    hot_linear.setVisibility(View.VISIBLE);
                    rel_selec_area.setVisibility(View.GONE);
                    shop01_liner.setVisibility(View.GONE);
                    // 66000000 is black at alpha 0x66, the dimmed background of inactive tabs; the
                    // active tab turns white with orange text.
                    ll_country.setBackgroundColor(Color.parseColor("#66000000"));
                    ll_city.setBackgroundColor(Color.parseColor("#66000000"));
                    ll_ad_shop.setBackgroundColor(Color.parseColor("#66000000"));
                    ll_province.setBackgroundColor(Color.WHITE);
                    tv_country.setTextColor(Color.WHITE);
                    tv_city.setTextColor(Color.WHITE);
                    tv_ad_shop.setTextColor(Color.WHITE);
                    tv_province.setTextColor(Color.parseColor("#ea9061"));
                }
                break;
            // Shop mode has no "already selected" guard, so tapping it again repeats the same
            // styling. It shows only the shop panel and keeps any earlier area text.
            case R.id.ll_ad_shop:
                ImageUtils.ViewHeight(tv_country, 0, 80);
                ImageUtils.ViewHeight(tv_city, 0, 80);
                ImageUtils.ViewHeight(tv_province, 0, 80);
                ImageUtils.ViewHeight(tv_ad_shop, 0, 90);
                ll_ad_shop.setBackgroundColor(Color.WHITE);
                countryIsSelector = false;
                cityIsSelector = false;
                provinceIsSelector = false;
                shopIsSelector = true;
                ll_country.setBackgroundColor(Color.parseColor("#66000000"));
                ll_city.setBackgroundColor(Color.parseColor("#66000000"));
                ll_province.setBackgroundColor(Color.parseColor("#66000000"));
                tv_ad_shop.setTextColor(Color.parseColor("#ea9061"));
                tv_country.setTextColor(Color.WHITE);
                tv_city.setTextColor(Color.WHITE);
                tv_province.setTextColor(Color.WHITE);
                hot_linear.setVisibility(View.GONE);
                rel_selec_area.setVisibility(View.GONE);
                shop01_liner.setVisibility(View.VISIBLE);
                break;
            // City mode clears the chosen area because an area picked under another mode may not
            // match the city picker.
            case R.id.ll_ad_city:
                if (!cityIsSelector) {
                    ImageUtils.ViewHeight(tv_country, 0, 80);
                    ImageUtils.ViewHeight(tv_city, 0, 90);
                    ImageUtils.ViewHeight(tv_province, 0, 80);
                    ImageUtils.ViewHeight(tv_ad_shop, 0, 80);
                    shopIsSelector = false;
                    countryIsSelector = false;
                    cityIsSelector = true;
                    provinceIsSelector = false;
                    ll_country.setBackgroundColor(Color.parseColor("#66000000"));
                    ll_city.setBackgroundColor(Color.WHITE);
                    ll_province.setBackgroundColor(Color.parseColor("#66000000"));
                    tv_country.setTextColor(Color.WHITE);
                    tv_city.setTextColor(Color.parseColor("#ea9061"));
                    tv_province.setTextColor(Color.WHITE);
                    tv_ad_shop.setTextColor(Color.WHITE);
                    ll_ad_shop.setBackgroundColor(Color.parseColor("#66000000"));
                    tv_area.setText("");
                    areaName2 = "";
                    hot_linear.setVisibility(View.GONE);
                    shop01_liner.setVisibility(View.GONE);
                    rel_selec_area.setVisibility(View.VISIBLE);
                }
                break;
            // Opens the picker that matches the active mode: the city activity for country, the
            // city dialog for city, and the province activity for province. In shop mode none of
            // the flags tested here is true, so nothing opens.
            case R.id.tv_ad_area:
                if (countryIsSelector)
                    startActivity(new Intent(getActivity(), SelectorCityActivity.class));
                if (cityIsSelector)
                    new SelectorCityDialog(getActivity(), R.style.dialog_style, "no").show();
                if (provinceIsSelector) {
                    intent = new Intent(getActivity(), SelectorProvinceActivity.class);
                    startActivity(intent);
                }
                break;
            // Requires a non-empty area label before opening the area-selection screen; otherwise
            // it shows a toast.
            case R.id.tv_ad_selected:
                if (!tv_area.getText().toString().equals(""))
                    startActivity(new Intent(getActivity(), AreaXuanZeActivity.class).putExtra("order_id", orderId).putExtra("type", sura));// 选择投放区域
                else
                    ToastMgr.builder.display("请选择投放地区");
                break;
            case R.id.ll_ad_country:
                // Country mode mirrors the city case: it restyles the tabs, clears the chosen area
                // and shows the area panel. The guard skips everything when country is already
                // active.
                if (!countryIsSelector) {
                    ImageUtils.ViewHeight(tv_country, 0, 90);
                    ImageUtils.ViewHeight(tv_city, 0, 80);
                    ImageUtils.ViewHeight(tv_province, 0, 80);
                    ImageUtils.ViewHeight(tv_ad_shop, 0, 80);
                    countryIsSelector = true;
                    cityIsSelector = false;
                    provinceIsSelector = false;
                    shopIsSelector = false;
                    ll_country.setBackgroundColor(Color.WHITE);
                    ll_city.setBackgroundColor(Color.parseColor("#66000000"));
                    ll_province.setBackgroundColor(Color.parseColor("#66000000"));
                    ll_ad_shop.setBackgroundColor(Color.parseColor("#66000000"));
                    tv_country.setTextColor(Color.parseColor("#ea9061"));
                    tv_city.setTextColor(Color.WHITE);
                    tv_ad_shop.setTextColor(Color.WHITE);
                    tv_province.setTextColor(Color.WHITE);
                    tv_area.setText("");
                    areaName2 = "";
                    hot_linear.setVisibility(View.GONE);
                    shop01_liner.setVisibility(View.GONE);
                    rel_selec_area.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_ad_adPosition:
                // Positions come only from the advert response, so before it arrives, or if it had
                // none, a toast is shown in place of the popup.
                if (list_advert.size() > 0) {
                    showAdPotionPopup();
                } else {

                    ToastMgr.builder.display("暂无广告位");
                }
                break;
            case R.id.tv_ad_selctorTime:
                showPinLvPopup(1);
                break;
            // Maps the active mode to a status: 1 for province, 3 for shop, and 2 for country or
            // city. getQueryResult uses it to decide whether an area is required.
            case R.id.rl_suggestion_sure:
                if (provinceIsSelector) {
                    getQueryResult(1);
                } else if (shopIsSelector) {
                    getQueryResult(3);
                } else {
                    getQueryResult(2);
                }
                break;
            case R.id.tv_ad_startTime:
                break;
            case R.id.tv_ad_endTime:
                new SelectTimeDiaog(getActivity(), R.style.MyDialogStyles, "1").show();
                break;
            case R.id.tv_ad_pinLv:
                showPinLvPopup(2);
                break;
            // str_json may still be null here if the advert request has not succeeded yet.
            case R.id.rl_ad_preview:
                LogUtils.d(TAG, "onSuccess: " + str_json);
                intent = new Intent(getActivity(), PreviewAdActivity.class).putExtra("t", str_json);
                startActivity(intent);
                break;
            case R.id.iv_ad_notice_pinCi:
                break;
            case R.id.iv_ad_notice_shiChang:

                break;
            default:
                break;
        }
    }

    /**
     * Checks the form and opens QueryActivity with the chosen id, duration, rate, area, status,
     * days and dates. The ad position id is found by matching the shown name against list_advert,
     * and the last match wins if names repeat.
     */
    private void getQueryResult(int type) {
        String mapadertId = "";
        if (!tv_adPosition.getText().toString().equals("")) {
            for (int i = 0; i < list_advert.size(); i++) {
                if (tv_adPosition.getText().toString().equals(list_advert.get(i).getName())) {
                    mapadertId = list_advert.get(i).getId();
                }
            }
        }
        // The day label has the form "<n>天", e.g. "16天", so dayParts[0] is "16". An empty label still
        // yields one element, so dayParts[0] never throws.
        String[] dayParts = tv_day.getText().toString().split("天");

        // Only status 2, country or city mode, needs an area; province and shop queries skip this
        // check.
        if (type != 1 && type != 3) {
            if (tv_area.getText().toString().equals("")) {
                ToastMgr.builder.display("投放地区不能为空");
                return;
            }
        }
        // An unmatched or empty position name leaves the id at "", which fails this check just as
        // a blank duration, rate or day label does.
        if (mapadertId.equals("") || tv_selectorTime.getText().toString().equals("") || tv_pinLv.getText().toString().equals("") || tv_day.getText().toString().equals("")) {
            ToastMgr.builder.display("广告位、时长、频率不能为空");
        } else {
            // The rate label is written as "<n>次/天" by the rate popup, so splitting on 次 leaves
            // the bare count. For example "24次/天" gives split[0] "24".
            String[] split = tv_pinLv.getText().toString().split("次");
            LogUtils.d(TAG, "111111111" + "mapadert_id" + mapadertId +
                    "time" + tv_selectorTime.getText().toString() +
                    "rate" + split[0] +
                    "total_day" + dayParts[0]);
            Intent intent = new Intent(getActivity(), QueryActivity.class);
            intent.putExtra("advert_id", mapadertId);
            intent.putExtra("time", tv_selectorTime.getText().toString());
            intent.putExtra("rate", split[0]);
            intent.putExtra("area", areaName2);
            intent.putExtra("status", type + "");
            intent.putExtra("total_day", dayParts[0]);
            intent.putExtra("start_at", tv_startTime.getText().toString());
            intent.putExtra("end_at", tv_endTime.getText().toString());
            // Exactly one flag is true, so one type extra is set: "1" for country or shop, "2" for
            // city, "3" for province.
            if (countryIsSelector) intent.putExtra("type", "1");
            if (cityIsSelector) intent.putExtra("type", "2");
            if (provinceIsSelector) intent.putExtra("type", "3");
            if (shopIsSelector) intent.putExtra("type", "1");
            startActivity(intent);
        }
    }

    /**
     * Dims the window, then lists every ad position by name in a popup anchored at the bottom of
     * the screen.
     */
    private void showAdPotionPopup() {
        wm = getActivity().getWindow().getAttributes();
        wm.alpha = 0.3f;
        getActivity().getWindow().setAttributes(wm);

        View view = View.inflate(getActivity(), R.layout.layout_popup_guanggaowei, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(touchoutsidedismiss);
        ListView lv_popup_guangGaoWei = (ListView) view.findViewById(R.id.lv_popup_guangGaoWei);
        lv_popup_guangGaoWei.setAdapter(new Baseadapter<AdFragmentModle.DataBean.AdvertPositionBean>(list_advert, getActivity(), R.layout.item_popup_ad) {
            @Override
            public void convert(ViewHolder holder, AdFragmentModle.DataBean.AdvertPositionBean bean) {
                holder.setText(R.id.tv_popup_ad, bean.getName());
            }

        });
        // Picking a position loads its own time and rate options and clears any duration or rate
        // chosen before, since those came from the previous position's lists.
        lv_popup_guangGaoWei.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_adPosition.setText(list_advert.get(position).getName());
                list_time.clear();
                list_pinLv.clear();
                list_time.addAll(list_advert.get(position).getTime_list());
                list_pinLv.addAll(list_advert.get(position).getRate_list());
                LogUtils.d(TAG, "onItemClick: 2222222222" + tv_selectorTime.getText().toString().equals(""));
                if (!tv_selectorTime.getText().toString().equals(""))
                    tv_selectorTime.setText("");
                LogUtils.d(TAG, "onItemClick: 3333333333" + tv_pinLv.getText().toString().equals(""));
                if (!tv_pinLv.getText().toString().equals(""))
                    tv_pinLv.setText("");
                popupWindow.dismiss();
            }
        });
        // Focusable plus outside-touchable with a non-null background lets a touch outside the
        // popup dismiss it, which then runs touchoutsidedismiss.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAtLocation(tv_adPosition, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * Shows a shared list popup in one of three forms: 1 for duration choices, 2 for play-rate
     * choices, 3 for range choices. Types 1 and 2 dim the window and show only when the selected
     * position supplied options; any other type value shows nothing.
     */
    private void showPinLvPopup(int type) {
        View view = View.inflate(getActivity(), R.layout.layout_popup_pinlv, null);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(touchoutsidedismiss);
        TextView tv_popup_title = (TextView) view.findViewById(R.id.tv_popup_title);
        TextView tv_popup_title2 = (TextView) view.findViewById(R.id.tv_popup_title2);
        ListView lv_popup_pinLv = (ListView) view.findViewById(R.id.lv_popup_pinLv);
        RelativeLayout rl_popup = (RelativeLayout) view.findViewById(R.id.rl_popup_pinLv);
        LogUtils.d(TAG, "111111111111list_time.size()" + list_time.size());
        // When list_time is empty the popup is built but never shown and the window is not dimmed,
        // so the dismiss listener cannot fire with a stale wm.
        if (type == 1) {
            if (list_time.size() > 0) {
                wm = getActivity().getWindow().getAttributes();
                wm.alpha = 0.3f;
                getActivity().getWindow().setAttributes(wm);
                tv_popup_title.setText("请选择购买广告时长:");
                tv_popup_title2.setText("时长为所要提交广告素材内容的时长");
                tv_popup_title2.setVisibility(View.VISIBLE);
                lv_popup_pinLv.setAdapter(new Baseadapter<String>(list_time, getActivity(), R.layout.item_popup_ad) {
                    @Override
                    public void convert(ViewHolder holder, String bean) {
                        holder.setText(R.id.tv_popup_ad, bean);
                    }
                });
                lv_popup_pinLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        tv_selectorTime.setText(list_time.get(position));
                        popupWindow.dismiss();
                    }
                });

                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.showAtLocation(tv_adPosition, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                ToastMgr.builder.display("请先选择广告位");
            }
        }
        if (type == 2) {
            if (list_pinLv.size() > 0) {
                wm = getActivity().getWindow().getAttributes();
                wm.alpha = 0.3f;
                getActivity().getWindow().setAttributes(wm);
                // The title is 9 characters plus two tabs, so the grey span starting at index 11
                // covers only the explanation after the tabs.
                SpannableString str = new SpannableString("请选择广告播放频次\t\t频次为一天内广告播放总次数每小时播放一次为基础频次，每天至少播放10小时");
                str.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 11, str.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_popup_title.setText(str);
                tv_popup_title2.setVisibility(View.GONE);
                // Rows show each rate with the 次/天 suffix, and the picked row is written to
                // tv_pinLv in the same form that getQueryResult later splits.
                lv_popup_pinLv.setAdapter(new Baseadapter<String>(list_pinLv, getActivity(), R.layout.item_popup_ad) {
                    @Override
                    public void convert(ViewHolder holder, String bean) {
                        holder.setText(R.id.tv_popup_ad, bean + "次/天");
                    }
                });
                lv_popup_pinLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        tv_pinLv.setText(list_pinLv.get(position) + "次/天");
                        popupWindow.dismiss();
                    }
                });
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.showAtLocation(tv_adPosition, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                ToastMgr.builder.display("请先选择广告位");
            }
        }
        // The range popup hides the rl_popup_pinLv container and needs no position. It reuses the
        // rate title and fills the list from the fixed km options.
        if (type == 3) {
            rl_popup.setVisibility(View.GONE);
            wm = getActivity().getWindow().getAttributes();
            wm.alpha = 0.3f;
            getActivity().getWindow().setAttributes(wm);
            SpannableString str = new SpannableString("请选择广告播放频次\t\t频次为一天内广告播放总次数每小时播放一次为基础频次，每天至少播放10小时");
            str.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 11, str.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_popup_title.setText(str);
            tv_popup_title2.setVisibility(View.GONE);
            lv_popup_pinLv.setAdapter(new Baseadapter<String>(list_km, getActivity(), R.layout.item_popup_ad) {
                @Override
                public void convert(ViewHolder holder, String bean) {
                    holder.setText(R.id.tv_popup_ad, bean + "km");
                }
            });
            lv_popup_pinLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only the range label changes; the picked range is not stored in any field or
                    // sent with the query.
                    hot_tv_fanwei.setText(list_km.get(position) + "km");
                    popupWindow.dismiss();
                }
            });
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.showAtLocation(tv_adPosition, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }


    }

    /**
     * areaName2 holds the area name given by the last area event, or "" after a reset or a
     * city/country switch; it is sent as the "area" extra.
     */
    private String areaName1 = "";
    private String areaName2 = "";

    /**
     * Dims the window and shows a centred summary of the current form with the given unit and
     * total prices. Its confirm button opens SureOrderActivity with the form values, the prices,
     * the prepayment ratio and the position id.
     */
    private void showQueryPopup(final String orderPrice, final String unitPrice, final String prepaymentRatio, final String advert_id) {
        wm = getActivity().getWindow().getAttributes();
        wm.alpha = 0.3f;
        getActivity().getWindow().setAttributes(wm);
        View view = View.inflate(getActivity(), R.layout.layout_query_popup, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(touchoutsidedismiss);
        LinearLayout ll_query = (LinearLayout) view.findViewById(R.id.ll_query);
        TextView tv_query_startDate = (TextView) view.findViewById(R.id.tv_query_startDate);
        TextView tv_query_endDate = (TextView) view.findViewById(R.id.tv_query_endDate);
        TextView tv_query_place = (TextView) view.findViewById(R.id.tv_query_place);
        TextView tv_query_position = (TextView) view.findViewById(R.id.tv_query_position);
        TextView tv_query_duration = (TextView) view.findViewById(R.id.tv_query_duration);
        TextView tv_query_rate = (TextView) view.findViewById(R.id.tv_query_rate);
        TextView tv_query_tian = (TextView) view.findViewById(R.id.tv_query_tian);
        TextView tv_query_price = (TextView) view.findViewById(R.id.tv_query_price);
        TextView tv_query_total = (TextView) view.findViewById(R.id.tv_query_total);
        RelativeLayout rl_query_sure = (RelativeLayout) view.findViewById(R.id.rl_query_sure);
        tv_query_startDate.setText(tv_startTime.getText().toString());
        tv_query_endDate.setText(tv_endTime.getText().toString());
        tv_query_place.setText(areaName2);
        tv_query_position.setText(tv_adPosition.getText().toString());
        tv_query_duration.setText(tv_selectorTime.getText().toString());
        tv_query_rate.setText(tv_pinLv.getText().toString());
        tv_query_tian.setText(tv_day.getText().toString());
        tv_query_price.setText(unitPrice + "元/每天");
        tv_query_total.setText(orderPrice + "元");
        rl_query_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String spec = null;
                String format = null;
                String size = null;
                // Looks up spec, format and size by matching the shown position name; if no entry
                // matches, all three are sent as null.
                for (int i = 0; i < list_advert.size(); i++) {
                    if (tv_adPosition.getText().toString().equals(list_advert.get(i).getName())) {
                        spec = list_advert.get(i).getSpec();
                        format = list_advert.get(i).getFormat();
                        size = list_advert.get(i).getSize();
                    }
                }
                Intent intent = new Intent(getActivity(), SureOrderActivity.class);
                intent.putExtra("startTime", tv_startTime.getText().toString());
                intent.putExtra("endTime", tv_endTime.getText().toString());
                intent.putExtra("area", areaName2);
                intent.putExtra("position_selector", tv_adPosition.getText().toString());
                intent.putExtra("deration", tv_selectorTime.getText().toString());
                intent.putExtra("rate", tv_pinLv.getText().toString());
                intent.putExtra("spec", spec);
                intent.putExtra("format", format);
                intent.putExtra("size", size);
                intent.putExtra("prepayment_ratio", prepaymentRatio);
                intent.putExtra("tianshu", tv_day.getText().toString());
                intent.putExtra("unit_price", unitPrice);
                intent.putExtra("order_price", orderPrice);
                intent.putExtra("adert_id", advert_id);//adert_id为广告位id参数
                // The popup is dismissed after the order screen starts, so touchoutsidedismiss
                // restores the window opacity.
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        // Sizes the summary container through ImageUtils with 600 and 950 before the popup
        // measures it.
        ImageUtils.ViewHeightAndWith(ll_query, 600, 950);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAtLocation(tv_adPosition, Gravity.CENTER, 0, 0);
    }


    /**
     * Opens the map-based screen for the selected ad position, sending "" as advert_id when no
     * name in list_advert matches.
     */
    private void start() {
        String mapadertId = "";
        if (!tv_adPosition.getText().toString().equals("")) {
            for (int i = 0; i < list_advert.size(); i++) {
                if (tv_adPosition.getText().toString().equals(list_advert.get(i).getName())) {
                    mapadertId = list_advert.get(i).getId();
                }
            }
        }
        Intent intent = new Intent(getActivity(), MapQuerryLedActivity.class);
        intent.putExtra("advert_id", mapadertId);
        startActivity(intent);
    }

    /**
     * A String event is either a reset token, which clears the area, or a "start,end" date pair; a
     * String without a comma would fail at split[1].
     */
    @Override
    public void update(Observable o, Object arg) {
        // Any non-String event is cast to SelectedAreaModel, so every observable this fragment
        // registers on may only send Strings or SelectedAreaModel. areaName2 is set here, cleared with tv_area, and
        // it is what the query and order screens receive as "area".
        if (!(arg instanceof String)) {
            tv_area.setText("");
            tv_area.setText(((SelectedAreaModel) arg).getData().getArea_name());
            areaName2 = ((SelectedAreaModel) arg).getData().getArea_name();
        } else {
            if (arg.toString() == "setEmpty" || arg.toString() == "setEmpty2") {
                tv_area.setText("");
                areaName2 = "";
            } else {
                // Both parts are shown as they arrive, and the day label is recomputed from them
                // through GuangGaoUtils.getCompareDate plus one; a ParseException leaves the old
                // day label in place.
                String[] split = arg.toString().split(",");
                tv_startTime.setText(split[0]);
                tv_endTime.setText(split[1]);
                try {
                    tv_day.setText(GuangGaoUtils.getCompareDate(split[0], split[1]) + 1 + "天");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds and shows a two-column picker whose chosen month and day become the start date
     * (pickerType 1) or the end date (any other value). The day label is recomputed after either
     * choice.
     */
    private void initOptionPicker(final int pickerType) {//条件选择器初始化

        pvOptions = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int i1, int options2, int options3, View v) {

                // The second column is indexed by the first-column choice, so options2Items must
                // have an entry for every index in options1Items.
                String month = options1Items.get(i1).getPickerViewText() + "-" + options2Items.get(i1).get(options2);
                if (pickerType == 1) {
                    tv_startTime.setText("2018-" + month);
                    // Changing the start also resets the end, using GuangGaoUtils.getDateStr on
                    // the new start with 15, so the two stay consistent before the day count is
                    // recomputed.
                    tv_endTime.setText(GuangGaoUtils.getDateStr(tv_startTime.getText().toString(), 15));
                    try {
                        tv_day.setText(GuangGaoUtils.getCompareDate(tv_startTime.getText().toString(), tv_endTime.getText().toString()) + 1 + "天");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    tv_endTime.setText("2018-" + month);
                    try {
                        tv_day.setText(GuangGaoUtils.getCompareDate(tv_startTime.getText().toString(), tv_endTime.getText().toString()) + 1 + "天");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        })
                .setTitleText("请选择开始时间")
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 1)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(Color.parseColor("#333333"))
                .setCancelColor(Color.parseColor("#ed8102"))
                .setSubmitColor(Color.parseColor("#ed8102"))
                .setTextColorCenter(Color.DKGRAY)
                .isCenterLabel(false)
                .setLabels(" 月", " 日", "区")
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .build();
        // setPicker links the two lists so the second column follows the first-column choice.
        pvOptions.setPicker(options1Items, options2Items);//设置二级联动
        pvOptions.show();


    }


    // Date 15 days from today, formatted as yyyy-MM-dd
    private String startTime() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Calendar is lenient by default, so a day past the month's end rolls over: January 20
        // plus 15 gives day 35, which becomes February 4.
        cal.set(Calendar.DATE, cal.get(Calendar.DATE) + 15);
        return format.format(cal.getTime());
    }

    /**
     * deleteObservers removes every observer registered on each singleton, not only this fragment,
     * so other subscribers to these events are dropped as well.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ClassEventSureArea.getClassEvent().deleteObservers();
        ClassEventWebSureArea.getClassEvent().deleteObservers();
        ClassEventFragment.getClassEvent().deleteObservers();
        ClassEvent.getClassEvent().deleteObservers();
    }




}
