/*
 * Lets the user pick a shop on a map and sends the choice back with EventBus. onCreate creates the
 * map view, then findView wires the list, the search box and the location layer, and starts a
 * one-shot location request. The result arrives in onLocationChanged, which centres the map. It
 * then either shows one pre-selected shop from the intent extras or calls getData to load nearby
 * shops for the fix. Row taps mark one position in the adapter's position-to-flag map and move the
 * map to that shop. The confirm button posts the flagged shop's id, address and name, then closes
 * the screen.
 */
package com.drarolin.led.signin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.mode.SelectorShopModel;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.signin.adapter.SelectorShopAdapter;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.SelectorShopEventBus;
import com.drarolin.led.utils.ToastMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择店铺
 */
public class SelectorShopActivity extends BaseActivity implements AMapLocationListener {

    /**
     * Taken from the map view in onCreate before findView runs, which configures it.
     */
    private AMap aMap;
    private MapView mapView;
    private ListView lv_selectorShop;
    /**
     * Stays null until a successful fix. A search started before then passes the text "null" for
     * both extras, because String.valueOf turns a null Double into "null".
     */
    private Double latitude, longitude;
    /**
     * Null until a shop list is shown, and rebuilt each time data loads, which discards any
     * earlier selection flags. onClick checks it for null.
     */
    private SelectorShopAdapter selectorShopAdapter;
    private AMapLocationClient mLocationClient;
    public AMapLocationClientOption mLocationOption = null;
    private List<SelectorShopModel.DataBean> list = new ArrayList<>();
    private MyLocationStyle myLocationStyle;
    private EditText et_serch;

    private static final String TAG = "SelectorShopActivity";

