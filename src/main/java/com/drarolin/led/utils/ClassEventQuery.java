/*
 * Message channel through one lazily created shared Observable. setMessage marks it changed and
 * notifies observers, so getClassEvent must precede the first message.
 */
package com.drarolin.led.utils;

import java.util.Observable;

public class ClassEventQuery extends Observable {

    private static ClassEventQuery classEvent;

    public static ClassEventQuery getClassEvent() {
        if (classEvent == null) {
            classEvent = new ClassEventQuery();
        }
        return classEvent;
    }

    public static void setMessage(Object msg) {
        classEvent.setChanged();
        classEvent.notifyObservers(msg);
    }

}
