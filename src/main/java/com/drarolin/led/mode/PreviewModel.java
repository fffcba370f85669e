/*
 * Lists advert positions, each with a name, a description, and time, spec, format and rate strings
 * shown on the preview screen. The class only returns what it holds and leaves layout to callers.
 */
package com.drarolin.led.mode;

import java.util.List;

/**
 * The ad positions with their description, shown on the preview screen.
 */
public class PreviewModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private String describe;
        /**
         * These four values are plain text with no units or parsing here, so they are displayed
         * exactly as received.
         */
        private String time;
        private String spec;
        private String format;
        private String rate;

        public String getName() {
            return name;
        }

        public String getDescribe() {
            return describe;
        }

        public String getTime() {
            return time;
        }

        public String getSpec() {
            return spec;
        }

        public String getFormat() {
            return format;
        }

        public String getRate() {
            return rate;
        }
    }
}
