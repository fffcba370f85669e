package com.drarolin.led.mode;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * The banks a card may belong to; each is shown by name in a picker.
 */
public class Bank {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity implements IPickerViewData {

        private String id;
        private String name;

        @Override
        public String getPickerViewText() {
            return name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
