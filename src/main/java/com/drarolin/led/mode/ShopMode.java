/*
 * Nests one shop's record, its photo list and its screen list under a single data object: ShopMode
 * wraps DataEntity, which holds a ShopEntity plus lists of ShopImagesEntity and ScreensEntity.
 * Every value, counts and times included, is a String exposed only through a getter. Callers must
 * therefore parse numbers and dates themselves and handle null when a key is missing.
 */
package com.drarolin.led.mode;

import java.util.List;

/**
 * One shop with its photos and screens.
 */
public class ShopMode {

    /**
     * Every value is reached through getData(), which is null if the data object was not filled,
     * so a chain such as getData().getShop() needs a check first.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private ShopEntity shop;
        private List<ShopImagesEntity> shop_images;
        private List<ScreensEntity> screens;

        public ShopEntity getShop() {
            return shop;
        }

        public List<ShopImagesEntity> getShop_images() {
            return shop_images;
        }

        public List<ScreensEntity> getScreens() {
            return screens;
        }

        public static class ShopEntity {

            private String name;
            private String area_name;
            private String address;
            /**
             * Screen counts are strings, so parse them before comparing or adding;
             * Integer.parseInt throws on an empty or missing value.
             */
            private String screen_number;
            private String apply_screen_number;
            private String apply_name;
            private String apply_mobile;
            private String member_name;
            private String mobile;
            /**
             * create_at and auditing_time are kept as raw text, and this class fixes no format for
             * them.
             */
            private String create_at;
            private String auditing_user;
            private String auditing_time;
            private String fail_reason;
            /**
             * status and screen_status are two separate strings, and no mapping of their values is
             * defined here.
             */
            private String status;
            private String screen_status;

            public String getName() {
                return name;
            }

            public String getArea_name() {
                return area_name;
            }

            public String getAddress() {
                return address;
            }

            public String getScreen_number() {
                return screen_number;
            }

            public String getApply_screen_number() {
                return apply_screen_number;
            }

            public String getApply_name() {
                return apply_name;
            }

            public String getApply_mobile() {
                return apply_mobile;
            }

            public String getMember_name() {
                return member_name;
            }

            public String getMobile() {
                return mobile;
            }

            public String getCreate_at() {
                return create_at;
            }

            public String getAuditing_user() {
                return auditing_user;
            }

            public String getAuditing_time() {
                return auditing_time;
            }

            public String getFail_reason() {
                return fail_reason;
            }

            public String getStatus() {
                return status;
            }

            public String getScreen_status() {
                return screen_status;
            }
        }

        public static class ShopImagesEntity {

            private String image_url;

            public String getImage_url() {
                return image_url;
            }
        }

        public static class ScreensEntity {

            private String name;
            private String status;

            public String getName() {
                return name;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
