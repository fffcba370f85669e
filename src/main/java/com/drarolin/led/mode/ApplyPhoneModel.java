/*
 * Holds the answer's status and data.telephone, both strings. data is null when the answer has no
 * data object.
 */
package com.drarolin.led.mode;

/**
 * Service telephone number.
 */
public class ApplyPhoneModel {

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
