package com.drarolin.led.utils;

/**
 * Which identity photo finished uploading: "1", "2" or "3".
 */
public class IdentityPhotoMessageEvent {

    public String id;

    public IdentityPhotoMessageEvent(String id) {
        this.id = id;
    }
}
