/*
 * Holds a list of rows, each with member_name, rq, content and evaluate as Strings.
 * WhShopMessageActivity parses its response into this class and copies the rows into its adapter's
 * list.
 */
package com.drarolin.led.mode;

import java.util.List;

/**
 * A shop's maintenance records (WhShopMessageActivity), one row each.
 */
public class Wh_Mode {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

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
