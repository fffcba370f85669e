/*
 * Receives PositionEntity results; LocationTask calls onLocationGet on each successful location
 * fix.
 */
package com.drarolin.led.mapLib;

public interface OnLocationGetListener {
    void onLocationGet(PositionEntity entity);
    void onRegecodeGet(PositionEntity entity);

}
