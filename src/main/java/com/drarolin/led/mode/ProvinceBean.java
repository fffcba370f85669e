package com.drarolin.led.mode;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * One month in the start-date picker.
 */
public class ProvinceBean implements IPickerViewData {

    private String name;

    @Override
    public String getPickerViewText() {
        return name;
    }
}
