/*
 * Read-only tree for the advert answer. data holds the ad positions, each with text attributes and
 * option lists, and the banners, each an image and a link.
 */
package com.drarolin.led.mode;

import java.util.List;

/**
 * Answer of "advert": the ad positions with their duration and rate options, and the banners.
 */
public class AdFragmentModle {

    /**
     * There is no setter, so this stays null when the answer has no data object, and getData()
     * then returns null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Field names mirror the answer's keys, since nothing in this class maps them any other
         * way. Either list is null when its key is missing.
         */
        private List<AdvertPositionBean> advert_position;
        private List<BannerBean> banner;

        public List<AdvertPositionBean> getAdvert_position() {
            return advert_position;
        }

        public List<BannerBean> getBanner() {
            return banner;
        }

        public static class AdvertPositionBean {

            private String id;
            private String name;
            private String spec;
            private String format;
            private String size;
            /**
             * Duration and rate options are plain strings, so any number inside must be parsed by
             * the caller before use.
             */
            private List<String> time_list;
            private List<String> rate_list;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getSpec() {
                return spec;
            }

            public String getFormat() {
                return format;
            }

            public String getSize() {
                return size;
            }

            public List<String> getTime_list() {
                return time_list;
            }

            public List<String> getRate_list() {
                return rate_list;
            }
        }

        public static class BannerBean {

            /**
             * Both values are strings taken as sent, and either is null if its key is absent.
             */
            private String image_url;
            private String link_url;

            public String getImage_url() {
                return image_url;
            }

            public String getLink_url() {
                return link_url;
            }
        }
    }
}
