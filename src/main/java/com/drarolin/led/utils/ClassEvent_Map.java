/*
 * Message channel through one lazily created shared Observable. setMessage marks it changed and
 * notifies observers, so getClassEvent must be called before sending.
 */
package com.drarolin.led.utils;

import java.util.Observable;

public class ClassEvent_Map extends Observable {

    private static ClassEvent_Map classEvent;

    public static ClassEvent_Map getClassEvent() {
        if (classEvent == null) {
            classEvent = new ClassEvent_Map();
        }
        return classEvent;
    }

    public static void setMessage(Object msg) {
        classEvent.setChanged();
        classEvent.notifyObservers(msg);
    }

}
