/*
 * Message channel through one lazily created shared Observable. setMessage goes through
 * getClassEvent, so it creates the instance itself if none exists yet and works without a prior
 * call.
 */
package com.drarolin.led.utils;

import java.util.Observable;

public class ClassEventShopTime extends Observable {

    private static ClassEventShopTime classEvent;

    public static ClassEventShopTime getClassEvent() {
        if (classEvent == null) {
            classEvent = new ClassEventShopTime();
        }
        return classEvent;
    }

    public static void setMessage(Object msg) {
        getClassEvent().setChanged();
        getClassEvent().notifyObservers(msg);
    }

}
