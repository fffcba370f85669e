/*
 * Carries the result of a screen query: a status string and one DataBean per area. Each row holds
 * prices, screen and shop counts, watch and coverage figures, an image link, unbuyable dates and
 * the names of the area it was bought under. Every figure is a string with only a getter, so
 * callers parse before comparing or summing. Status is read alongside data, because the rows alone
 * do not say how the query answered.
 */
package com.drarolin.led.mode;

import java.util.List;

/**
 * Screens found for the chosen areas and period, one row per area; numbers come as strings.
 */
public class QueryModel2 {

    /**
     * Compared as text by callers. The class gives it no type and no fixed set of values.
     */
    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String area_id;
        private String area_name;
        private String advert_name;
        private String price;
        /**
         * price and total_price are both stored, so the total is read rather than computed here.
         * Parsing either one throws on null or non-numeric text.
         */
        private String total_price;
        private String screen_number;
        private String shop_number;
        private String watch_number;
        private String covered_number;
        private String no_repeat_watch_number;
        private String mirror_number;
        private String max_covered_number;
        private String total_screen_number;
        private String image_url;
        private String cant_buy_date;
        /**
         * buy_area_name and buy_parent_area_name keep the names of the area and its parent
         * separately, so a caller joins them when it needs a single label.
         */
        private String buy_area_name;
        private String buy_parent_area_name;

        public String getArea_id() {
            return area_id;
        }

        public String getArea_name() {
            return area_name;
        }

        public String getAdvert_name() {
            return advert_name;
        }

        public String getPrice() {
            return price;
        }

        public String getTotal_price() {
            return total_price;
        }

        public String getScreen_number() {
            return screen_number;
        }

        public String getShop_number() {
            return shop_number;
        }

        public String getWatch_number() {
            return watch_number;
        }

        public String getCovered_number() {
            return covered_number;
        }

        public String getNo_repeat_watch_number() {
            return no_repeat_watch_number;
        }

        public String getMirror_number() {
            return mirror_number;
        }

        public String getMax_covered_number() {
            return max_covered_number;
        }

        public String getTotal_screen_number() {
            return total_screen_number;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getCant_buy_date() {
            return cant_buy_date;
        }

        public String getBuy_area_name() {
            return buy_area_name;
        }

        public String getBuy_parent_area_name() {
            return buy_parent_area_name;
        }
    }
}
