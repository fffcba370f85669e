/*
 * Plain data holder for a response made of a String status, a message and a list of DataBean
 * entries. Each entry has start and end times, a month, contact and examine statuses, prices, a
 * last payment time, an id and advert fields. No parsing or validation happens here: getters
 * return the fields exactly as stored, and any field never set reads as null, or 0.0 for the
 * double.
 */
package com.drarolin.led.mode;

import java.util.List;

public class ApplyContractHistoryModel {


    /**
     * A String here, unlike the int status in Achievement, so checks on it must compare text
     * rather than numbers.
     */
    private String status;
    private String message;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes to that list show
     * through getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One history entry; all of its values are Strings except order_price_pristine.
     */
    public static class DataBean {

        private String advert_time;

        private String end_at;
        private String month;
        private String start_at;
        private String contact_status;
        private String examine_status;
        /**
         * A String, kept separately from order_price_pristine; nothing here keeps the two values
         * consistent.
         */
        private String order_price;
        private String last_payment_at;
        private String id;
        /**
         * A double with a default of 0.0, so an entry that was never set cannot be told apart from
         * a real zero price.
         */
        private double order_price_pristine;
        private String advert_name;
        private String advert_key;

        public String getAdvert_time() {
            return advert_time;
        }

        public String getAdvert_key() {
            return advert_key;
        }

        public void setAdvert_key(String advert_key) {
            this.advert_key = advert_key;
        }

        public void setAdvert_time(String advert_time) {
            this.advert_time = advert_time;
        }


        public String getEnd_at() {
            return end_at;
        }

        public void setEnd_at(String end_at) {
            this.end_at = end_at;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getStart_at() {
            return start_at;
        }

        public void setStart_at(String start_at) {
            this.start_at = start_at;
        }

        public String getContact_status() {
            return contact_status;
        }

        public void setContact_status(String contact_status) {
            this.contact_status = contact_status;
        }

        public String getExamine_status() {
            return examine_status;
        }

        public void setExamine_status(String examine_status) {
            this.examine_status = examine_status;
        }

        public String getOrder_price() {
            return order_price;
        }

        public void setOrder_price(String order_price) {
            this.order_price = order_price;
        }

        public String getLast_payment_at() {
            return last_payment_at;
        }

        public void setLast_payment_at(String last_payment_at) {
            this.last_payment_at = last_payment_at;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public double getOrder_price_pristine() {
            return order_price_pristine;
        }

        public void setOrder_price_pristine(double order_price_pristine) {
            this.order_price_pristine = order_price_pristine;
        }

        public String getAdvert_name() {
            return advert_name;
        }

        public void setAdvert_name(String advert_name) {
            this.advert_name = advert_name;
        }
    }
}
