/*
 * Holds a list of calling-code rows, each with a code, a country name and a public selection flag.
 */
package com.drarolin.led.mode;

import java.util.List;

/**
 * Country calling codes; flag marks the picked one.
 */
public class QuHaoModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String country_code;
        private String country_name;
        /**
         * Defaults to false, and callers set it directly to mark a row.
         */
        public boolean flag;

        public String getCountry_code() {
            return country_code;
        }

        public String getCountry_name() {
            return country_name;
        }
    }
}
