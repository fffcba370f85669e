/*
 * Static Observable channel. Each getClassEvent call replaces the shared instance, so setMessage
 * notifies only observers added to the latest instance and fails without a prior getClassEvent.
 */
package com.drarolin.led.utils;

import java.util.Observable;

public class ClassEventPj extends Observable {
    private static ClassEventPj classEvent;

    public static ClassEventPj getClassEvent() {
        classEvent = null;
        if (classEvent == null) {
            classEvent = new ClassEventPj();
        }
        return classEvent;
    }

    public static void setMessage(Object msg) {
        classEvent.setChanged();
        classEvent.notifyObservers(msg);
    }

}
