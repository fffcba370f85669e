package com.drarolin.led.mode;

/**
 * Look-up of the parent member for a phone number: his name.
 */
public class CheckGongHaoMode {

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

        private String name;

        public String getName() {
            return name;
        }
    }
}
