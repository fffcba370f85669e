/*
 * Sends a keyword and a city as an asynchronous AMap input-tips request. The results come back as
 * PositionEntity rows and go to whichever RecomandAdapter was last passed to getInstance. The
 * shared static instance is the listener of every request it starts, so a late answer to an
 * earlier search still lands in the current adapter.
 */
package com.drarolin.led.mapLib;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.drarolin.led.adapter.RecomandAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Input tips for the typed text within a city. Each answer replaces the adapter's rows; tips
 * without a point (bus lines, plain keywords) are left out.
 */
public class InputTipTask implements Inputtips.InputtipsListener {
    /**
     * Created on the first getInstance call and kept for the life of the process, together with
     * its adapter reference.
     */
    private static InputTipTask mInputTipTask;
    private RecomandAdapter mAdapter;

    private InputTipTask(RecomandAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * One instance; each call points it at the given adapter.
     */
    public static InputTipTask getInstance(RecomandAdapter adapter) {
        if (mInputTipTask == null) {
            mInputTipTask = new InputTipTask(adapter);
        }
        mInputTipTask.mAdapter = adapter;
        return mInputTipTask;
    }

    /**
     * Each call builds a new Inputtips request, and its result arrives later in onGetInputtips.
     * When requests overlap, whichever answer arrives last decides the adapter's rows.
     */
    public void searchTips(Context context, String keyword, String city) {
        Inputtips inputtips = new Inputtips(context, new InputtipsQuery(keyword, city));
        inputtips.setInputtipsListener(this);
        inputtips.requestInputtipsAsyn();
    }

    @Override
    public void onGetInputtips(List<Tip> tips, int resultCode) {
        // A failed request or a null list leaves the adapter's rows as they were. A successful but
        // empty list, or one with no points, clears them.
        if (resultCode != AMapException.CODE_AMAP_SUCCESS || tips == null) {
            return;
        }
        List<PositionEntity> list = new ArrayList<>();
        for (Tip tip : tips) {
            if (tip.getPoint() == null) {
                continue;
            }
            PositionEntity entity = new PositionEntity();
            entity.address = tip.getName();
            // The entity's city takes the tip's district text.
            entity.city = tip.getDistrict();
            entity.latitue = tip.getPoint().getLatitude();
            entity.longitude = tip.getPoint().getLongitude();
            list.add(entity);
        }
        mAdapter.setPositionEntities(list);
    }
}
