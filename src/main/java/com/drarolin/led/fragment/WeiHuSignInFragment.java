/*
 * Runs a maintenance sign-in screen. It shows a map, takes one location fix, fetches the server's
 * sign-in state and routes a sign-in tap. onCreateView wires the map, registers for shop-selection
 * events, starts location and calls initData("1") to fill the labels. onLocationChanged fills the
 * coordinates and region string, and userEventBus fills the shop fields. onClick checks those
 * fields before calling initData("2"), which fetches the state again and then opens the form,
 * switches activity or shows a toast. The MapView needs each fragment lifecycle call forwarded to
 * it, which the overrides at the end do.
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
import com.drarolin.led.signin.activity.SelectorShopActivity;
import com.drarolin.led.signin.activity.SignInActivity;
import com.drarolin.led.signin.activity.WeiHuSignInFormActivity;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.SelectorShopEventBus;
import com.drarolin.led.utils.ToastMgr;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeiHuSignInFragment extends Fragment implements View.OnClickListener, AMapLocationListener {
    private static final String TAG = "WeiHuSignInFragment";
    /**
     * Holds "province,city,district", built in onLocationChanged. It stays null until a successful
     * fix reports at least one of those parts, and both click branches refuse to proceed while it
     * is null.
     */
    private String address_serch;
    /**
     * Server flag read in initData. The value "1" blocks opening the form and shows the
     * minimum-interval toast.
     */
    private String interval;
    private LinearLayout ll_recycle;
    private MapView mapView;
    private TextView tv_date, tv_team, tv_status_weiHu, tv_signIn_time;
    private SignInModel signInModel;
    /**
     * shopId stays null until a shop-selection event arrives, and tapping ll_recycle is refused
     * until then. today and name are taken from the response and forwarded to the form.
     */
    private String teamId, shopId, shop_address,  today, name;
    private AMap aMap;
    private MyLocationStyle myLocationStyle;
    public AMapLocationClientOption mLocationOption = null;
    private AMapLocationClient mLocationClient;
    /**
     * Boxed Doubles, so null means no successful fix yet; the shop-picker click checks both.
     */
    private Double latitude, longitude;
    private String sign_interval_time,shop_name,locationAddress;
    boolean inTeam;
    private TextView tv_select;
    private RelativeLayout rl_container_signIn;
    private View layout;
    /**
     * Reads aMap, so it must run after onCreateView has assigned it from the MapView.
     */
    private void initView() {
        ImageView iv_header_back = layout.findViewById(R.id.iv_header_back);
        TextView tv_header = layout.findViewById(R.id.tv_header);
        iv_header_back.setVisibility(View.VISIBLE);
        iv_header_back.setOnClickListener(this);
        tv_header.setText("签到");
        tv_date = layout.findViewById(R.id.tv_date);
        tv_team = layout.findViewById(R.id.tv_team);
        tv_status_weiHu = layout.findViewById(R.id.tv_status_weiHu);
        ll_recycle = layout.findViewById(R.id.ll_recycle);
        tv_signIn_time = layout.findViewById(R.id.tv_signIn_time);
        tv_select = layout.findViewById(R.id.tv_select);
        ll_recycle.setOnClickListener(this);

        layout.findViewById(R.id.rl_select_shop).setOnClickListener(this);

        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        //隐藏蓝点
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        // The transparent fill, together with the transparent stroke above, hides the accuracy
        // circle and leaves only the custom icon set next.
        myLocationStyle.radiusFillColor(Color.parseColor("#00000000"));
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.locationmarker01)));
        aMap.setMyLocationStyle(myLocationStyle);

        aMap.setMyLocationEnabled(true);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
        aMap.getUiSettings().setZoomControlsEnabled(false);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //初始化定位
        mLocationClient = new AMapLocationClient(getActivity());
        //设置定位回调监听
        mLocationOption.setNeedAddress(true);
        mLocationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Asks for a single fix, so onLocationChanged normally delivers one result per start, and
        // the address fields keep that value for the fragment's life.
        mLocationOption.setOnceLocation(true);
        //不允许模拟位置，默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // Stops before starting so the client begins from a stopped state with the options just
        // applied.
        mLocationClient.stopLocation();
        //启动定位
        mLocationClient.startLocation();

    }

    /**
     * Sends a GET to "sign/sign" with the stored token. signType "1" only refreshes the labels;
     * "2" also acts on the result. Nothing happens for a status other than "200", and a network
     * failure is ignored because onFail is empty.
     */
    public void initData(final String signType) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(getActivity(), "token", "").toString());
        BaseTask baseTask = new BaseTask(getActivity(), "sign/sign", map, "get", "d");
        baseTask.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d(TAG, "onSuccess:tttttttttt " + result);

                signInModel = JSONUtils.parseJSON(result, SignInModel.class);
                String status = signInModel.getStatus();

                if (status.equals("200")) {
                    // Any exception while reading the response data ends up in the catch below.
                    // There, a "2" call shows a failure toast and a "1" call only logs.
                    try {
                        interval = signInModel.getData().getInterval();
                        //                 签到间隔时间
                        sign_interval_time = signInModel.getData().getSign_interval_time();
                        if (signInModel.getData().getToday() != null) {
                            tv_date.setText(signInModel.getData().getToday());
                        }
                        if (signInModel.getData().getTeam_name() != null) {
                            // A team_id of "0" means no team, which grays the button and shows the
                            // not-joined text. The label and button only change when team_name is
                            // present.
                            if (signInModel.getData().getTeam_id().equals("0")) {
                                tv_team.setText("尚未加入任何团队");
                                ll_recycle.setBackgroundResource(R.drawable.signinbutton_gray);
                                inTeam = false;
                            } else {
                                tv_team.setText(signInModel.getData().getTeam_name());
                                ll_recycle.setBackgroundResource(R.drawable.signinbutton);
                                inTeam = true;
                            }
                        }
                        if (signInModel.getData().getNow_time() != null) {
                            tv_signIn_time.setText(signInModel.getData().getNow_time());
                        }
                        // Like the label above, teamId is set only when team_name is present, so
                        // otherwise it keeps its earlier value.
                        if (signInModel.getData().getTeam_name() != null) {
                            teamId = signInModel.getData().getTeam_id();
                        }
                        // An empty over_time shows today's sign count. Any other value switches
                        // the label to the red overtime text.
                        if (signInModel.getData().getOver_time().equals("")) {
                            tv_status_weiHu.setText("今天已签到" + signInModel.getData().getSign_num() + "次");
                        } else {
                            tv_status_weiHu.setText("超时签到");
                            tv_status_weiHu.setTextColor(Color.RED);
                        }
                        // This inner try stops a failure reading the name or date from skipping
                        // the routing below.
                        try {
                            name = signInModel.getData().getMember_name();
                            today = signInModel.getData().getToday();
                        } catch (Exception e) {

                        }
                        // Routes a tap. A team_id of "0" shows a toast. team_type "2" opens the
                        // form unless interval is "1". team_type "1" or "0" opens SignInActivity
                        // and closes the host activity. Any other team_type does nothing.
                        if (signType.equals("2")) {
                            if (signInModel.getData().getTeam_id().equals("0")) {
                                ToastMgr.builder.display("尚未加入任何团队");
                            } else {

                                if (signInModel.getData().getTeam_type().equals("2")) {
                                    if (!interval.equals("1")) {
                                        // Coordinates go as text, e.g. 116.4 becomes "116.4". They
                                        // are non-null here because onClick needs address_serch,
                                        // which is only set in the same successful callback that
                                        // sets latitude and longitude. now_time is the label text
                                        // initData last showed.
                                        startActivity(new Intent(getActivity(), WeiHuSignInFormActivity.class)
                                                .putExtra("team_id", teamId)
                                                .putExtra("shop_id", shopId)
                                                .putExtra("shop_address", shop_address)
                                                .putExtra("name", name)
                                                .putExtra("date", today)
                                                .putExtra("longitude", "" + String.valueOf(longitude))
                                                .putExtra("latitude", "" + String.valueOf(latitude))
                                                .putExtra("now_time",tv_signIn_time.getText().toString())
                                                .putExtra("address_serch", address_serch)
                                                .putExtra("locationAddress", locationAddress));
                                    } else {
                                        ToastMgr.builder.display("签到间隔不能少于" + sign_interval_time + "分钟");
                                    }
                                } else if (signInModel.getData().getTeam_type().equals("1") || signInModel.getData().getTeam_type().equals("0")) {
                                    startActivity(new Intent(getActivity(), SignInActivity.class));
                                    getActivity().finish();
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "initData: unexpected response", e);
                        if (signType.equals("2")) {
                            ToastMgr.builder.display("签到失败请稍后再试");
                        }
                    }

                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id for the back arrow, the sign-in button and the shop selector.
        switch (v.getId()) {
            case R.id.iv_header_back:
                getActivity().finish();
                break;
            case R.id.ll_recycle:
                // Checks the shop first, then the location, so the user sees the shop prompt
                // before any location message.
                if (shopId == null) {
                    ToastMgr.builder.display("请选择店铺");
                    return;
                }
                if (address_serch != null) {
                    initData("2");
                } else {
                    ToastMgr.builder.display("定位失败请稍后再试");
                }
                break;
            case R.id.rl_select_shop:
                // Opens the shop picker only after a fix with a region. The chosen shop comes back
                // through userEventBus, not an activity result.
                if(latitude != null && longitude != null && address_serch != null) {
                    LogUtils.d(TAG, "onclicktttttt " + longitude + "/" + latitude);
                    LogUtils.d(TAG, "onclickttttttshopaddress " + shop_address);
                    startActivity(new Intent(getActivity(), SelectorShopActivity.class));
                }else {
                    ToastMgr.builder.display("定位失败请稍后再试");
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        layout = inflater.inflate(R.layout.fragment_wei_hu_sign_in, container, false);

        // mapView.onCreate must receive the saved state before getMap and before initView touches
        // the map.
        mapView = (MapView) layout.findViewById(R.id.mv_weiHuSignIn);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        // Registers before any event can be wanted. It is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        // The "1" call only fills the date, team, time and status labels; it never navigates.
        initData("1");
        return layout;
    }

    @Override
    public void onDestroy() {
        Log.i("sys", "mf onDestroy");
        super.onDestroy();
        // Forwards destroy to the map after the fragment's own teardown.
        mapView.onDestroy();
        // Stops and releases the location client, then drops the reference so a later call cannot
        // reuse it.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // An error code of 0 is a success in the location SDK. Other codes are only logged and
        // leave the earlier values in place.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                latitude = aMapLocation.getLatitude();//获取纬度
                longitude = aMapLocation.getLongitude();//获取经度
                // Builds the region string if any one of the three parts is non-null.
                if (aMapLocation.getProvince() != null || aMapLocation.getCity() != null || aMapLocation.getDistrict() != null) {
                    address_serch = aMapLocation.getProvince() + "," + aMapLocation.getCity() + "," + aMapLocation.getDistrict();
                }
                if(aMapLocation.getAddress() != null) {
                    locationAddress = aMapLocation.getAddress();
                }
                Log.d(TAG, "onLocationChanged:ddddddddd " + aMapLocation.toStr());
            } else {
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void onPause() {
        Log.i("sys", "mf onPause");
        super.onPause();
        // Forwards pause to the map so it stops rendering while hidden.
        mapView.onPause();
    }

    @Override
    public void onResume() {
        Log.i("sys", "mf onResume");
        super.onResume();
        // Forwards resume to the map so rendering restarts.
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.i("sys", "mf onSaveInstanceState");
        super.onSaveInstanceState(outState);
        // Lets the map store its own state in the same bundle that onCreate later passes back.
        mapView.onSaveInstanceState(outState);
    }

    //订阅方法，当接收到事件的时候，会调用该方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userEventBus(SelectorShopEventBus event) {

        // Delivered on the main thread, so the label update is allowed. It stores the shop id,
        // address and name that onClick and the form's extras depend on. A later event overwrites
        // the earlier choice.
        shopId = event.id;
        shop_address = event.address;
        shop_name = event.shop_name;
        tv_select.setText(shop_name);
        Log.d(TAG, "userEventBus: " + shopId);
        Log.d(TAG, "userEventBus: "+shop_address);

    }
}
