/*
 * Lets the user pick a center point and a search radius on an AMap 2D map and returns them to the
 * calling screen. onCreate draws a placeholder marker and circle and starts a one-shot location
 * request. onLocationGet stores that first fix, registers the camera listener and reveals the
 * radius controls. After that, each finished camera move clears the map, reverse-geocodes the new
 * center through RegeocodeTask and redraws the fix marker plus a searchRadius circle around the
 * center. The header-right click reads the shared address text, lat and lon strings and
 * searchRadius, and returns them with result code 10.
 */
package com.drarolin.led.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.mapLib.LocationTask;
import com.drarolin.led.mapLib.OnLocationGetListener;
import com.drarolin.led.mapLib.PositionEntity;
import com.drarolin.led.mapLib.RegeocodeTask;
import com.warkiz.tickseekbar.OnSeekChangeListener;
import com.warkiz.tickseekbar.SeekParams;
import com.warkiz.tickseekbar.TickSeekBar;

public class MapShopMarkerActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, AMap.OnCameraChangeListener, OnLocationGetListener {
    private static final String TAG = "MapShopMarkerActivity";
    private MapView mapView;
    private AMap aMap;
    private RelativeLayout rel_saixuan01;
    private RegeocodeTask task;
    private TextView tv_adress_name, tv_header_right;
    private String lat, lon, area_name;
    /**
     * Both stay 0 until onLocationGet runs, and onClick treats 0,0 as no fix yet. creatloction can
     * rely on them because the camera listener is only registered after they are set.
     */
    private double firdstLat, firdstLon;//第一次进入地图时的经纬度

    private TickSeekBar seekBar;
    /**
     * distanceLabels, distanceMeters and progressSteps are parallel: tick i shows label i, sits at
     * progress progressSteps[i] and selects distanceMeters[i] metres.
     */
    String[] distanceLabels = {"5km", "10km", "15km", "20km", "25km"};

    double[] distanceMeters = {5000, 10000, 15000, 20000, 25000};

    float[] progressSteps = {0, 25, 50, 75, 100};
    /**
     * Metres; the default 10000 matches the tick the seek bar starts on, progressSteps[1] labelled
     * 10km.
     */
    private double searchRadius = 10000; // 保存当前搜索半径

