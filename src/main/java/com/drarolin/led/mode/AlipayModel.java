package com.drarolin.led.mode;

/**
 * Answer of "payment/alipay": the signed order string for the Alipay SDK in data.token.
 */
public class AlipayModel {

    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String token;

        public String getToken() {
            return token;
        }
    }
}
