package com.drarolin.led.mode;

/**
 * Answer to a scanned order code: the order it opens.
 */
public class OrderCodeModel {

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

    public static class DataBean {

        private String order_id;

        public String getOrder_id() {
            return order_id;
        }
    }
}
