/*
 * Holds a three-level response: a status and message, a DataBean with a total and a list of
 * ListBean entries, and in each ListBean one branch shop's identifiers, name, area, address, image
 * and status. Each accessor only reads or writes its own field, so nothing is validated, defaulted
 * or derived. Callers read status and message first, then go through getData() and getList(), and
 * either step can return null when never set.
 */
package com.drarolin.led.mode;

import java.util.List;

public class BranchListModel {

    /**
     * Kept as a String, unlike the int status in DelteMode and DetailOrderMode, so checks against
     * it compare text.
     */
    private String status;
    private String message;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an enclosing BranchListModel instance.
     */
    public static class DataBean {

        /**
         * Stored as text, so a caller needing a count must parse it and handle null or non-numeric
         * text. Nothing ties it to list.size(), so a total of "5" beside three entries is kept as
         * is.
         */
        private String total;
        private List<ListBean> list;

        public String getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        /**
         * Stores the given reference without copying, so later edits through that list show up in
         * getList().
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One branch entry whose nine fields are independent Strings, with headquarters_id,
         * shop_id and branch_shop_area_id kept as text rather than numbers.
         */
        public static class ListBean {

            private String id;
            private String headquarters_id;
            private String shop_id;
            private String branch_shop_name;
            private String branch_shop_area_id;
            private String branch_shop_address;
            private String shop_image;
            private String branch_shop_area_name;
            /**
             * Separate from the outer response status, so the two can hold different values.
             */
            private String status;

            public String getId() {
                return id;
            }

            public String getHeadquarters_id() {
                return headquarters_id;
            }

            public String getShop_id() {
                return shop_id;
            }

            public String getBranch_shop_name() {
                return branch_shop_name;
            }

            public String getBranch_shop_area_id() {
                return branch_shop_area_id;
            }

            public String getBranch_shop_address() {
                return branch_shop_address;
            }

            public String getShop_image() {
                return shop_image;
            }

            public String getBranch_shop_area_name() {
                return branch_shop_area_name;
            }

            public String getStatus() {
                return status;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setHeadquarters_id(String headquarters_id) {
                this.headquarters_id = headquarters_id;
            }

            public void setShop_id(String shop_id) {
                this.shop_id = shop_id;
            }

            public void setBranch_shop_name(String branch_shop_name) {
                this.branch_shop_name = branch_shop_name;
            }

            public void setBranch_shop_area_id(String branch_shop_area_id) {
                this.branch_shop_area_id = branch_shop_area_id;
            }

            public void setBranch_shop_address(String branch_shop_address) {
                this.branch_shop_address = branch_shop_address;
            }

            public void setShop_image(String shop_image) {
                this.shop_image = shop_image;
            }

            public void setBranch_shop_area_name(String branch_shop_area_name) {
                this.branch_shop_area_name = branch_shop_area_name;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
