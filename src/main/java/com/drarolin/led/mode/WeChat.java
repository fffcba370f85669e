/*
 * Wraps a status and one data object holding appid, mch_id, prepay_id, nonce_str, timestamp and
 * sign as Strings with getters only. Nothing in this class builds or checks the signature.
 */
package com.drarolin.led.mode;

/**
 * Answer of the WeChat payment order: the fields of the pay request.
 */
public class WeChat {

    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String appid;
        private String mch_id;
        private String prepay_id;
        private String nonce_str;
        /**
         * timestamp is kept as text rather than a number, and this class fixes no unit or format
         * for it.
         */
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getMch_id() {
            return mch_id;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public String getNonce_str() {
            return nonce_str;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
