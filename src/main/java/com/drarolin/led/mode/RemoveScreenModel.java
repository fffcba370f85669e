package com.drarolin.led.mode;

import java.util.List;

/**
 * Fields of a screen removal record; remark tells how value is shown (string, image, text).
 */
public class RemoveScreenModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private String value;
        private String remark;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public String getRemark() {
            return remark;
        }
    }
}
