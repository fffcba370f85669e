/*
 * Shows the shops that match an advert query as markers on an AMap 2D map and recenters the map on
 * a named place. onCreate copies the query filters from the intent extras, sets up the map at zoom
 * 10 and geocodes the optional "city" extra. It then calls getScreen, which fetches selected and
 * unselected shops, and marker() draws the selected shops green and the others red. The activity
 * observes ClassEvent_Map between onCreate and onDestroy; each notification is geocoded, and
 * onGeocodeSearched moves the camera. Each lifecycle callback is forwarded to the MapView.
 */
package com.drarolin.led.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.dialog.SelectorCityDialog2;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.SelectorMapModel;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.ClassEvent_Map;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class SelectorMapActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener, Observer {
    private static final String TAG = "SelectorMapActivity";
    /**
     * The map needs the activity's lifecycle passed on to it. onCreate, onResume, onPause,
     * onSaveInstanceState and onDestroy each forward to it below.
     */
    private MapView mapView;
    //包含地图控制器
    private AMap aMap;
    private List<SelectorMapModel.DataBean.SelectedShopBean> list_selectMap = new ArrayList<>(); //选中的地图数据集合
    private List<SelectorMapModel.DataBean.ShopBean> list_noSelectMap = new ArrayList<>(); //没选中的地图数据集合

    AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
        // marker对象被点击时回调的接口
        // 返回 true 则表示接口已响应事件，否则返回false

        @Override
        public boolean onMarkerClick(Marker marker) {
            LogUtils.d("SelectorMapActivity", "onMarkerClick: " + marker.getId());

            return false;
        }
    };

    /**
     * Filled from intent extras in onCreate and sent unchanged as request parameters by getScreen.
     * getStringExtra gives null for a missing extra, so any of these can be null.
     */
    String advert_id = "";
    private String str_shiChang = "";
    String rate = "";
    String start_at = "";
    String end_at = "";
    String areaId = "";


    /**
     * 获取筛选条件的列表
     */
    private void getScreen() {
        Map<String, String> params = new HashMap<>();
        params.put("token", SPUtils.get(MyApplication.context, "token", "").toString());
        params.put("advert_id", advert_id);
        params.put("advert_time", str_shiChang);
        params.put("rate", rate);
        params.put("start_at", start_at);
        params.put("end_at", end_at);
        params.put("area_id", areaId);
        LogUtils.d(TAG, "getScreen: " + "/advert_id:" + advert_id + "/advert_time:" +
                str_shiChang + "/rate:" + rate + "/start_at:" + start_at + "/end_at:" + end_at + "/area_id:" + areaId);

        // The shop data comes from the fixed path "member/1/map" as a GET request with the filter
        // parameters.
        BaseTask baseTask = new BaseTask(SelectorMapActivity.this, "member/1/map", params, "get");
        baseTask.handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess:getScreen " + result);
                SelectorMapModel selectorMapModel = JSONUtils.parseJSON(result, SelectorMapModel.class);
                if (selectorMapModel.getStatus().equals("200")) {
                    if (selectorMapModel.getData().getSelectedShop() != null) {
                        // addAll appends to the lists. getScreen is called once, from onCreate, so
                        // they start empty.
                        list_selectMap.addAll(selectorMapModel.getData().getSelectedShop());
                    }
                    if (selectorMapModel.getData().getShop() != null) {
                        list_noSelectMap.addAll(selectorMapModel.getData().getShop());
                    }


                    // Markers are drawn only after a "200" response.
                    marker();
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * 给地图添加标记
     */
    private void marker() {
        // One MarkerOptions is reused. Each iteration sets its position and icon before addMarker.
        MarkerOptions markerOptions = new MarkerOptions();
        for (int i = 0; i < list_selectMap.size(); i++) {
            // Latitude and longitude arrive as strings. Double.valueOf throws
            // NumberFormatException on any value that is not numeric.
            markerOptions.position(new LatLng(Double.valueOf(list_selectMap.get(i).getLatitude()),
                    Double.valueOf(list_selectMap.get(i).getLongitude())));
            // Selected shops use "1", the green icon; the second loop uses "2", the red one.
            markerOptions.icon(BitmapDescriptorFactory.fromView(createMarkerView("1")));

            //markerOptions在地图上标记
            aMap.addMarker(markerOptions);
        }

        for (int i = 0; i < list_noSelectMap.size(); i++) {
            markerOptions.position(new LatLng(Double.valueOf(list_noSelectMap.get(i).getLatitude()),
                    Double.valueOf(list_noSelectMap.get(i).getLongitude())));
            markerOptions.icon(BitmapDescriptorFactory.fromView(createMarkerView("2")));

            //markerOptions在地图上标记
            aMap.addMarker(markerOptions);
        }
    }

    /**
     * 地理编码查询
     */
    public void GeocodeSearch(String name) {
        // A new GeocodeSearch is built on each call. The result arrives asynchronously in this
        // activity's onGeocodeSearched.
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        /*getFromLocationNameAsyn 根据地名异步查询对应的地理坐标*/
        GeocodeQuery query = new GeocodeQuery(name, name);
        // The name is passed as both the place to find and the city to search in.
        geocoderSearch.getFromLocationNameAsyn(query);
    }

    /*"1" 为绿色标记，其他为红色标记*/
    protected View createMarkerView(String type) {
        // The view is inflated without a parent because it is used only as the image source for a
        // marker icon through fromView.
        View customMarkerView = getLayoutInflater().inflate(R.layout.layout_marker_style2, null);
        ImageView iv = customMarkerView.findViewById(R.id.iv_location);
        iv.setImageResource(type.equals("1") ? R.drawable.location_green : R.drawable.location_red);
        return customMarkerView;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.ll_changePlace:
                new SelectorCityDialog2(SelectorMapActivity.this, R.style.dialog_style).show();

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selector_map);
        TextView tv_head = findViewById(R.id.tv_header);
        tv_head.setText("区域分布");
        // Registered here and removed in onDestroy, so update is not called on this activity after
        // it is destroyed.
        ClassEvent_Map.getClassEvent().addObserver(this);
        mapView = findViewById(R.id.mapView_query);
        // The map view must receive onCreate with the saved state before getMap is used.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap(); //获取地图实例
        // Starts at zoom level 10, the same level onGeocodeSearched uses when it recenters.
        CameraUpdate update = CameraUpdateFactory.zoomTo(10);//缩放级别
        aMap.moveCamera(update);

        UiSettings settings = aMap.getUiSettings();
        settings.setZoomControlsEnabled(true);
        //通过Intent对象拿到我们从上一个activity传过来的值
        advert_id = getIntent().getStringExtra("advert_id");
        str_shiChang = getIntent().getStringExtra("advert_time");
        rate = getIntent().getStringExtra("rate");
        start_at = getIntent().getStringExtra("start_at");
        end_at = getIntent().getStringExtra("end_at");
        areaId = getIntent().getStringExtra("area_id");
        LogUtils.d(TAG, "onCreate: " + advert_id + "/" + str_shiChang + "/" + rate + "/" + start_at + "/" + end_at + "/" + areaId + "/" + getIntent().getStringExtra("city"));
        findViewById(R.id.iv_header_back).setOnClickListener(this);
        findViewById(R.id.ll_changePlace).setOnClickListener(this);

        // The map recenters only when a "city" extra is present. getScreen runs either way.
        if (getIntent().getStringExtra("city") != null) {
            //按城市名进行地理编码查询
            GeocodeSearch(getIntent().getStringExtra("city"));
        }

        getScreen();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ClassEvent_Map.getClassEvent().deleteObserver(this);
        /**
         * 在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
         */
        mapView.onDestroy();
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        // Only result code 1000 with at least one address moves the map. The first address is used
        // and the camera recenters at zoom 10.
        if (rCode == 1000) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                    geocodeResult.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);

                String addressName = "经纬度值:" + address.getLatLonPoint() + "\n位置描述:"
                        + address.getFormatAddress();
                Log.d(TAG, "onGeocodeSearched: " + addressName);
                LatLonPoint latLonPoint = address.getLatLonPoint(); //获取经纬度

                Double d_lai = latLonPoint.getLatitude();//纬度
                Double j_lai = latLonPoint.getLongitude();//经度

                // 地图中心移动到查询到的位置
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(d_lai, j_lai), 10));

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mapView.onResume();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        /**
         * 在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，
         * 保存地图当前的状态
         */
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Treats the string form of the notification argument as a place name and geocodes it to
        // recenter the map.
        GeocodeSearch(arg.toString());
    }
}
