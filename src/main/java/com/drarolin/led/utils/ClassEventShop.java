/*
 * Static Observable channel. Each getClassEvent call installs a new shared instance, so setMessage
 * reaches only observers of the most recent instance and needs a prior getClassEvent call.
 */
package com.drarolin.led.utils;

import java.util.Observable;

public class ClassEventShop extends Observable {
    private static ClassEventShop classEvent;

    public static ClassEventShop getClassEvent() {
        classEvent = null;
        if (classEvent == null) {
            classEvent = new ClassEventShop();
        }
        return classEvent;
    }

    public static void setMessage(Object msg) {
        classEvent.setChanged();
        classEvent.notifyObservers(msg);
    }

}
