package com.drarolin.led.mode;

/**
 * One maintenance record row of a shop.
 */
public class Wh_Mode {

    public static class DataBean {

        private String member_name;
        private String rq;
        private String content;
        private String evaluate;

        public String getMember_name() {
            return member_name;
        }

        public String getRq() {
            return rq;
        }

        public String getContent() {
            return content;
        }

        public String getEvaluate() {
            return evaluate;
        }
    }
}
