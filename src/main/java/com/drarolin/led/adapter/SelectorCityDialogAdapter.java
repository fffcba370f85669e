package com.drarolin.led.adapter;

import android.content.Context;

import com.drarolin.led.mode.ProvinceMode;

import java.util.List;

/**
 * Cities of the city dialog, each with a check mark; the dialog keeps the checked state in map.
 */
public class SelectorCityDialogAdapter extends TouFangCityAdapter {

    public SelectorCityDialogAdapter(List<ProvinceMode.DataBean> list, Context context) {
        super(list, context);
    }
}
