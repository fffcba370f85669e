/*
 * Holds a status string and a list of shop rows, each with an id, name, area, address, operate
 * type and image. Every field is a String read only through a getter, so any key that is absent
 * stays null.
 */
package com.drarolin.led.mode;

import java.util.List;

/**
 * The member's shops.
 */
public class ShopListModel {

    private String status;
    /**
     * Nothing here sets a default for the list, so callers should check for null before iterating
     * it.
     */
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String name;
        private String area_name;
        private String address;
        private String shop_operate_type;
        private String shop_image;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getArea_name() {
            return area_name;
        }

        public String getAddress() {
            return address;
        }

        public String getShop_operate_type() {
            return shop_operate_type;
        }

        public String getShop_image() {
            return shop_image;
        }
    }
}
