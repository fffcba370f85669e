/*
 * Read-only day view of a team's sign-ins. data gives the team id and name, the date shown, the
 * not-signed count, the viewer's member type and sign-data permission, and a total. It also gives
 * sign_data, one entry per sign-in with the member, time, shop name and address, and a late flag.
 * Every value is a string, so counts, the date and flags must be parsed or compared as text by the
 * caller.
 */
package com.drarolin.led.mode;

import java.util.List;

/**
 * A team's sign-ins of one day and the viewer's rights.
 */
public class FootPrintModel {

    /**
     * The top-level status is separate from every field inside data.
     */
    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String team_id;
        private String now_date;
        /**
         * The not-signed count and the total are counts sent as strings, such as "3".
         * Integer.parseInt throws on an empty or null value, so check before parsing.
         */
        private String not_sign;
        private String member_type;
        /**
         * Member type and permission are strings whose meaning is set by the answer, so
         * comparisons use the exact text sent.
         */
        private String sign_data_permission;
        private String team_name;
        private String total;
        /**
         * Null when the key is missing, and empty on a day with no sign-ins.
         */
        private List<SignDataBean> sign_data;

        public String getTeam_id() {
            return team_id;
        }

        public String getNow_date() {
            return now_date;
        }

        public String getNot_sign() {
            return not_sign;
        }

        public String getMember_type() {
            return member_type;
        }

        public String getSign_data_permission() {
            return sign_data_permission;
        }

        public String getTeam_name() {
            return team_name;
        }

        public String getTotal() {
            return total;
        }

        public List<SignDataBean> getSign_data() {
            return sign_data;
        }

        public static class SignDataBean {

            private String id;
            private String member_id;
            private String member_name;
            private String create_at;
            private String shop_address;
            private String shop_name;
            /**
             * The late flag is a string, not a boolean, so it is checked by comparing its text.
             */
            private String late_sign;

            public String getId() {
                return id;
            }

            public String getMember_id() {
                return member_id;
            }

            public String getMember_name() {
                return member_name;
            }

            public String getCreate_at() {
                return create_at;
            }

            public String getShop_address() {
                return shop_address;
            }

            public String getShop_name() {
                return shop_name;
            }

            public String getLate_sign() {
                return late_sign;
            }
        }
    }
}
