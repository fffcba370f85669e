/*
 * Returns advert positions under getData().getAdvert_position(), each with an id, a name and a
 * list of duration strings to choose from.
 */
package com.drarolin.led.mode;

import java.util.List;

/**
 * The ad positions offered by the screen query, with their durations.
 */
public class QueryModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<AdvertPositionBean> advert_position;

        public List<AdvertPositionBean> getAdvert_position() {
            return advert_position;
        }

        public static class AdvertPositionBean {

            private String id;
            private String name;
            /**
             * Each entry is a separate choice kept as text. An empty list leaves the position with
             * no duration to pick.
             */
            private List<String> time_list;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public List<String> getTime_list() {
                return time_list;
            }
        }
    }
}
