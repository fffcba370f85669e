/*
 * Holds a response with an int status, a message and a DataBean that pairs a member_type string
 * with a list of ItemsBean member entries. Beside its private String fields, ItemsBean has a
 * public mutable flag, and it keeps its own member_type apart from the one on DataBean. Each
 * accessor reads or writes one field, with no checks or defaults.
 */
package com.drarolin.led.mode;

import java.util.List;

public class DelteMode {

    /**
     * An int, so a status never set reads as 0 rather than null.
     */
    private int status;
    private String message;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String member_type;
        private List<ItemsBean> items;

        public String getMember_type() {
            return member_type;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setMember_type(String member_type) {
            this.member_type = member_type;
        }

        /**
         * Keeps the passed list reference, so edits made through it show up in getItems().
         */
        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }


        public static class ItemsBean {

            private String id;
            private String member_id;
            private String member_name;
            /**
             * Public and without accessors, so code reads and sets it directly. It starts false
             * for each new item.
             */
            public boolean flag;
            private String member_mobile;
            private String member_tx;

            private String team_id;

            /**
             * Returns the item's own member_type, which is stored apart from DataBean.member_type,
             * so setting one leaves the other unchanged.
             */
            public String getMember_type() {
                return member_type;
            }

            public void setMember_type(String member_type) {
                this.member_type = member_type;
            }

            private String member_type;

            public String getMember_mobile() {
                return member_mobile;
            }

            public void setMember_mobile(String member_mobile) {
                this.member_mobile = member_mobile;
            }

            public String getMember_tx() {
                return member_tx;
            }

            public void setMember_tx(String member_tx) {
                this.member_tx = member_tx;
            }


            public String getId() {
                return id;
            }

            public String getMember_id() {
                return member_id;
            }

            public String getMember_name() {
                return member_name;
            }



            public String getTeam_id() {
                return team_id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setMember_id(String member_id) {
                this.member_id = member_id;
            }

            public void setMember_name(String member_name) {
                this.member_name = member_name;
            }



            public void setTeam_id(String team_id) {
                this.team_id = team_id;
            }
        }
    }
}
