/*
 * Wraps a list of screen rows, each naming an area and advert, with mirror and screen counts, an
 * image link and a text of dates that cannot be bought. Every field is a String with only a
 * getter, so callers must parse the counts.
 */
package com.drarolin.led.mode;

import java.util.List;

/**
 * Screens of the chosen areas with the dates that can't be bought.
 */
public class Led_Show {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        private String area_name;
        private String advert_name;
        private String mirror_number;
        private String screen_number;
        private String image_url;
        private String cant_buy_date;

        public String getArea_name() {
            return area_name;
        }

        public String getAdvert_name() {
            return advert_name;
        }

        public String getMirror_number() {
            return mirror_number;
        }

        public String getScreen_number() {
            return screen_number;
        }

        public String getImage_url() {
            return image_url;
        }

        /**
         * A single string rather than a list, so any split into separate dates is done by callers.
         */
        public String getCant_buy_date() {
            return cant_buy_date;
        }
    }
}
