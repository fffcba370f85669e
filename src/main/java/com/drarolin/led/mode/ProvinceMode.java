package com.drarolin.led.mode;

import java.util.List;

/**
 * The areas below one parent area (provinces, cities, districts, streets); rows are also built by
 * hand.
 */
public class ProvinceMode {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String name;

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
    }
}
