/*
 * Holds one data object with the order's area, name, spec, format, size and screen count, plus its
 * price fields. All of them are Strings read through getters, and no price arithmetic happens in
 * this class.
 */
package com.drarolin.led.mode;

/**
 * Price and details of the ad order being confirmed; numbers come as strings.
 */
public class SureOrder {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String area_name;
        private String name;
        private String spec;
        private String format;
        private String size;
        private String screen_number;
        /**
         * These three price fields are text. Any amount derived from them, such as a prepayment
         * share, is computed by callers after parsing, and parsing fails on null or non-numeric
         * text.
         */
        private String order_price;
        private String order_maximum_discount;
        private String prepayment_ratio;
        private String total_time;

        public String getArea_name() {
            return area_name;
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

        public String getScreen_number() {
            return screen_number;
        }

        public String getOrder_price() {
            return order_price;
        }

        public String getOrder_maximum_discount() {
            return order_maximum_discount;
        }

        public String getPrepayment_ratio() {
            return prepayment_ratio;
        }

        public String getTotal_time() {
            return total_time;
        }
    }
}
