/*
 * Runs the sign-in screen: a map showing the user's position, today's sign-in status from the
 * server, and a button that starts a sign-in. onCreateView prepares the map, initView starts a
 * single location fix, and initData("1") loads the status. onLocationChanged stores coordinates
 * and address strings in fields. onClick goes ahead only once those are set, then calls
 * initData("2"), which refreshes the status and uses the fresh response to refuse, open the
 * sign-in form with the stored values, or switch to the maintenance sign-in screen. The fragment's
 * own lifecycle calls are forwarded to the map view.
 */
package com.drarolin.led.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.drarolin.led.R;
import com.drarolin.led.mode.SignInModel;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.signin.activity.SignInFormActivity;
import com.drarolin.led.signin.activity.WeiHuSignInActivity;
import com.drarolin.led.utils.ImageUtils;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;

import java.util.HashMap;
import java.util.Map;

public class SignInFragment extends Fragment implements View.OnClickListener, AMapLocationListener {
    private View layout;
    private static final String TAG = "SignInFragment";
    private MapView mapView;
    private TextView tv_date, tv_team, tv_signIn_address, tv_signIn_time, tv_status_signIn;
    private RelativeLayout rl_container_signIn;
    private MyLocationStyle myLocationStyle;
    private LinearLayout ll_recycle;
    private AMapLocationClient mLocationClient;
    public AMapLocationClientOption mLocationOption = null;
    private AMap aMap;
    private boolean flag = false;
    /**
     * onLocationChanged fills these fields. They stay null until a successful fix, and onClick
     * uses that as its gate.
     */
    private String address, longitude, latitude, address_serch, locationAddress;
    /**
     * initData copies these from the server response, and they are passed on as extras to
     * SignInFormActivity. team and team_id stay null while the user has no team.
     */
    private String now_time, name, date, team, team_id;
    /**
     * interval is a server flag: "1" means the last sign-in was too recent. sign_interval_time is
     * the minimum gap in minutes, quoted in the refusal toast.
     */
    private String interval, sign_interval_time;
    private Runnable runnable;
    private SignInModel signInModel;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_sign_in, container, false);

        mapView = (MapView) layout.findViewById(R.id.mv_signIn);
        // MapView must receive onCreate with the saved state before getMap is used. The other
        // lifecycle calls are forwarded at the end of the class.
        mapView.onCreate(savedInstanceState);// 必须调用

        aMap = mapView.getMap();
        initView();

        // from "1" only refreshes the display. "2" also routes the user after a button tap.
        initData("1");

        return layout;
    }

    /**
     * 获取签到信息
     */
    private void initData(final String from) {
        // Sends the stored login token to sign/sign, with an empty string when none is stored. The
        // response fills the header views and, when from is "2", decides the next screen.
        Map<String, String> params = new HashMap<>();
        params.put("token", SPUtils.get(getActivity(), "token", "").toString());
        BaseTask baseTask = new BaseTask(getActivity(), "sign/sign", params, "get", "d");
        baseTask.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(final String response) {
                LogUtils.d(TAG, "onSuccess:tttttttttt " + response);
                signInModel = JSONUtils.parseJSON(response, SignInModel.class);
                // Only status "200" is read as data. Any other status shows the server's message
                // in a toast, whichever caller made the request.
                if (signInModel.getStatus().equals("200")) {
                    // Filling the views and deciding the route share one try block, so a missing
                    // field in the response stops all further processing. The user sees a toast
                    // only for a button tap.
                    try {
                        name = signInModel.getData().getMember_name();
                        interval = signInModel.getData().getInterval();
                        sign_interval_time = signInModel.getData().getSign_interval_time();

                        if (signInModel.getData().getToday() != null) {
                            tv_date.setText(signInModel.getData().getToday());
                            date = signInModel.getData().getToday();
                        }
                        if (signInModel.getData().getTeam_name() != null) {
                            // team_id "0" means no team: the button turns grey and the status line
                            // is hidden. Otherwise the team name and id are kept for the form.
                            if (signInModel.getData().getTeam_id().equals("0")) {
                                tv_team.setText("尚未加入任何团队");
                                ll_recycle.setBackgroundResource(R.drawable.signinbutton_gray);
                                tv_status_signIn.setVisibility(View.GONE);
                            } else {
                                tv_team.setText(signInModel.getData().getTeam_name());
                                team = signInModel.getData().getTeam_name();
                                team_id = signInModel.getData().getTeam_id();
                                ll_recycle.setBackgroundResource(R.drawable.signinbutton);
                                tv_status_signIn.setVisibility(View.VISIBLE);
                            }

                        }
                        if (signInModel.getData().getNow_time() != null) {
                            tv_signIn_time.setText(signInModel.getData().getNow_time());
                            now_time = signInModel.getData().getNow_time();
                        }
                        // An empty over_time means the day is not overdue, so grey text counts
                        // today's sign-ins; sign_num "3" reads as signed in 3 times. Any other
                        // value marks a late sign-in in red.
                        if (signInModel.getData().getOver_time().equals("")) {
                            if (signInModel.getData().getSign_num().equals("0")) {
                                tv_status_signIn.setText("今日尚未签到");
                            } else {
                                tv_status_signIn.setText("今天已签到" + signInModel.getData().getSign_num() + "次");
                            }
                            tv_status_signIn.setTextColor(Color.parseColor("#999999"));
                        } else {
                            tv_status_signIn.setText("超时签到");
                            tv_status_signIn.setTextColor(Color.RED);
                        }

                        // Routing uses the response just fetched, so the team and interval checks
                        // reflect the server state at tap time, not at load time.
                        if (from.equals("2")) {
                            if (signInModel.getData().getTeam_id().equals("0")) {
                                ToastMgr.builder.display("尚未加入任何团队");
                            } else {
                                // team_type "1" opens the form unless interval blocks it. "2"
                                // opens WeiHuSignInActivity and finishes the host activity, so
                                // back does not return here. Other types do nothing.
                                if (signInModel.getData().getTeam_type().equals("1")) {
                                    if (interval.equals("1")) {
                                        ToastMgr.builder.display("签到间隔不能少于" + sign_interval_time + "分钟");
                                    } else {
                                        startActivity(new Intent(getActivity(), SignInFormActivity.class).putExtra("address", address).putExtra("longitude", longitude).putExtra("latitude", latitude).putExtra("now_time", now_time).putExtra("team", team).putExtra("team_id", team_id).putExtra("date", date).putExtra("name", name).putExtra("address_serch", address_serch).putExtra("locationAddress", locationAddress));
                                    }
                                } else if (signInModel.getData().getTeam_type().equals("2")) {
                                    startActivity(new Intent(getActivity(), WeiHuSignInActivity.class));
                                    getActivity().finish();
                                }
                            }
                        }


                    } catch (Exception e) {
                        Log.e(TAG, "initData: unexpected response", e);
                        if (from.equals("2")) {
                            ToastMgr.builder.display("签到失败请稍后再试");
                        }
                    }


                } else {
                    ToastMgr.builder.display(signInModel.getMessage());
                }
            }

            // A failed request leaves the views unchanged and gives the user no feedback.
            @Override
            public void onFail() {

            }
        });


    }

    /**
     * Sets up the header, binds the status views, styles the location marker and starts one
     * location request. aMap must already be set by onCreateView.
     */
    private void initView() {

        ImageView iv_back = (ImageView) layout.findViewById(R.id.iv_header_back);
        TextView tv_title = (TextView) layout.findViewById(R.id.tv_header);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        tv_title.setText("签到");

        LinearLayout ll_mesure = (LinearLayout) layout.findViewById(R.id.ll_mesure);
        ImageUtils.ViewHeight(ll_mesure, 0.0, 100.0);
        tv_date = (TextView) layout.findViewById(R.id.tv_date);
        tv_team = (TextView) layout.findViewById(R.id.tv_team);
        tv_signIn_address = (TextView) layout.findViewById(R.id.tv_signIn_address);
        ll_recycle = (LinearLayout) layout.findViewById(R.id.ll_recycle);
        tv_signIn_time = (TextView) layout.findViewById(R.id.tv_signIn_time);
        tv_status_signIn = (TextView) layout.findViewById(R.id.tv_status_signIn);
        ll_recycle.setOnClickListener(this);

        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        // Shows the position marker. The fully transparent stroke and fill below hide the accuracy
        // circle around it.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0)); //设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.radiusFillColor(Color.parseColor("#00000000"));
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.locationmarker01))); //自定义定位蓝点图标
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        // Zoom level 14 is applied once, at startup.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(14));

        aMap.getUiSettings().setZoomControlsEnabled(false);
        // 初始化Location
        mLocationOption = new AMapLocationClientOption();
        mLocationClient = new AMapLocationClient(getActivity());


        //获取位置详细地址
        mLocationOption.setNeedAddress(true);
