package com.drarolin.led.mode;

import java.util.List;

/**
 * Names offered for the name field of the identity form (data is a plain list of names).
 */
public class IdentityModel {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
