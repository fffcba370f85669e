/*
 * Carries what the member's card shows: name, mobile, avatar link, two separate examine statuses,
 * a parent id and three order counts. All values are strings behind getters, so callers compare
 * the statuses or parse the counts themselves.
 */
package com.drarolin.led.mode;

/**
 * The member's card on the "mine" tab.
 */
public class MyFragmentMode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private String mobile;
        private String avatar;
        private String examine_status;
        /**
         * Kept apart from examine_status, so the two checks can be in different states. Reading
         * one tells a caller nothing about the other.
         */
        private String electrician_examine_status;
        private String parent_id;
        /**
         * The three order counts are text. Integer.parseInt throws on null or non-numeric input,
         * so callers check a value before converting it.
         */
        private String waiting_order_number;
        private String waiting_back_order_number;
        private String finished_order_number;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getExamine_status() {
            return examine_status;
        }

        public String getElectrician_examine_status() {
            return electrician_examine_status;
        }

        public String getParent_id() {
            return parent_id;
        }

        public String getWaiting_order_number() {
            return waiting_order_number;
        }

        public String getWaiting_back_order_number() {
            return waiting_back_order_number;
        }

        public String getFinished_order_number() {
            return finished_order_number;
        }
    }
}
