/*
 * Holds a three-level tree of plain values. The top level has an int status and a message. Below
 * it is one data object with a member type, a list of shop entries and a list of year entries, and
 * each year entry holds a list of month strings. Every member is a private field reached through a
 * matching getter and setter, with no parsing or checks, so values come back exactly as they were
 * set.
 */
package com.drarolin.led.mode;

import java.util.List;

public class ManageScreenMode {

    /**
     * Typed as int here, while each shop entry keeps its own status and screen_status as strings.
     */
    private int status;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The nested classes are static, so each one can be created on its own without an enclosing
     * ManageScreenMode instance.
     */
    public static class DataBean {

        private String member_type;
        /**
         * The getters below return these stored lists themselves, not copies, so a caller that
         * adds or removes entries changes this object.
         */
        private List<ShopListBean> shop_list;
        private List<DateListBean> date_list;

        public List<DateListBean> getDate_list() {
            return date_list;
        }

        public String getMember_type() {
            return member_type;
        }

        /**
         * Returns null until setShop_list has been called.
         */
        public List<ShopListBean> getShop_list() {
            return shop_list;
        }

        public void setDate_list(List<DateListBean> date_list) {
            this.date_list = date_list;
        }

        public void setMember_type(String member_type) {
            this.member_type = member_type;
        }

        public void setShop_list(List<ShopListBean> shop_list) {
            this.shop_list = shop_list;
        }

        /**
         * Describes one shop. Every field is a String, including id, screen_number and create_at,
         * so callers must parse numbers or times themselves.
         */
        public static class ShopListBean {

            private String name;
            private String shop_image;
            private String member_name;
            private String status;
            private String screen_number;
            private String admin_member_name;
            private String area_name;
            private String screen_status;
            private String id;
            private String create_at;

            public String getAdmin_member_name() {
                return admin_member_name;
            }

            public String getArea_name() {
                return area_name;
            }

            public String getCreate_at() {
                return create_at;
            }

            public String getId() {
                return id;
            }

            public String getMember_name() {
                return member_name;
            }

            public String getName() {
                return name;
            }

            public String getScreen_number() {
                return screen_number;
            }

            public String getScreen_status() {
                return screen_status;
            }

            public String getShop_image() {
                return shop_image;
            }

            public String getStatus() {
                return status;
            }

            public void setAdmin_member_name(String admin_member_name) {
                this.admin_member_name = admin_member_name;
            }

            public void setArea_name(String area_name) {
                this.area_name = area_name;
            }

            public void setCreate_at(String create_at) {
                this.create_at = create_at;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setMember_name(String member_name) {
                this.member_name = member_name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setScreen_number(String screen_number) {
                this.screen_number = screen_number;
            }

            public void setScreen_status(String screen_status) {
                this.screen_status = screen_status;
            }

            public void setShop_image(String shop_image) {
                this.shop_image = shop_image;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }

        /**
         * Groups months under one years value, so walking all months means iterating date_list and
         * then each entry's month list.
         */
        public static class DateListBean {
            private String years;
            /**
             * Null until set; to a caller a null list and an empty list are different states.
             */
            private List<String> month;

            public List<String> getMonth() {
                return month;
            }

            public String getYears() {
                return years;
            }

            public void setMonth(List<String> month) {
                this.month = month;
            }

            public void setYears(String years) {
                this.years = years;
            }
        }

    }
}
