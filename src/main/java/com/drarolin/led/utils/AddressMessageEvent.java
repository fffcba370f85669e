package com.drarolin.led.utils;

/**
 * The address picked in an address dialog: its joined text and the street's area id.
 */
public class AddressMessageEvent {

    public String address;
    public String id;

    public AddressMessageEvent(String address, String id) {
        this.address = address;
        this.id = id;
    }
}
