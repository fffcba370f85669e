/*
 * Wraps one AMap location client in a process-wide singleton and forwards its fixes to a single
 * OnLocationGetListener. getInstance creates the client and registers this object as its callback.
 * startLocate then requests a fix every second, while startSingleLocate requests one fix and
 * applies a blue-dot style to the map. Each successful fix is copied into a PositionEntity inside
 * onLocationChanged and handed to the listener. stopLocate pauses the client, and onDestroy
 * releases it and clears the singleton.
 */
package com.drarolin.led.mapLib;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.drarolin.led.R;

public class LocationTask implements AMapLocationListener {
    private AMapLocationClient mLocationClient;
    private MyLocationStyle myLocationStyle;//定位蓝点样式类
    private Context mContext;
    private AMap aMap;
    /**
     * Shared instance handed out by getInstance; onDestroy sets it back to null, so the next
     * getInstance call builds a new client.
     */
    private static LocationTask mLocationTask;
    private OnLocationGetListener mOnLocationGetlisGetListener;


    /**
     * Registers this object as the client's callback before either start method can run, so every
     * fix arrives in onLocationChanged.
     */
    private LocationTask(Context context, AMap aMap) {
        mLocationClient = new AMapLocationClient(context);
        mLocationClient.setLocationListener(this);
        mContext = context;
        this.aMap = aMap;
    }

    /**
     * Lazy singleton: the Context and AMap from the first call stay in use, and the arguments of
     * later calls are ignored until onDestroy clears the instance.
     */
    public static LocationTask getInstance(Context context, AMap aMap) {
        if (mLocationTask == null) {
            mLocationTask = new LocationTask(context, aMap);
        }

        return mLocationTask;
    }


    /**
     * Stops and destroys the client, then drops the shared reference; after this call the object's
     * client is finished, so callers need getInstance again.
     */
    public void onDestroy() {
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
        mLocationTask = null;
    }


    /**
     * AMapLocationListener 定位的回调
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null result is ignored; an error code of 0 is treated as success, and any other code
        // is only logged.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                PositionEntity entity = new PositionEntity();
                entity.latitue = amapLocation.getLatitude();
                entity.longitude = amapLocation.getLongitude();
                // Address and city are copied only when non-empty, so the entity keeps its own
                // values for them otherwise.
                if (!TextUtils.isEmpty(amapLocation.getAddress())) {
                    entity.address = amapLocation.getAddress();
                }

                if (!TextUtils.isEmpty(amapLocation.getCity())) {
                    entity.city = amapLocation.getCity();
                }
                // No null check here, so setOnLocationGetListener has to be called before either
                // start method.
                mOnLocationGetlisGetListener.onLocationGet(entity);
            } else {
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }


    public void setOnLocationGetListener(OnLocationGetListener listener) {
        mOnLocationGetlisGetListener = listener;
    }


    /**
     * 开启定位
     */
    public void startLocate() {
        // Continuous mode: with onceLocation false and an interval of 1000 ms, a fix arrives about
        // every second until stopLocate or onDestroy.
        AMapLocationClientOption option = new AMapLocationClientOption();//初始化定位参数
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//高精度定位模式
        option.setOnceLocation(false);//设置是否只定位一次
        option.setInterval(1000);//设置定位间隔1000毫秒


        mLocationClient.setLocationOption(option);//给定位客户端对象设置定位参数
        mLocationClient.startLocation();//启动定位


    }

    /**
     * 开启单次定位
     */
    public void startSingleLocate() {

        // Both start methods replace the option on the same client, so calling this after
        // startLocate switches the client to a single fix.
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);

        // Alpha 0 makes the border fully transparent, even though its width is set to 15.
        myLocationStyle.strokeColor(Color.argb(0, 10, 0, 0));// 设置圆形的边框颜色
        // The eight-digit form puts alpha first, so the circle fill is mostly transparent.
        myLocationStyle.radiusFillColor(Color.parseColor("#2066b7f7"));// 设置圆形的填充颜色
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.blue)));//设置小蓝点的图标
        myLocationStyle.strokeWidth(15.0f);// 设置圆形的边框粗细


        AMapLocationClientOption option = new AMapLocationClientOption();//初始化定位参数
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//高精度定位模式
        option.setOnceLocation(true);//设置是否只定位一次

        mLocationClient.setLocationOption(option);//给定位客户端对象设置定位参数
        mLocationClient.startLocation();//启动定位

        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style


    }


    /**
     * 停止定位
     */
    public void stopLocate() {
        // Stops updates but keeps the client and the singleton, so either start method can resume
        // location later.
        mLocationClient.stopLocation();
    }


}