    /**
     * Draws the moving center. The marker is created at 0,0 and then pinned to the pixel center of
     * the map view, while the circle is centered on the lat and lon strings. Both strings must be
     * set and numeric first, because parseDouble throws on null.
     */
    private void createMovingPosition(double radius) {
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(0, 0));
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.locationmark021));
        aMap.addMarker(markerOption).setPositionByPixels(mapView.getWidth() / 2, mapView.getHeight() / 2);

        // 动态更新圆的半径
        LatLng latL = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
        CircleOptions circleOptions = new CircleOptions();
        aMap.addCircle(
                circleOptions.fillColor(Color.parseColor("#2066b7fb"))
                        .center(latL)
                        .visible(true)
                        .radius(radius) // 使用动态半径
                        .strokeColor(Color.parseColor("#00000000"))
        );
    }


    /**
     * Draws the first-fix marker 0.0025 degrees of latitude south of the fix, with an 800 m circle
     * centered on the fix itself. Callers run it right after aMap.clear(), which wipes every
     * overlay.
     */
    private void creatloction() {
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(firdstLat - 0.0025, firdstLon));
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.blue));
        aMap.addMarker(markerOption);
        LatLng latlng = new LatLng(firdstLat, firdstLon);
        CircleOptions circleOptions = new CircleOptions();
        aMap.addCircle(
                circleOptions.fillColor(Color.parseColor("#2066b7fb"))
                        .center(latlng)
                        .visible(true)
                        .radius(800)
                        .strokeColor(Color.parseColor("#00000000"))
        );
    }

    private void initTitle() {
        findViewById(R.id.iv_header_back).setOnClickListener(this);
        findViewById(R.id.iv_loction_).setOnClickListener(this);
        tv_adress_name = findViewById(R.id.tv_adress_name);
        tv_header_right = findViewById(R.id.tv_header_right);
        tv_adress_name.setOnClickListener(this);
        tv_header_right.setOnClickListener(this);
        seekBar = findViewById(R.id.listener);
        // 设置刻度文字
        seekBar.customTickTexts(distanceLabels);
        // 设置进度条
        seekBar.setProgress(progressSteps[1]);
        // 设置监听
        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
            }

            @Override
            public void onStartTrackingTouch(TickSeekBar tickSeekBar) {
            }

            @Override
            public void onStopTrackingTouch(TickSeekBar seekBar) {
                Log.d(TAG, "onStopTrackingTouch: " + seekBar.getProgress());
                // Clearing removes all overlays, so the fix marker and the moving center are both
                // redrawn below.
                aMap.clear();
                creatloction();
                // Only the five tick values are matched; e.g. progress 50 draws a 15000 m circle
                // and stores 15000 as searchRadius. Any other progress leaves the map with just
                // the fix marker and keeps the previous radius.
                switch (seekBar.getProgress()) {
                    case 0:
                        createMovingPosition(distanceMeters[0]);
                        searchRadius = distanceMeters[0];
                        break;
                    case 25:
                        createMovingPosition(distanceMeters[1]);
                        searchRadius = distanceMeters[1];
                        break;
                    case 50:
                        createMovingPosition(distanceMeters[2]);
                        searchRadius = distanceMeters[2];
                        break;
                    case 75:
                        createMovingPosition(distanceMeters[3]);
                        searchRadius = distanceMeters[3];
                        break;
                    case 100:
                        createMovingPosition(distanceMeters[4]);
                        searchRadius = distanceMeters[4];
                        break;
                }
            }

        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }

        // Request code 100 is the MapSearchActivity launch from the address label. The result must
        // carry adress, lat and lon extras; a missing lat or lon makes parseDouble throw.
        if (requestCode == 100) {
            area_name = data.getStringExtra("adress");
            lat = data.getStringExtra("lat");
            lon = data.getStringExtra("lon");
            tv_adress_name.setText(area_name);
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(new LatLng(Double.parseDouble(lat), Double.parseDouble(lon)));
            CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(Double.parseDouble(lat), Double.parseDouble(lon)), 0, 0, 0));
            // The camera is placed at the chosen point with zoom 0 and then zoomed to 12 as a
            // separate update. Once the camera listener is registered, the move ends in
            // onCameraChangeFinish, which overwrites lat and lon with the camera target and asks
            // for a new address.
            aMap.moveCamera(update);
            aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
        }
    }


    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        Log.d(TAG, "onCameraChangeFinish: aaaaaaaaaaaaaaaaaa");
        // Each finished move rebuilds everything: clear, start a reverse-geocode for the new
        // center, then store the center as the lat and lon strings before createMovingPosition
        // reads them.
        aMap.clear();
        task.setOnLocationGetListener(this);
        task.search(cameraPosition.target.latitude, cameraPosition.target.longitude);//根据经纬度获取当前位置信息
        lat = cameraPosition.target.latitude + "";
        lon = cameraPosition.target.longitude + "";
        creatloction();
        createMovingPosition(searchRadius);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.iv_loction_:
                // No fix received yet, so the camera stays where it is.
                if (firdstLat == 0 && firdstLon == 0) {
                    break;
                }
                aMap.clear();
                // Returns the camera to the first fix at zoom 12; the overlays are drawn again
                // when that camera move finishes.
                CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(Double.parseDouble(firdstLat + ""), Double.parseDouble(firdstLon + "")), 12, 0, 0));
                aMap.moveCamera(update);
                break;

            case R.id.tv_adress_name:
                Intent intent = new Intent(MapShopMarkerActivity.this, MapSearchActivity.class);
                startActivityForResult(intent, 100);
                break;

            case R.id.tv_header_right:
                Intent intent1 = new Intent();
                intent1.putExtra("adress", area_name);
                intent1.putExtra("lat", lat);
                intent1.putExtra("lon", lon);
                // km carries metres as text, e.g. searchRadius 15000 becomes "15000.0".
                intent1.putExtra("km", searchRadius + "");
                Log.d(TAG, "onClickccccccc: " + area_name);
                // lat and lon are still null here if neither a fix, a search result nor a camera
                // move has set them.
                setResult(10, intent1);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_shop_marker); //跟布局文件
        // Fixed start point used only for the placeholder marker, circle and camera drawn before
        // the first fix; the circle and camera below repeat the same literals.
        double mlongitude = 116.292564;
        double mlatitude = 39.855499;

        mapView = findViewById(R.id.map_View); //声明map 控件
        rel_saixuan01 = findViewById(R.id.rel_saixuan01);
        /*
        设置地图初始值
         */
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
        // onLocationGet receives the result of this single locate; both calls obtain the task
        // through getInstance with this activity and map.
        LocationTask.getInstance(this, aMap).startSingleLocate();
        LocationTask.getInstance(this, aMap).setOnLocationGetListener(this);
        aMap.setMyLocationEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false); // 不显示地图上的缩放图标（+ -）
        task = new RegeocodeTask(this);
        initTitle();

        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(mlatitude, mlongitude));
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.locationmark021));
        aMap.addMarker(markerOption);


        CircleOptions circleOptions0 = new CircleOptions();
        LatLng latL0 = new LatLng(39.855499, 116.292564);
        // The placeholder circle uses the default searchRadius of 10000 m and a denser fill than
        // the circles drawn later.
        aMap.addCircle(
                circleOptions0.fillColor(Color.parseColor("#5066b7fb"))
                        .center(latL0)
                        .visible(true)
                        .radius(searchRadius)
                        .strokeColor(Color.parseColor("#00000000"))
        );
        // 瞬移到指定位置
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(39.855499, 116.292564), 12, 0, 0));
        aMap.moveCamera(update);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location task is stopped before the map view is destroyed.
        LocationTask.getInstance(this, aMap).onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLocationGet(PositionEntity entity) {
        area_name = entity.address;
        lat = entity.latitue + "";
        lon = entity.longitude + "";
        firdstLat = entity.latitue;
        firdstLon = entity.longitude;
        aMap.setOnCameraChangeListener(this);// 对amap添加移动地图事件监听器
        aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
        seekBar.setVisibility(View.VISIBLE);
        rel_saixuan01.setVisibility(View.VISIBLE);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onRegecodeGet(PositionEntity entity) {
        Log.d(TAG, "onLocationcccccccccGet: " + entity.address);
        tv_adress_name.setText(entity.address);
        area_name = entity.address;
    }


}
