/*
 * Holds one screen application as a DataBean. It includes an apply code, contact name and mobile,
 * company and shop names, area, address, acreage, screen count, a mirror account, the screen start
 * time, the applying member's name and mobile, and two image links. Every value is a string behind
 * a getter only, so callers check getData() for null and parse acreage and screen count
 * themselves.
 */
package com.drarolin.led.mode;

/**
 * A shop's screen application.
 */
public class ShopDetail {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String apply_code;
        /**
         * The shop's contact and the member who applied are kept in separate fields, so their
         * names and mobiles can differ.
         */
        private String contacts_name;
        private String contacts_mobile;
        private String company_name;
        private String name;
        private String area_name;
        private String address;
        private String acreage;
        private String screen_number;
        private String mirror_account;
        private String screen_start_at;
        private String member_name;
        private String member_mobile;
        /**
         * shop_image and panorama_image are two separate links, and either one may be null while
         * the other is set.
         */
        private String shop_image;
        private String panorama_image;

        public String getApply_code() {
            return apply_code;
        }

        public String getContacts_name() {
            return contacts_name;
        }

        public String getContacts_mobile() {
            return contacts_mobile;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getName() {
            return name;
        }

        public String getArea_name() {
            return area_name;
        }

        public String getAddress() {
            return address;
        }

        public String getAcreage() {
            return acreage;
        }

        public String getScreen_number() {
            return screen_number;
        }

        public String getMirror_account() {
            return mirror_account;
        }

        public String getScreen_start_at() {
            return screen_start_at;
        }

        public String getMember_name() {
            return member_name;
        }

        public String getMember_mobile() {
            return member_mobile;
        }

        public String getShop_image() {
            return shop_image;
        }

        public String getPanorama_image() {
            return panorama_image;
        }
    }
}