//设置定位回调监听
        mLocationClient.setLocationListener(this);
        // High-accuracy mode combined with address lookup and a single fix. The result arrives in
        // onLocationChanged, which was registered as the listener above.
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
//只定位一次
        mLocationOption.setOnceLocation(true);
//允许模拟位置
        mLocationOption.setMockEnable(true);
//给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
//启动定位
        mLocationClient.stopLocation();
        // Only one fix is requested. If it fails, the location fields stay null and every button
        // tap reports a location failure.
        mLocationClient.startLocation();
    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Error code 0 is the success case; any other code is only logged.
            if (amapLocation.getErrorCode() == 0) {
                // The label shows the POI name, while the full street address is stored for the
                // form.
                tv_signIn_address.setText(amapLocation.getPoiName());
                address = amapLocation.getAddress();
                longitude = String.valueOf(amapLocation.getLongitude());
                latitude = String.valueOf(amapLocation.getLatitude());
                // address_serch is built as province, city and district joined by commas, for
                // example "P,C,D". It is set when at least one part is present.
                if (amapLocation.getProvince() != null || amapLocation.getCity() != null || amapLocation.getDistrict() != null) {
                    address_serch = amapLocation.getProvince() + "," + amapLocation.getCity() + "," + amapLocation.getDistrict();
                }

                if (amapLocation.getAddress() != null) {
                    locationAddress = amapLocation.getAddress();
                }
                Log.d(TAG, "onLocationChanged:ddddddddd " + amapLocation.toStr());
                Log.d(TAG, "onLocationChanged:ddddddddd " + amapLocation.getLatitude() + "/" + amapLocation.getLongitude());


            } else {
//定位失败时，可以通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息。
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                getActivity().finish();
                break;
            case R.id.ll_recycle:
                // Only a successful fix sets all three fields, so sign-in is refused until
                // location has succeeded.
                if (latitude != null && longitude != null && address_serch != null) {
                    initData("2");
                } else {
                    ToastMgr.builder.display("定位失败");
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        Log.i("sys", "mf onDestroy");
        super.onDestroy();
        // The map view and the location client are released along with the fragment.
        mapView.onDestroy();
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
    }

    @Override
    public void onResume() {
        Log.i("sys", "mf onResume");
        super.onResume();
        // MapView depends on the host's resume, pause and save-state calls being forwarded to it,
        // as done here and in the two methods below.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        Log.i("sys", "mf onPause");
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.i("sys", "mf onSaveInstanceState");
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
