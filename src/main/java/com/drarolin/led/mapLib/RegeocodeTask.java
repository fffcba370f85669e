/*
 * Wraps one AMap GeocodeSearch that turns coordinates into a PositionEntity with a formatted
 * address and a city. search starts an asynchronous reverse lookup, and the answer arrives in
 * onRegeocodeSearched. That method builds the entity from the answer's address and the query's own
 * point, then passes it to the listener set through setOnLocationGetListener. If no listener is
 * set when the answer arrives, the result is dropped.
 */
package com.drarolin.led.mapLib;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * Looks up the address of a point and hands it to the listener's onRegecodeGet. A failed lookup
 * is dropped.
 */
public class RegeocodeTask implements GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Created once per task and reused by every search call, with this task as its only callback.
     */
    private GeocodeSearch mGeocodeSearch;
    private OnLocationGetListener mOnLocationGetListener;

    public RegeocodeTask(Context context) {
        mGeocodeSearch = new GeocodeSearch(context);
        mGeocodeSearch.setOnGeocodeSearchListener(this);
    }

    public void setOnLocationGetListener(OnLocationGetListener listener) {
        mOnLocationGetListener = listener;
    }

    /**
     * 逆地理编码,200米范围内
     */
    public void search(double latitude, double longitude) {
        // GeocodeSearch.AMAP states that the input coordinates are already in AMap's coordinate
        // system.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latitude, longitude), 200, GeocodeSearch.AMAP);
        mGeocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
        if (resultCode == AMapException.CODE_AMAP_SUCCESS && regeocodeResult != null
                && regeocodeResult.getRegeocodeAddress() != null && mOnLocationGetListener != null) {
            RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
            // The coordinates come from the query that was sent, not from the address, so the
            // entity holds exactly the point passed to search.
            LatLonPoint point = regeocodeResult.getRegeocodeQuery().getPoint();
            PositionEntity entity = new PositionEntity();
            entity.address = address.getFormatAddress();
            entity.city = address.getCity();
            entity.latitue = point.getLatitude();
            entity.longitude = point.getLongitude();
            mOnLocationGetListener.onRegecodeGet(entity);
        }
    }

    /**
     * This task never starts a forward geocode, so this callback has nothing to handle.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {
    }
}
