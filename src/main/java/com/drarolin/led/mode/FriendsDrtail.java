/*
 * Read-only partner detail. data.member holds the partner's name, mobile and avatar, and data.shop
 * lists his shops, each with name, image, creation time, area name, member name, status and screen
 * number, all strings.
 */
package com.drarolin.led.mode;

import java.util.List;

/**
 * One partner and his shops.
 */
public class FriendsDrtail {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private MemberEntity member;
        /**
         * Null when the answer has no shop key, and empty when it is an empty array, so list code
         * must handle both.
         */
        private List<ShopEntity> shop;

        public MemberEntity getMember() {
            return member;
        }

        public List<ShopEntity> getShop() {
            return shop;
        }

        public static class MemberEntity {

            private String name;
            private String mobile;
            private String avatar;

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }

            public String getAvatar() {
                return avatar;
            }
        }

        public static class ShopEntity {

            private String name;
            private String shop_image;
            private String create_at;
            private String area_name;
            /**
             * Each shop carries its own member name, separate from member.name, and the two are
             * never compared here.
             */
            private String member_name;
            /**
             * Status and screen number are strings: "0" and "" are different values, and a number
             * must be parsed before arithmetic.
             */
            private String status;
            private String screen_number;

            public String getName() {
                return name;
            }

            public String getShop_image() {
                return shop_image;
            }

            public String getCreate_at() {
                return create_at;
            }

            public String getArea_name() {
                return area_name;
            }

            public String getMember_name() {
                return member_name;
            }

            public String getStatus() {
                return status;
            }

            public String getScreen_number() {
                return screen_number;
            }
        }
    }
}
