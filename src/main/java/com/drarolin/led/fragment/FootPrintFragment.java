/*
 * Drives a team sign-in footprint screen: a map centred on a one-off device location, a day
 * picker, a team row, and two tabbed child fragments listing recent sign-ins and members who have
 * not signed in. Creating the view sets creat_at and the header date to today, wires views and
 * location, then calls initData. initData sends token, page, day and team_id to the
 * sign/team-footmark endpoint. Each successful reply sets team_id, permission and row visibility,
 * then refreshes whichever tab is checked. Picking a day, switching tabs, or a "name,id" message
 * from the ClassEventSelcetTeam observable changes the shared team_id or creat_at and reruns the
 * same refresh.
 */
package com.drarolin.led.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.drarolin.led.R;
import com.drarolin.led.mode.FootPrintModel;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.signin.activity.AllSignInActivity;
import com.drarolin.led.signin.activity.MySignInActivity;
import com.drarolin.led.signin.activity.SelctTeamActivity;
import com.drarolin.led.utils.ClassEventSelcetTeam;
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
import java.util.Observable;
import java.util.Observer;

public class FootPrintFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, AMapLocationListener , Observer {
    private static final String TAG = "FootPrintFragment";
    private ImageView iv_select_team;
    private ImageView iv_date;
    private LinearLayout ll_checkAll;
    private RelativeLayout rl_date_footPrint;
    private TextView tv_date;
    private TextView tv_team;
    private OptionsPickerView pvOptions;
    private TimePickerView pvTime;
    private FragmentManager fragmentManager;
    private NewestSignInFragment newestSignInFragment;
    private NoSignInFragment noSignInFragment;
    private TextView tv_signIn_mumber;
    private RadioButton rb_footPrint2;
    private GridView gridView_noSignIn;
    private LinearLayout ll_nodata;
    private LinearLayout ll_noteam;
    private LinearLayout ll_nopeople;
    private RelativeLayout relativeLayout;
    public AMapLocationClientOption mLocationOption = null;

    private MyLocationStyle myLocationStyle;
    /**
     * Header date text in the form yyyy年MM月dd日. It is set to today in onCreateView, replaced by
     * the picker choice and by now_date from each server reply, and copied into tv_date by
     * initView.
     */
    String XN;

    private MapView mapView;
    private AMap aMap;
    private AMapLocationClient mLocationClient;

    private List<FootPrintModel.DataBean.SignDataBean> list_signIn = new ArrayList<>();

    /**
     * Sent as the page parameter. Nothing in this class changes it from 1; the child fragments
     * reset their own page.
     */
    private int page = 1;
    /**
     * Empty on the very first request. Each successful reply overwrites it with the server's team
     * id, and update replaces it with a chosen team.
     */
    private String team_id = "";
    /**
     * Selected day as yyyy-MM-dd. It is sent as create_at and passed to both child fragments
     * together with team_id.
     */
    public String creat_at = "";
    /**
     * Tags under which the child fragments are added, so initView can find instances already in
     * the activity's fragment manager instead of adding duplicates.
     */
    private String NEWESTSIGNINFRAGMENT = "NewestSignInFragment";
    private String NOSIGNINFRAGMENT = "NoSignInFragment";

    /**
     * Inflated once and kept across view recreation; onCreateView detaches it from any old parent
     * before returning it again.
     */
    private View layout;
    /**
     * Null until the first successful reply. The value "1" lets the check-all row open everyone's
     * sign-ins, and the value is also handed to the not-signed tab.
     */
    private String permission;

