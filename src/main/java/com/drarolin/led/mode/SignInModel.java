/*
 * Wraps a status, a message and one data object describing the member's sign-in context: the
 * member's name, the team's id, name and type, interval settings, the current time, the over time
 * and a sign count. All values are Strings with getters only.
 */
package com.drarolin.led.mode;

/**
 * The sign-in screen's state for the member today.
 */
public class SignInModel {

    /**
     * status and message sit beside data, so a caller can still read them when data is null.
     */
    private String status;
    private String message;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String member_name;
        private String interval;
        private String sign_interval_time;
        private String today;
        private String team_id;
        private String team_name;
        private String team_type;
        private String now_time;
        private String over_time;
        /**
         * sign_num is a count sent as text, so parse it before comparing it.
         */
        private String sign_num;

        public String getMember_name() {
            return member_name;
        }

        public String getInterval() {
            return interval;
        }

        public String getSign_interval_time() {
            return sign_interval_time;
        }

        public String getToday() {
            return today;
        }

        public String getTeam_id() {
            return team_id;
        }

        public String getTeam_name() {
            return team_name;
        }

        public String getTeam_type() {
            return team_type;
        }

        public String getNow_time() {
            return now_time;
        }

        public String getOver_time() {
            return over_time;
        }

        public String getSign_num() {
            return sign_num;
        }
    }
}
