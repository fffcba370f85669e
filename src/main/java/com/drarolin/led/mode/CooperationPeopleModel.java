package com.drarolin.led.mode;

/**
 * Answer to sending an invite code: status and message.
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
