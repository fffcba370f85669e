/*
 * Message channel through a single lazily created shared Observable. setMessage marks it changed
 * and notifies observers, and needs getClassEvent to have run first.
 */
package com.drarolin.led.utils;

import java.util.Observable;

public class ClassEventPhoto extends Observable {

    private static ClassEventPhoto classEvent;

    public static ClassEventPhoto getClassEvent() {
        if (classEvent == null) {
            classEvent = new ClassEventPhoto();
        }
        return classEvent;
    }

    public static void setMessage(Object msg) {
        classEvent.setChanged();
        classEvent.notifyObservers(msg);
    }

}
