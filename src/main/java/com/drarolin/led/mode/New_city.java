/*
 * Pairs a city name with its province name as public fields.
 */
package com.drarolin.led.mode;

public class New_city {
    public String citysName;
    public String provinceName;
}
