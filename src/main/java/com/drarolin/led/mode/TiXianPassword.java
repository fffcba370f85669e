package com.drarolin.led.mode;

/**
 * Whether the member has set a withdrawal password ("0" = not yet).
 */
public class TiXianPassword {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String payment_password;

        public String getPayment_password() {
            return payment_password;
        }
    }
}
