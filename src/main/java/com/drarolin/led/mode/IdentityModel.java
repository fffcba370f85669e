package com.drarolin.led.mode;

import java.util.List;

/**
 * The names the member may choose for his identity (data is a plain list of names).
 */
public class IdentityModel {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
