/*
 * Holds one sign-in for rating: the shop's name and address, the member's name, the creation time,
 * the content, and the current evaluation with its description.
 */
package com.drarolin.led.mode;

/**
 * One maintenance sign-in to be rated.
 */
public class ShPJMode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String shop_name;
        private String shop_address;
        private String member_name;
        private String create_at;
        private String content;
        /**
         * evaluate and evaluate_description are read-only here, so a new rating is not written
         * back through this object. Both stay null until they are filled.
         */
        private String evaluate;
        private String evaluate_description;

        public String getShop_name() {
            return shop_name;
        }

        public String getShop_address() {
            return shop_address;
        }

        public String getMember_name() {
            return member_name;
        }

        public String getCreate_at() {
            return create_at;
        }

        public String getContent() {
            return content;
        }

        public String getEvaluate() {
            return evaluate;
        }

        public String getEvaluate_description() {
            return evaluate_description;
        }
    }
}
