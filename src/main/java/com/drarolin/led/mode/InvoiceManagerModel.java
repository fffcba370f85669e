/*
 * Holds a response whose data is a list of DataBean records rather than a single object, beside a
 * String status and message. Each record carries an id, two price fields, the advert key, name and
 * time, start and end dates, a month, a last payment time and a review status. All are Strings,
 * read and written one field at a time.
 */
package com.drarolin.led.mode;

import java.util.List;

public class InvoiceManagerModel {

    private String status;
    private String message;
    /**
     * A list directly under the response with no total field, so the count is the list's size. The
     * list is null until setData is called.
     */
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Keeps the passed reference, so an empty list and null stay distinguishable to callers of
     * getData().
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String id;
        /**
         * order_price_pristine and order_price are both kept, and the class computes no difference
         * between them. A caller wanting the gap between "500" and "450" must parse both and
         * subtract to get 50.
         */
        private String order_price_pristine;
        private String order_price;
        private String advert_key;
        private String advert_name;
        private String start_at;
        private String end_at;
        /**
         * Separate from start_at and end_at and not derived from them here.
         */
        private String month;
        private String last_payment_at;
        private String examine_status;
        private String advert_time;

        public String getId() {
            return id;
        }

        public String getOrder_price_pristine() {
            return order_price_pristine;
        }

        public String getOrder_price() {
            return order_price;
        }

        public String getAdvert_key() {
            return advert_key;
        }

        public String getAdvert_name() {
            return advert_name;
        }

        public String getStart_at() {
            return start_at;
        }

        public String getEnd_at() {
            return end_at;
        }

        public String getMonth() {
            return month;
        }

        public String getLast_payment_at() {
            return last_payment_at;
        }

        public String getExamine_status() {
            return examine_status;
        }

        public String getAdvert_time() {
            return advert_time;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOrder_price_pristine(String order_price_pristine) {
            this.order_price_pristine = order_price_pristine;
        }

        public void setOrder_price(String order_price) {
            this.order_price = order_price;
        }

        public void setAdvert_key(String advert_key) {
            this.advert_key = advert_key;
        }

        public void setAdvert_name(String advert_name) {
            this.advert_name = advert_name;
        }

        public void setStart_at(String start_at) {
            this.start_at = start_at;
        }

        public void setEnd_at(String end_at) {
            this.end_at = end_at;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setLast_payment_at(String last_payment_at) {
            this.last_payment_at = last_payment_at;
        }

        public void setExamine_status(String examine_status) {
            this.examine_status = examine_status;
        }

        public void setAdvert_time(String advert_time) {
            this.advert_time = advert_time;
        }
    }
}
