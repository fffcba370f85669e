/*
 * Message channel through a single lazily created Observable shared by all callers. setMessage
 * marks it changed and notifies observers, and requires getClassEvent to have run first.
 */
package com.drarolin.led.utils;

import java.util.Observable;

public class ClassEventFinsh extends Observable {

    private static ClassEventFinsh classEvent;

    public static ClassEventFinsh getClassEvent() {
        if (classEvent == null) {
            classEvent = new ClassEventFinsh();
        }
        return classEvent;
    }

    public static void setMessage(Object msg) {
        classEvent.setChanged();
        classEvent.notifyObservers(msg);
    }

}
