/*
 * Lets the user pick a place on a map and returns its address and coordinates to the screen that
 * started it. Each finished pan reverse-geocodes the map centre through RegeocodeTask, and its
 * callback sets the address label. Tapping the label opens a search screen whose result moves the
 * camera to the chosen point. area_name, lat and lon are shared by these callbacks and returned
 * with result code 10 when the right header button is tapped.
 */
package com.drarolin.led.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.mapLib.LocationTask;
import com.drarolin.led.mapLib.OnLocationGetListener;
import com.drarolin.led.mapLib.PositionEntity;
import com.drarolin.led.mapLib.RegeocodeTask;

public class MapLoctionActivity extends BaseActivity implements AMap.OnCameraChangeListener, OnLocationGetListener {
    private static final String TAG = "MapLoctionActivity";
    private MapView mapView;
    private AMap aMap;
    /**
     * Stays false until the first camera-finish event, which is skipped so the first settle
     * triggers no lookup.
     */
    private boolean mIsFirst = false;
    private RegeocodeTask task;
    private TextView tv_adress_name;
    private TextView tv_header_right;
    private String area_name;
    private String lat;
    private String lon;

    /**
     * The given position is replaced at once by setPositionByPixels, which pins the marker to the
     * view's centre so it marks the camera target.
     */
    private void createMovingPosition() {
        final MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(0, 0));
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.locationmark021));   // 建立图标
        Marker marker = aMap.addMarker(markerOptions);
        marker.setPositionByPixels(mapView.getWidth() / 2, mapView.getHeight() / 2);
    }

    private void creatloction() {

        LocationTask.getInstance(this, aMap).startSingleLocate();
        aMap.setMyLocationEnabled(true);
    }

    private void initTitle() {
        findViewById(R.id.iv_header_back).setOnClickListener(this);
        tv_adress_name = (TextView) findViewById(R.id.tv_adress_name);
        tv_header_right = (TextView) findViewById(R.id.tv_header_right);
        tv_adress_name.setOnClickListener(this);
        tv_header_right.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early when the search screen closes without data.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 100:
                // Request 100 is the search screen opened from the address label. Its lat and lon
                // extras must be decimal strings, because they are parsed into doubles below.
                area_name = data.getStringExtra("adress");
                lat = data.getStringExtra("lat");
                lon = data.getStringExtra("lon");
                tv_adress_name.setText(area_name);
                MarkerOptions markerOptions = new MarkerOptions().position(
                        new LatLng(Double.parseDouble(lat), Double.parseDouble(lon)));
                // The camera position is built with zoom 0, so the zoomTo(16) that follows
                // restores the zoom set in onCreate.
                com.amap.api.maps2d.model.CameraPosition cp = new com.amap.api.maps2d.model.CameraPosition(new com.amap.api.maps2d.model.LatLng(Double.parseDouble(lat), Double.parseDouble(lon)), 0, 0, 0);
                CameraUpdate mCameraUpdate = CameraUpdateFactory.newCameraPosition(cp);
                aMap.moveCamera(mCameraUpdate);
                aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_loction);
        mapView = (MapView) findViewById(R.id.map_View);
        // The MapView gets its onCreate call before getMap is used, and onDestroy later ends it.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        aMap.getUiSettings().setZoomControlsEnabled(true); //缩放按钮
        LocationTask.getInstance(this, aMap).startSingleLocate();
        aMap.setMyLocationEnabled(true);
        // onLocationGet is the callback for this locate request and fills in the starting point.
        LocationTask.getInstance(this, aMap).setOnLocationGetListener(this);
        aMap.setOnCameraChangeListener(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示
        task = new RegeocodeTask(this);
        initTitle();

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        Log.d(TAG, "onCameraChangeFinish: aaaaaaaaaa" + cameraPosition.target.toString());
        // After the first event, each settle clears every overlay, asks for the centre's address,
        // stores the coordinates at once, starts a new single locate and adds the centre pin
        // again. lat and lon change here, while area_name changes only when onRegecodeGet runs.
        if (mIsFirst) {
            Log.d(TAG, "onCameraChangeFinish: bbbbbbbbbbbbbbbb");
            aMap.clear();
            task.setOnLocationGetListener(this);
            task.search(cameraPosition.target.latitude, cameraPosition.target.longitude);
            lat = cameraPosition.target.latitude + "";
            lon = cameraPosition.target.longitude + "";
            creatloction();
            createMovingPosition();
        }
        Log.d(TAG, "onCameraChangeFinish:cccccccccccccccccccccc");
        mIsFirst = true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Back falls through to finish with no result set.
            case R.id.iv_header_back:
                break;
            case R.id.tv_header_right:
                Intent intent = new Intent();
                intent.putExtra("adress", area_name);
                intent.putExtra("lat", lat);
                intent.putExtra("lon", lon);
                Log.d(TAG, "onClickccccccc: " + area_name);
                // The caller must look for result code 10 and the adress, lat and lon extras.
                setResult(10, intent);
                break;
            case R.id.tv_adress_name:
                // Returns without finishing, so this screen stays under the search screen and
                // receives its result.
                startActivityForResult(new Intent(this, MapSearchActivity.class), 100); // 使用startActivityForResult 进行跳转
                return;
            default:
                return;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location task and the map view are both released with the activity.
        LocationTask.getInstance(this, aMap).onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onRegecodeGet(PositionEntity entity) {
        Log.d(TAG, "onLocationcccccccccGet: " + entity.address);
        tv_adress_name.setText(entity.address);
        area_name = entity.address;
    }

    @Override
    public void onLocationGet(PositionEntity entity) {
        Log.d(TAG, "onLocationGet: " + entity.address);
        Log.d(TAG, "onLocationGet: " + entity.city);
        Log.d(TAG, "onLocationGet: " + entity.latitue);
        Log.d(TAG, "onLocationGet: " + entity.longitude);
        // A location fix only sets the values while lat is still null, so it never replaces a
        // point picked by panning or search.
        if (lat == null) {
            area_name = entity.address;
            lat = entity.latitue+"";
            lon = entity.longitude+"";
        }
    }

}
