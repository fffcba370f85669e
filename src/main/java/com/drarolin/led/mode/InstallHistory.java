/*
 * Carries a list of installation records, one DataBean per shop, each pairing the shop's name,
 * area, address, screen count and image with a month string. The class only exposes values through
 * getters, so any grouping of rows by month is left to callers.
 */
package com.drarolin.led.mode;

import java.util.List;

/**
 * Shops the member installed screens in, each with the month it belongs to.
 */
public class InstallHistory {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String type;
        private String month;
        private String shop_name;
        private String create_at;
        private String area_name;
        private String address;
        private String screen_number;
        private String shop_image;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        /**
         * Stored on each row rather than once per group, so rows of the same month repeat the same
         * text and a caller groups them by comparing these strings.
         */
        public String getMonth() {
            return month;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getCreate_at() {
            return create_at;
        }

        public String getArea_name() {
            return area_name;
        }

        public String getAddress() {
            return address;
        }

        public String getScreen_number() {
            return screen_number;
        }

        public String getShop_image() {
            return shop_image;
        }
    }
}
