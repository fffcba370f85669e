/*
 * Order list. Each DataBean carries the order id, reward, software number, creation time, shop
 * name, the member id in b_member_id and a mobile. Only nickname has a setter, so the screen can
 * change a row in place without reloading the list.
 */
package com.drarolin.led.mode;

import java.util.List;

/**
 * Orders placed through the member's codes; the nickname is edited on the screen.
 */
public class CorderList {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        /**
         * Changed only through setNickname; every other field keeps what the answer carried.
         */
        private String nickname;
        /**
         * The reward is a string, so totals across rows need parsing first.
         */
        private String reward_price;
        private String software_number;
        private String create_at;
        private String shop_name;
        private String b_member_id;
        private String mobile;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getReward_price() {
            return reward_price;
        }

        public String getSoftware_number() {
            return software_number;
        }

        public String getCreate_at() {
            return create_at;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getB_member_id() {
            return b_member_id;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