    private void findView() {
        lv_selectorShop = findViewById(R.id.lv_selectorShop);
        et_serch = findViewById(R.id.et_serch);

        findViewById(R.id.tv_sure).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        lv_selectorShop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clears every flag and then sets only the tapped position, so at most one shop is
                // flagged. Flags are keyed 0 to list.size()-1.
                for (int j = 0; j < list.size(); j++) {
                    selectorShopAdapter.map.put(j, false);
                }
                selectorShopAdapter.map.put(i, true);
                selectorShopAdapter.notifyDataSetChanged();
                // A shop without a location is still selected, but the map does not move.
                if (list.get(i).getLoc() == null) {
                    return;
                }
                // Coordinates are read with index 1 as latitude and index 0 as longitude. For
                // example, [116.4, 39.9] becomes LatLng(39.9, 116.4).
                LatLng latLng = new LatLng(list.get(i).getLoc().getCoordinates().get(1), list.get(i).getLoc().getCoordinates().get(0));
                // Clearing first leaves only the tapped shop's marker on the map.
                aMap.clear();
                aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.locationmarker01))));
                // The first move centres the map on the shop with zoom 0, and the second sets zoom
                // 14.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 0, 0, 0));
                aMap.moveCamera(cameraUpdate);
                aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
            }
        });

        et_serch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Each editor action (for a hardware key, only its key down) opens the search screen
                // with the typed keyword and the current fix. Returning false leaves the default key
                // handling in place.
                if (keyEvent != null && keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                startActivity(new Intent(SelectorShopActivity.this, SercheShopResultActivity.class)
                            .putExtra("keyword", et_serch.getText().toString())
                            .putExtra("longitude", "" + String.valueOf(longitude))
                            .putExtra("latitude", "" + String.valueOf(latitude))
                );
                return false;
            }
        });

        //自定义地图样式
        myLocationStyle = new MyLocationStyle();
        // Shows the location icon without following the user. The zero-alpha stroke and fill
        // colours below hide the accuracy circle.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        //自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        //设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.locationmarker01)));
        aMap.setMyLocationStyle(myLocationStyle); //设置定位样式
        aMap.setMyLocationEnabled(true); //设置可触发定位并显示定位层
        // The starting zoom matches the level used when a shop or fix is centred.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
        aMap.getUiSettings().setZoomControlsEnabled(false);


        // Sets up a single, high-accuracy fix that includes address data and allows mock
        // locations, delivered to onLocationChanged.
        mLocationOption = new AMapLocationClientOption();
        mLocationClient = new AMapLocationClient(this);
        mLocationOption.setNeedAddress(true);
        mLocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //只定位一次
        mLocationOption.setOnceLocation(true);
        mLocationOption.setMockEnable(true);
        mLocationClient.setLocationOption(mLocationOption);
        // stopLocation is called before startLocation to begin the request.
        mLocationClient.stopLocation();
        mLocationClient.startLocation();
    }

    /**
     * Requests shops with longitude first and latitude second in the path. It is called only after
     * a successful fix, so neither value is null here.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token", "").toString());
        new BaseTask(this, "sign/shop-list/" + longitude + "/" + latitude, map, "get", "d").handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d(TAG, "onSuccess:tttttttttt " + response);
                SelectorShopModel model = JSONUtils.parseJSON(response, SelectorShopModel.class);
                // Only a "200" status with data replaces the list. Any other response leaves the
                // screen unchanged.
                if (model.getStatus().equals("200")){
                    if (model.getData()!=null) {
                        list.clear();
                        list.addAll(model.getData());
                        // A new adapter is set for each load, so its flags start again from the
                        // adapter's own defaults.
                        selectorShopAdapter = new SelectorShopAdapter(SelectorShopActivity.this, list);
                        lv_selectorShop.setAdapter(selectorShopAdapter);
                        selectorShopAdapter.notifyDataSetChanged();
                    }

                }

            }

            @Override
            public void onFail() {

            }
        });

    }

    /**
     * Converts pixels to dp by dividing by the screen density and rounding half up. For example,
     * 700 px at density 3.0 gives 233.33 + 0.5 = 233.83, which truncates to 233. It is used only
     * for the log in onCreate.
     */
    private int px2dp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Walks flag keys 0 to map.size()-1 and posts an event for a flagged shop, then
            // finishes. The single-selection tap logic leaves at most one key flagged.
            case R.id.tv_sure:
                boolean isChose = false;
                if (selectorShopAdapter != null && selectorShopAdapter.map != null) {
                    for (int i = 0; i < selectorShopAdapter.map.size(); i++) {
                        if (selectorShopAdapter.map.get(i)) {
                            String SELECT_ID = list.get(i).getId();
                            String address = list.get(i).getAddress();
                            String name = list.get(i).getName();
                            EventBus.getDefault().post(new SelectorShopEventBus(SELECT_ID, address, name));
                            finish();
                            isChose = true;
                        }
                    }
                }
                // The toast appears when no adapter exists yet or no flag is set.
                if (!isChose) {
                    ToastMgr.builder.display("请选择店铺");
                }
                break;
        }
    }

    /**
     * mapView.onCreate must receive the saved state before getMap, and findView must run after
     * aMap is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wei_tiao);
        mapView = findViewById(R.id.mv_weiTiao);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        Log.d(TAG, "onCreate: " + px2dp(this, 700f));

        findView();
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A successful device fix is stored for the shop request and search. The marker and camera
        // below use the caller's latitude and longitude extras when given, else this fix.
        if (aMapLocation.getErrorCode() == 0) {
            latitude = aMapLocation.getLatitude();
            longitude = aMapLocation.getLongitude();
        }
        LatLng latLng = new LatLng(getIntent().getDoubleExtra("latitude", aMapLocation.getLatitude()), getIntent().getDoubleExtra("longitude", aMapLocation.getLongitude()));
        // This marker is added without clearing earlier markers on the map.
        aMap.addMarker(new MarkerOptions().position(latLng));
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 0, 0, 0));
        aMap.moveCamera(cameraUpdate);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(14));

        // When the caller passes both name and address, that single entry is shown pre-selected at
        // index 0 and no request is made. Otherwise, if the fix succeeded, nearby shops are fetched
        // using the fix just stored.
        if (getIntent().getStringExtra("name")!=null&&getIntent().getStringExtra("address")!=null){
            SelectorShopModel.DataBean dataBean=new SelectorShopModel.DataBean();
            dataBean.setId(getIntent().getStringExtra("id"));
            dataBean.setName(getIntent().getStringExtra("name"));
            dataBean.setAddress(getIntent().getStringExtra("address"));
            list.add(dataBean);
            selectorShopAdapter=new SelectorShopAdapter(this,list);
            // Flagging index 0 lets confirm succeed without a tap, because the single entry counts
            // as chosen.
            selectorShopAdapter.map.put(0,true);
            lv_selectorShop.setAdapter(selectorShopAdapter);
            selectorShopAdapter.notifyDataSetChanged();

        }else if (aMapLocation.getErrorCode() == 0) {
            getData();
        }
    }

    /**
     * Stops and destroys the location client before the map view, so no late fix reaches a
     * destroyed map.
     */
    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mapView.onDestroy();
        super.onDestroy();
    }


}
