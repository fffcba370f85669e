/*
 * Wraps a status and a data object whose single field holds the number as a String, so reading it
 * first needs getData() to be non-null.
 */
package com.drarolin.led.mode;

/**
 * The service telephone number.
 */
public class Telephone {

    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String telephone;

        public String getTelephone() {
            return telephone;
        }
    }
}
