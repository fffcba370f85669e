/*
 * A single string payload, set once and read through a public field.
 */
package com.drarolin.led.utils;

public class TimeOutMessageEvent {

    public String str;

    public TimeOutMessageEvent(String content) {
        this.str = content;
    }
}
