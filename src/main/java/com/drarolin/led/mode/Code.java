/*
 * Minimal answer with only a status and a message, both strings read through getters.
 */
package com.drarolin.led.mode;

/**
 * Plain answer: status and message.
 */
public class Code {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
