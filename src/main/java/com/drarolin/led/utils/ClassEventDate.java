/*
 * Message channel through one lazily created shared Observable. setMessage marks it changed and
 * notifies observers, so getClassEvent must be called before any message is sent.
 */
package com.drarolin.led.utils;

import java.util.Observable;

public class ClassEventDate extends Observable {

    private static ClassEventDate classEvent;

    public static ClassEventDate getClassEvent() {
        if (classEvent == null) {
            classEvent = new ClassEventDate();
        }
        return classEvent;
    }

    public static void setMessage(Object msg) {
        classEvent.setChanged();
        classEvent.notifyObservers(msg);
    }

}
