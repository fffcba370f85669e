/*
 * Login answer with a status, a message and a DataBean holding the token and the member id, all
 * read-only strings.
 */
package com.drarolin.led.mode;

/**
 * Login answer: the token and the member id.
 */
public class Regis {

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

        /**
         * Unreachable whenever data is null, so callers check getData() first.
         */
        private String token;
        private String id;

        public String getToken() {
            return token;
        }

        public String getId() {
            return id;
        }
    }
}
