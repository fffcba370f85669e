/*
 * Holds a status and a list of items, each with an id and content plus a check flag that is
 * changed through setCheck.
 */
package com.drarolin.led.mode;

import java.util.List;

/**
 * The kinds of maintenance work; check marks the ones picked on the form.
 */
public class WeiHuContent {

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
        private String content;
        /**
         * check is a primitive boolean, so it is false for each row unless a value was filled in
         * or setCheck changes it.
         */
        private boolean check;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
