/*
 * Wraps a status and a data object with order_price, deal_price and service_phone, all Strings.
 * The two prices are separate fields, so any difference between them is computed by callers after
 * parsing.
 */
package com.drarolin.led.mode;

/**
 * Order paid: the order price, the value actually booked and the service phone.
 */
public class WaitPaiQiModel {

    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String order_price;
        private String deal_price;
        private String service_phone;

        public String getOrder_price() {
            return order_price;
        }

        public String getDeal_price() {
            return deal_price;
        }

        public String getService_phone() {
            return service_phone;
        }
    }
}
