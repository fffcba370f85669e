/*
 * Adds nothing to XuanZeCityAdapter; the dialog gets the same name rows under its own type.
 */
package com.drarolin.led.adapter;

import android.content.Context;

import com.drarolin.led.mode.ProvinceMode;

import java.util.List;

/**
 * City names of the single-choice city dialog.
 */
public class SelectorCityDialogAdapter2 extends XuanZeCityAdapter {

    public SelectorCityDialogAdapter2(List<ProvinceMode.DataBean> list, Context context) {
        super(list, context);
    }
}
