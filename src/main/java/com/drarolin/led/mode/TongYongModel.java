package com.drarolin.led.mode;

/**
 * General answer; data is whatever the call returns (a text or a number).
 */
public class TongYongModel {

    private String status;
    private String message;
    private Object data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
