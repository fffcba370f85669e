/*
 * Answers a map query with a status and two shop lists, selectedShop and shop, whose rows each
 * hold only a latitude and a longitude.
 */
package com.drarolin.led.mode;

import java.util.List;

/**
 * Shops on the map, split into the picked ones and the others.
 */
public class SelectorMapModel {

    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The two lists use separate classes with the same fields and no common supertype, so code
         * that handles both must read each type on its own.
         */
        private List<SelectedShopBean> selectedShop;
        private List<ShopBean> shop;

        public List<SelectedShopBean> getSelectedShop() {
            return selectedShop;
        }

        public List<ShopBean> getShop() {
            return shop;
        }

        public static class SelectedShopBean {

            /**
             * Coordinates are strings, so placing a point needs Double.parseDouble on each one,
             * which throws on null or invalid text.
             */
            private String latitude;
            private String longitude;

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }
        }

        public static class ShopBean {

            private String latitude;
            private String longitude;

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }
        }
    }
}
