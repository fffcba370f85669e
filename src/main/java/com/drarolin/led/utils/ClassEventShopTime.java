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

    /**
     * getClassEvent must have run first; otherwise classEvent is null and this throws.
     */
    public static void setMessage(Object msg) {
        classEvent.setChanged();
        classEvent.notifyObservers(msg);
    }

}
