/*
 * Read-only answer: a status, then data with the inviter's name, mobile and avatar and the
 * member's own mobile, all strings.
 */
package com.drarolin.led.mode;

/**
 * The member's inviter.
 */
public class CooperationPeopleTwoModel {

    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Each value is null when its key is missing from the answer.
         */
        private String inviter_name;
        private String inviter_mobile;
        private String my_mobile;
        private String inviter_avatar;

        public String getInviter_name() {
            return inviter_name;
        }

        public String getInviter_mobile() {
            return inviter_mobile;
        }

        public String getMy_mobile() {
            return my_mobile;
        }

        public String getInviter_avatar() {
            return inviter_avatar;
        }
    }
}
