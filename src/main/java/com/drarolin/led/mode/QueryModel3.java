package com.drarolin.led.mode;

import java.util.List;

/**
 * Areas suggested when the screen query answers status 603 (nothing found).
 */
public class QueryModel3 {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String area_id;
        private String area_name;

        public String getArea_id() {
            return area_id;
        }

        public String getArea_name() {
            return area_name;
        }
    }
}
