/*
 * Message channel through a single lazily created shared Observable. setMessage marks it changed
 * and notifies observers, and requires getClassEvent to have run first.
 */
package com.drarolin.led.utils;

import java.util.Observable;

public class ClassEventTime extends Observable {

    private static ClassEventTime classEvent;

    public static ClassEventTime getClassEvent() {
        if (classEvent == null) {
            classEvent = new ClassEventTime();
        }
        return classEvent;
    }

    public static void setMessage(Object msg) {
        classEvent.setChanged();
        classEvent.notifyObservers(msg);
    }

}
