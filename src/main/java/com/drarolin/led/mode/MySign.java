/*
 * Holds one time value together with a list of item entries. Each entry is a flat set of string
 * fields describing a member, a shop and sign values. It has the same shape as
 * MySignin.DataBeanX.DataBean but is a separate type, so moving data between the two means copying
 * field by field.
 */
package com.drarolin.led.mode;

import java.util.List;

public class MySign {

    /**
     * Null until setItems is called or a parser fills it; getItems returns this list itself, not a
     * copy.
     */
    private List<ItemsBean> items;
    /**
     * One string for the whole object, separate from each item's own create_at value.
     */
    private String time;

    public List<ItemsBean> getItems() {
        return items;
    }

    public String getTime() {
        return time;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Static, so instances can exist without an enclosing MySign object.
     */
    public static class ItemsBean {

        /**
         * Every field is a String, including member_id, id and create_at, so numeric or time
         * comparisons need parsing first.
         */
        private String member_id;
        /**
         * first_sign and late_sign are independent fields; setting one leaves the other as it was.
         */
        private String first_sign;
        private String shop_address;
        private String late_sign;
        private String member_name;
        /**
         * rq and tm are kept exactly as given; nothing here reads or converts them.
         */
        private String rq;
        private String team_type;
        private String tm;
        private String evaluate;
        private String create_at;
        private String id;
        private String member_avatar;
        private String shop_name;

        public String getMember_id() {
            return member_id;
        }

        public String getFirst_sign() {
            return first_sign;
        }

        public String getShop_address() {
            return shop_address;
        }

        public String getLate_sign() {
            return late_sign;
        }

        public String getMember_name() {
            return member_name;
        }

        public String getRq() {
            return rq;
        }

        public String getTeam_type() {
            return team_type;
        }

        public String getTm() {
            return tm;
        }

        public String getEvaluate() {
            return evaluate;
        }

        public String getCreate_at() {
            return create_at;
        }

        public String getId() {
            return id;
        }

        public String getMember_avatar() {
            return member_avatar;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public void setFirst_sign(String first_sign) {
            this.first_sign = first_sign;
        }

        public void setShop_address(String shop_address) {
            this.shop_address = shop_address;
        }

        public void setLate_sign(String late_sign) {
            this.late_sign = late_sign;
        }

        public void setMember_name(String member_name) {
            this.member_name = member_name;
        }

        public void setRq(String rq) {
            this.rq = rq;
        }

        public void setTeam_type(String team_type) {
            this.team_type = team_type;
        }

        public void setTm(String tm) {
            this.tm = tm;
        }

        public void setEvaluate(String evaluate) {
            this.evaluate = evaluate;
        }

        public void setCreate_at(String create_at) {
            this.create_at = create_at;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMember_avatar(String member_avatar) {
            this.member_avatar = member_avatar;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }
    }
}
