/*
 * Carries an address together with its id and area id, as three public mutable string fields
 * filled in by the constructor.
 */
package com.drarolin.led.utils;

public class CreateTeamAddressMessageEvent {

    public String address;
    public String id;
    public String areaId;

    public CreateTeamAddressMessageEvent(String address, String id,String areaId) {
        this.address = address;
        this.id = id;
        this.areaId = areaId;
    }
}