    /**
     * Hides both tabs that exist in the same transaction, so showFragment ends with only the
     * requested one visible.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (newestSignInFragment != null) {
            transaction.hide(newestSignInFragment);
        }
        if (noSignInFragment != null) {
            transaction.hide(noSignInFragment);
        }
    }

    /**
     * Builds and shows a fresh year-month-day picker each time the date row is tapped. The
     * selectable range runs from startDate up to today, so future days can't be chosen.
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        // Setting the day to its own value leaves selectedDate at now; it serves as both the
        // initial selection and the range's upper bound.
        selectedDate.set(Calendar.DATE, selectedDate.get(Calendar.DATE));
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 9 here is the tenth month.
        startDate.set(2018, 9, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2021, 11, 28);

        //时间选择器
        TimePickerView.Builder builder = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Zero-padded parts keep creat_at in the same yyyy-MM-dd shape that onCreateView
                // builds; the fifth day, for instance, formats as "05".
                String year1 = new SimpleDateFormat("yyyy").format(date);
                String month = new SimpleDateFormat("MM").format(date);
                String day = new SimpleDateFormat("dd").format(date);
                String displayTime = new SimpleDateFormat("yyyy-MM-dd").format(date);
                tv_date.setText(year1+"年"+month+"月"+day+"日");
                XN = year1+"年"+month+"月"+day+"日";

                creat_at = year1+"-"+month+"-"+day;
                // initData reads the creat_at field directly, so it runs with the new day before
                // the value is saved under the creat_at key in SPUtils.
                initData();

                SPUtils.put(getActivity(),"creat_at",creat_at);
            }
        });

        // The flags enable only the year, month and day columns, and all unit labels are blanked.
        builder.setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(false)
                .setDate(selectedDate)
                .setTitleColor(Color.BLACK)
                .setCancelColor(Color.parseColor("#999999"))
                .setSubmitColor(Color.parseColor("#ea9061"))
                .setRangDate(startDate, selectedDate)
                .setLabel("", "", "", "", "", "")
                .build();
        //时间选择器
        this.pvTime = new TimePickerView(builder);
        this.pvTime.show();
    }

    /**
     * Binds views and click handlers, then sets up the map's location dot and a one-shot location
     * request. onCreateView calls it on every view creation, so listeners and the location client
     * are set up again each time.
     */
    private void initView() {
        fragmentManager = getActivity().getSupportFragmentManager();
        // Looks up tabs already in the activity's fragment manager by tag, so after recreation
        // showFragment shows them rather than adding second copies.
        newestSignInFragment = (NewestSignInFragment) fragmentManager.findFragmentByTag(NEWESTSIGNINFRAGMENT);
        noSignInFragment = (NoSignInFragment) fragmentManager.findFragmentByTag(NOSIGNINFRAGMENT);
        ImageView iv_team = (ImageView) layout.findViewById(R.id.iv_header_back);
        iv_select_team = (ImageView) layout.findViewById(R.id.iv_select_team);
        iv_date = (ImageView) layout.findViewById(R.id.iv_date);
        TextView header = (TextView) layout.findViewById(R.id.tv_header);
        iv_team.setVisibility(View.VISIBLE);
        iv_team.setOnClickListener(this);
        header.setText("团队足迹");

        ImageView sign_in_record = (ImageView) layout.findViewById(R.id.iv_right_header);
        sign_in_record.setOnClickListener(this);
        ll_checkAll = (LinearLayout) layout.findViewById(R.id.ll_checkAll);
        ll_checkAll.setOnClickListener(this);
        rl_date_footPrint = (RelativeLayout) layout.findViewById(R.id.rl_date_footPrint);
        rl_date_footPrint.setOnClickListener(this);
        RadioGroup rg_footPrint = (RadioGroup) layout.findViewById(R.id.rg_footPrint);
        rg_footPrint.setOnCheckedChangeListener(this);
        rb_footPrint2 = (RadioButton) layout.findViewById(R.id.rb_footPrint2);
        tv_date = (TextView) layout.findViewById(R.id.tv_date);
        tv_team = (TextView) layout.findViewById(R.id.tv_team);
        tv_signIn_mumber = (TextView) layout.findViewById(R.id.tv_signIn_mumber);
        ll_noteam = (LinearLayout) layout.findViewById(R.id.ll_noteam);
        ll_nodata = (LinearLayout) layout.findViewById(R.id.ll_nodata);
        ll_nopeople = (LinearLayout) layout.findViewById(R.id.ll_nopeople);
        relativeLayout = (RelativeLayout) layout.findViewById(R.id.rl_team);
        relativeLayout.setOnClickListener(this);
        // XN was set to today in onCreateView just before this call.
        tv_date.setText(XN);


        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);//只定位一次。
        // Both stroke and fill are fully transparent, so the accuracy circle is invisible and only
        // the custom icon marks the position.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));//设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.parseColor("#00000000"));//设置圆形的填充颜色
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.locationmarker01)));//设置自定义的定位小蓝点图标

        aMap.setMyLocationStyle(myLocationStyle);
        //定位到自己
        aMap.setMyLocationEnabled(true);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(14));

        aMap.getUiSettings().setZoomControlsEnabled(false);//去除右说角的 +, - 按钮，

        mLocationOption = new AMapLocationClientOption();
        // Any client from an earlier view creation is destroyed before being replaced, so only one
        // client keeps delivering to onLocationChanged.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(getActivity());

        mLocationOption.setNeedAddress(true);//设置返回地址信息
        mLocationClient.setLocationListener(this);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
         //获取一次定位结果：
        mLocationOption.setOnceLocation(true);
         //该方法默认为false，true 是允许区分客户端位置是否模拟，false是不允许区分客户端位置是否模拟。
         //注： 在模拟客户端不区分，允不允许，都有可能获取到模拟结果。当允许的时候而获取到模拟的结果是可信的信， 不允许时获取到模拟定位是不可疑的。
        mLocationOption.setMockEnable(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);

         //启动定位
        mLocationClient.stopLocation();
        // Stopping first means a restart on view recreation begins a fresh single fix; results
        // arrive in onLocationChanged.
        mLocationClient.startLocation();
    }

    /**
     * Hides both tabs, then shows the requested one. On first use it creates the tab and adds it
     * under its tag in rl_container_footPrint instead. Any index other than 1 or 2 leaves both
     * hidden. The field is non-null when this returns, which callers rely on when they touch the
     * tab's list and team id. commitAllowingStateLoss lets the switch run even after the
     * activity's state was saved.
     */
    private void showFragment(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragment(transaction);
        switch (index) {
            case 1:
                if (newestSignInFragment != null) {
                    transaction.show(newestSignInFragment);
                } else {
                    newestSignInFragment = new NewestSignInFragment();
                    transaction.add(R.id.rl_container_footPrint, newestSignInFragment, NEWESTSIGNINFRAGMENT);
                }
                break;
            case 2:
                if (noSignInFragment != null) {
                    transaction.show(noSignInFragment);
                } else {
                    noSignInFragment = new NoSignInFragment();
                    transaction.add(R.id.rl_container_footPrint, noSignInFragment, NOSIGNINFRAGMENT);
                }
                break;
        }

        transaction.commitAllowingStateLoss();
    }

    /**
     * Sends a GET with token, page, create_at and team_id and applies the reply on success. A
     * failure does nothing and leaves the screen as it was.
     */
    public void initData() {

        Map<String, String> map = new HashMap<>();
        map.put("token",SPUtils.get(getActivity(),"token","").toString());
        map.put("page",String.valueOf(page));
        map.put("create_at",creat_at);
        map.put("team_id",team_id);

        Log.d(TAG, "initData: page"+page+"creat_at"+creat_at+"id"+team_id);
        new BaseTask( getActivity(), "sign/team-footmark", map, "get", "d").handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String body) {
                Log.d(TAG, "onSuccess:tttttttttt "+body);
                FootPrintModel footPrintModel = JSONUtils.parseJSON(body, FootPrintModel.class);
                // Only status "200" with non-null data updates anything; other replies are
                // ignored.
                if (footPrintModel.getStatus().equals("200")){
                    if (footPrintModel.getData() != null){
                        try {
                            team_id = footPrintModel.getData().getTeam_id();
                            XN = footPrintModel.getData().getNow_date();
                            rb_footPrint2.setText("未签到"+footPrintModel.getData().getNot_sign()+"人");

                            // Member types "2" and "3" get permission "1" regardless of the server
                            // flag; every other type takes sign_data_permission as sent.
                            if (footPrintModel.getData().getMember_type().equals("2") || footPrintModel.getData().getMember_type().equals("3")){
                            permission = "1";
                            }else {
                                permission = footPrintModel.getData().getSign_data_permission();
                            }

                            // only member type 3 may pick another team; type 0 may not change the date either
                            switch (footPrintModel.getData().getMember_type()){
                                // A member type outside "0" to "3" matches no case and leaves the
                                // arrow and both rows in their previous state.
                                case "0":
                                    iv_select_team.setVisibility(View.GONE);
                                    relativeLayout.setEnabled(false);
                                    rl_date_footPrint.setEnabled(false);
                                    break;
                                case "1":
                                    iv_select_team.setVisibility(View.GONE);
                                    relativeLayout.setEnabled(false);
                                    break;
                                case "2":
                                    iv_select_team.setVisibility(View.GONE);
                                    relativeLayout.setEnabled(false);
                                    break;
                                case "3":
                                    iv_select_team.setVisibility(View.VISIBLE);
                                    relativeLayout.setEnabled(true);
                                    break;
                            }

                            // Team "0" together with member type "0" means no team: the check-all
                            // row, not-signed tab and date icon are hidden. Any other pair shows
                            // them along with the team name.
                            if (footPrintModel.getData().getTeam_id().equals("0") && footPrintModel.getData().getMember_type().equals("0")){
                                ll_checkAll.setVisibility(View.GONE);
                                rb_footPrint2.setVisibility(View.GONE);
                                iv_date.setVisibility(View.GONE);
                                tv_team.setText("尚未加入任何团队");
                            }else {
                                ll_checkAll.setVisibility(View.VISIBLE);
                                rb_footPrint2.setVisibility(View.VISIBLE);
                                iv_date.setVisibility(View.VISIBLE);
                                tv_team.setText(footPrintModel.getData().getTeam_name());
                            }

                        }catch (Exception e){}


                        // An exception in the block above, such as a null member type, skips the
                        // remaining updates there but not this refresh. The checked tab decides
                        // which list reloads with the new team_id and creat_at. The newest list's
                        // pull-to-refresh is closed when showing the not-signed tab.
                        if (rb_footPrint2.isChecked()){
                            showFragment(2);
                            if (newestSignInFragment != null && newestSignInFragment.lv_signIn != null){
                                newestSignInFragment.lv_signIn.onRefreshComplete();
                            }
                            noSignInFragment.list_noSignIn.clear();
                            noSignInFragment.setTeamId(team_id,creat_at);
                            noSignInFragment.getNoSign();

                        }else {
                            showFragment(1);
                            newestSignInFragment.list_signIn.clear();
                            newestSignInFragment.page = 1;
                            newestSignInFragment.setTeamId(team_id,creat_at);
                            newestSignInFragment.initData(2);

                        }
                        try {
                            String signIn = "共签到"+footPrintModel.getData().getTotal()+"次";
                            SpannableStringBuilder builder =  new SpannableStringBuilder(signIn);
                            // The span colours only the count. For a total of 12 the text is
                            // 共签到12次, six characters long, and indices 3 up to 5 cover "12",
                            // leaving the last character uncoloured.
                            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7d09")),3,signIn.length()-1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            tv_signIn_mumber.setText(builder);
                        }catch (Exception e){}


                    }
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Switching tabs makes sure the tab exists, then reloads it from scratch with the current team
     * and day; the not-signed tab also receives the permission flag. These calls depend on
     * showFragment having just set the field.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.rb_footPrint1:
                showFragment(1);
                newestSignInFragment.setTeamId(team_id,creat_at);
                newestSignInFragment.list_signIn.clear();
                newestSignInFragment.page = 1;
                newestSignInFragment.initData(2);
                break;
            case R.id.rb_footPrint2:
                showFragment(2);
                noSignInFragment.setTeamId(team_id,creat_at);
                noSignInFragment.list_noSignIn.clear();
                noSignInFragment.getNoSign();
                noSignInFragment.setPermission(permission);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back finishes the host activity rather than popping this fragment.
            case R.id.iv_header_back:
                getActivity().finish();
                break;
            case R.id.iv_right_header:

                Log.d(TAG, "onClick: "+SPUtils.get(getActivity(),"munberid","").toString());
                // Opens the user's own sign-ins, keyed by the member id stored under munberid, or
                // an empty string if none is stored.
                Intent sign_in = new Intent(getActivity(),MySignInActivity.class).putExtra("id",SPUtils.get(getActivity(),"munberid","").toString());
                startActivity(sign_in);

                break;
            case R.id.ll_checkAll:
                // permission is only known once the team data has loaded
                if (permission == null || permission.equals("")){
                    return;
                }
                // With permission "1" the all-sign-ins screen gets the team id, day, team name and
                // the displayed total text. Any other value only shows a toast.
                if (permission.equals("1")){
                    startActivity(new Intent(getActivity(), AllSignInActivity.class).putExtra("id",team_id).putExtra("create_at",creat_at).putExtra("team_name",tv_team.getText().toString()).putExtra("total_signin",tv_signIn_mumber.getText().toString()));
                }else {
                    ToastMgr.builder.display("无权查看其他人签到记录");
                }
                break;
            case R.id.rl_date_footPrint:
                // For member type "0" this row was disabled in initData, so the picker can't be
                // opened.
                initTimePicker();
                break;
            case R.id.rl_team:
                    // Opens team selection with the current team id and a single-space type extra.
                    Intent intent = new Intent(getActivity(), SelctTeamActivity.class);
                    intent.putExtra("id", team_id);
                    intent.putExtra("type", " ");
                    startActivity(intent);

                break;
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the cached layout and map across view recreation; mapView.onCreate and getMap run
        // only on the first inflate.
        if (layout == null) {
            layout = inflater.inflate(R.layout.fragment_foot_print, container, false);
            mapView = (MapView) layout.findViewById(R.id.mv_signIn_footPrint);
            mapView.onCreate(savedInstanceState);

            if (aMap == null) {
                aMap = mapView.getMap();
            }
        } else {
            // A retained view still attached to its previous container must be removed first, or
            // adding it again throws IllegalStateException.
            if (layout.getParent() != null) {
                ((ViewGroup) layout.getParent()).removeView(layout);
            }
        }
        // Observable ignores an observer that is already registered, so repeated view creation
        // doesn't add this fragment twice; onDestroy removes it.
        ClassEventSelcetTeam.getClassEvent().addObserver(this);

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        String MonthIS;
        // Calendar.MONDAY has the same int value as Calendar.MONTH, so this reads the zero-based
        // month. Adding 1 and padding turns month index 2 into "03".
        if (c.get(Calendar.MONDAY)+1<10){
            MonthIS = "0"+(c.get(Calendar.MONDAY)+1);
        }else {
            MonthIS = (c.get(Calendar.MONDAY)+1)+"";
        }

        String NowDayIs;
        // The day is padded the same way, so 7 becomes "07" and creat_at matches the picker's
        // yyyy-MM-dd form.
        if (c.get(Calendar.DATE)<10){
            NowDayIs = "0"+c.get(Calendar.DATE);
        }else {
            NowDayIs = c.get(Calendar.DATE)+"";
        }

        XN = year+"年"+MonthIS+"月"+NowDayIs+"日";
        creat_at = year+"-"+MonthIS+"-"+NowDayIs;

        Log.d(TAG, "onCreateView:dddd "+XN);

        // initView needs aMap and XN, both set above. initData then loads today's data with
        // whatever team_id is held, which is empty on first creation.
        initView();
        initData();
        return layout;
    }

    /**
     * Tears down the map and unregisters from the team-selection observable so update is no longer
     * called on this fragment. It then destroys the location client.
     */
    @Override
    public void onDestroy() {
        Log.i("sys", "mf onDestroy");
        super.onDestroy();
        mapView.onDestroy();
        ClassEventSelcetTeam.getClassEvent().deleteObserver(this);
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    /**
     * The MapView must receive the fragment's lifecycle calls; onPause, onResume and
     * onSaveInstanceState each forward theirs.
     */
    @Override
    public void onPause() {
        Log.i("sys", "mf onPause");
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.i("sys", "mf onSaveInstanceState");
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);

    }

    /**
     * Expects arg as "name,id": for "Alpha,42" the row shows Alpha and team_id becomes "42" before
     * reloading. Without a comma, s[1] throws, and the catch leaves team and label unchanged; a
     * null arg throws at toString with the same result.
     */
    @Override
    public void update(Observable o, Object arg) {
        try {
            Log.d(TAG, "update: "+arg.toString());
            String[] s = arg.toString().split(",");
            String name = s[0];
            team_id = "" +s[1];
            tv_team.setText(name);
            Log.d(TAG, "update: "+team_id);
            initData();
        }catch (Exception e){}
    }

    /**
     * Receives the single fix requested in initView and only logs it; the map's dot comes
     * separately from setMyLocationEnabled.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        Log.d(TAG, "onLocationChanged:ddddddddd "+aMapLocation.toStr());

    }
}
