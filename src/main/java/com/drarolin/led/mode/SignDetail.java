/*
 * Carries the details of one sign-in record under data: who signed and for which team, the shop
 * and its contacts, the screen, the work content, the rating and a list of photo URLs. Everything
 * is a String or a list of Strings behind getters, with no setters or logic, so reading a missing
 * key yields null.
 */
package com.drarolin.led.mode;

import java.util.List;

/**
 * One sign-in (install or maintenance) with its shop, rating and photos.
 */
public class SignDetail {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String team_type;
        private String team_name;
        private String member_name;
        /**
         * late_sign is a raw string flag, and this class defines no values for it.
         */
        private String late_sign;
        private String create_at;
        private String shop_name;
        private String shop_address;
        /**
         * Acreage, mirror count, minimum charge and screen count are numbers sent as text, so
         * parse them before computing with them.
         */
        private String shop_acreage;
        private String shop_mirror_number;
        private String minimum_charge;
        private String contacts_name;
        private String contacts_mobile;
        private String screen_brand_name;
        private String screen_number;
        private String description;
        private String shop_type;
        private String content;
        private String evaluate;
        private String evaluate_description;
        /**
         * Latitude and longitude stay strings. Converting them with Double.parseDouble throws on
         * null or on text that is not a number.
         */
        private String latitude;
        private String longitude;
        /**
         * image_url is the only list here. It may hold zero or more URLs, or be null when absent,
         * so check it before iterating.
         */
        private List<String> image_url;

        public String getTeam_type() {
            return team_type;
        }

        public String getTeam_name() {
            return team_name;
        }

        public String getMember_name() {
            return member_name;
        }

        public String getLate_sign() {
            return late_sign;
        }

        public String getCreate_at() {
            return create_at;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getShop_address() {
            return shop_address;
        }

        public String getShop_acreage() {
            return shop_acreage;
        }

        public String getShop_mirror_number() {
            return shop_mirror_number;
        }

        public String getMinimum_charge() {
            return minimum_charge;
        }

        public String getContacts_name() {
            return contacts_name;
        }

        public String getContacts_mobile() {
            return contacts_mobile;
        }

        public String getScreen_brand_name() {
            return screen_brand_name;
        }

        public String getScreen_number() {
            return screen_number;
        }

        public String getDescription() {
            return description;
        }

        public String getShop_type() {
            return shop_type;
        }

        public String getContent() {
            return content;
        }

        public String getEvaluate() {
            return evaluate;
        }

        public String getEvaluate_description() {
            return evaluate_description;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public List<String> getImage_url() {
            return image_url;
        }
    }
}
