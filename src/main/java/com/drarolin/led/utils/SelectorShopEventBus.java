package com.drarolin.led.utils;

/**
 * The shop picked on the shop selector: its id, address and name.
 */
public class SelectorShopEventBus {

    public String id;
    public String address;
    public String shop_name;

    public SelectorShopEventBus(String id, String address, String shop_name) {
        this.id = id;
        this.address = address;
        this.shop_name = shop_name;
    }
}
