/*
 * Holds one data object with an id, bank name, logo, card number and balance. All are Strings read
 * through getters, and no formatting is done here.
 */
package com.drarolin.led.mode;

/**
 * The withdrawal card and the balance that can be withdrawn.
 */
public class Tx_Mode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String bank_name;
        private String bank_logo;
        private String number;
        /**
         * balance is text, so parse it before comparing it with a requested amount.
         */
        private String balance;

        public String getId() {
            return id;
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getBank_logo() {
            return bank_logo;
        }

        public String getNumber() {
            return number;
        }

        public String getBalance() {
            return balance;
        }
    }
}
