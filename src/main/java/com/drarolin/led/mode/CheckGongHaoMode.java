package com.drarolin.led.mode;

/**
 * Look-up of a salesman by his job number.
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
