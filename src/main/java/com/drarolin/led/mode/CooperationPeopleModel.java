package com.drarolin.led.mode;

/**
 * Answer to binding an inviter: status and message.
 */
public class CooperationPeopleModel {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
