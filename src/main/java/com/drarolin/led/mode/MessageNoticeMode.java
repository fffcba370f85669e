/*
 * Wraps a single push-status string in a DataBean, and getData() returns null until the field is
 * filled by reflection.
 */
package com.drarolin.led.mode;

/**
 * The member's push setting.
 */
public class MessageNoticeMode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String push_status;

        public String getPush_status() {
            return push_status;
        }
    }
}
