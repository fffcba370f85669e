/*
 * Message channel through one lazily created shared Observable. setMessage marks it changed and
 * notifies observers, so getClassEvent must be called first.
 */
package com.drarolin.led.utils;

import java.util.Observable;

public class ClassEventShopPj extends Observable {
    private static ClassEventShopPj classEvent;

    public static ClassEventShopPj getClassEvent() {
        if (classEvent == null) {
            classEvent = new ClassEventShopPj();
        }
        return classEvent;
    }

    public static void setMessage(Object msg) {
        classEvent.setChanged();
        classEvent.notifyObservers(msg);
    }
}
