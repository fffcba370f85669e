/*
 * Answers a shop search with a status and a list of shops. Each shop has a settable id, name and
 * address, and a location that can only be read.
 */
package com.drarolin.led.mode;

import java.util.List;

/**
 * Shops near a point; loc is a GeoJSON point [longitude, latitude].
 */
public class SelectorShopModel {

    private String status;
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
        private String address;
        private LocBean loc;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public LocBean getLoc() {
            return loc;
        }

        public static class LocBean {

            /**
             * Index 0 is longitude and index 1 is latitude. A point at longitude 120.1 and
             * latitude 30.2 is stored as [120.1, 30.2], so getCoordinates().get(1) returns 30.2. A
             * list shorter than two makes get(1) throw.
             */
            private List<Double> coordinates;

            public List<Double> getCoordinates() {
                return coordinates;
            }
        }
    }
}
