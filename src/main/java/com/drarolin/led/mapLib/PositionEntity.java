package com.drarolin.led.mapLib;

/**
 * One place: its coordinates, address and city, as handed out by LocationTask, RegeocodeTask and
 * InputTipTask.
 */
public class PositionEntity {
    public double latitue;
    public double longitude;
    public String address;
    public String city;
}
