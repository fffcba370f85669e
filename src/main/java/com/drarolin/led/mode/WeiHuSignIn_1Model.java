/*
 * Wraps a status and a data object with the current time, the team name and a nested ShopInfoBean.
 * ShopInfoBean gives the shop's name, its contact person and phone, and the screen start and end.
 * All values are Strings read through getters.
 */
package com.drarolin.led.mode;

/**
 * The maintenance sign-in form: date, team and the shop.
 */
public class WeiHuSignIn_1Model {

    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String now_time;
        private String team_name;
        /**
         * shopInfo is nested, so reading its fields needs both getData() and getShopInfo() checked
         * for null.
         */
        private ShopInfoBean shopInfo;

        public String getNow_time() {
            return now_time;
        }

        public String getTeam_name() {
            return team_name;
        }

        public ShopInfoBean getShopInfo() {
            return shopInfo;
        }

        public static class ShopInfoBean {

            private String name;
            private String contacts_name;
            private String contacts_mobile;
            /**
             * screen_start_at and screen_end_at are raw text, and this class neither parses them
             * nor checks their order.
             */
            private String screen_start_at;
            private String screen_end_at;

            public String getName() {
                return name;
            }

            public String getContacts_name() {
                return contacts_name;
            }

            public String getContacts_mobile() {
                return contacts_mobile;
            }

            public String getScreen_start_at() {
                return screen_start_at;
            }

            public String getScreen_end_at() {
                return screen_end_at;
            }
        }
    }
}
