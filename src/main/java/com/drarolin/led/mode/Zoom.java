package com.drarolin.led.mode;

/**
 * One picture of a list handed to the zoom screen as JSON.
 */
public class Zoom {

    private String image_url;

    public String getImage_url() {
        return image_url;
    }
}
