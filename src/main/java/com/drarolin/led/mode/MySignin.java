/*
 * Holds a three-level nested structure. A status and a message sit over one data object with a
 * member's avatar, name, team name and total count. That object holds a list of groups, each a
 * time string with its own list of item entries. The innermost ItemsBean has the same field names
 * as MySign.ItemsBean, yet the two are distinct classes and are not assignable to each other. All
 * members are private fields with plain getters and setters and no validation.
 */
package com.drarolin.led.mode;

import java.util.List;

public class MySignin {

    /**
     * A String here, unlike the int status in Jpush and MyShop, so code written for those int
     * status fields cannot be reused here unchanged; a comparison must use equals on strings.
     */
    private String status;
    private String message;
    /**
     * The top-level data field; DataBeanX also has a field named data, which holds the list of
     * groups.
     */
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public static class DataBeanX {

        /**
         * avatar and member_name belong to the data object, while each item also carries its own
         * member_avatar and member_name.
         */
        private String avatar;
        private String member_name;
        /**
         * The total is kept as text; nothing in this class parses it or checks it against the
         * sizes of the lists.
         */
        private String total_num;
        private String team_name;
        /**
         * Reached as getData().getData(), which returns the stored list itself; either level may
         * be null if never set.
         */
        private List<DataBean> data;

        public String getAvatar() {
            return avatar;
        }

        public List<DataBean> getData() {
            return data;
        }

        public String getMember_name() {
            return member_name;
        }

        public String getTeam_name() {
            return team_name;
        }

        public String getTotal_num() {
            return total_num;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public void setMember_name(String member_name) {
            this.member_name = member_name;
        }

        public void setTeam_name(String team_name) {
            this.team_name = team_name;
        }

        public void setTotal_num(String total_num) {
            this.total_num = total_num;
        }

        /**
         * One group: a time string and the item entries listed under it, with the same fields as
         * MySign.
         */
        public static class DataBean {

            private String time;
            private List<ItemsBean> items;

            public List<ItemsBean> getItems() {
                return items;
            }

            /**
             * Returns the group's own time value, which is independent of each item's create_at.
             */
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
             * Thirteen string fields, identical in name and order to MySign.ItemsBean; a change to
             * one class's fields is not reflected in the other.
             */
            public static class ItemsBean {

                private String member_id;
                private String first_sign;
                private String shop_address;
                private String late_sign;
                private String member_name;
                /**
                 * rq and tm are stored as given; no method here reads or converts them.
                 */
                private String rq;
                private String team_type;
                private String tm;
                private String evaluate;
                private String create_at;
                private String id;
                private String member_avatar;
                /**
                 * Kept as a plain string; this class does not load or check it.
                 */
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
    }
}
