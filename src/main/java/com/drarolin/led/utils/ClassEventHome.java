/*
 * Message channel through one lazily created shared Observable. setMessage marks it changed and
 * notifies every observer, and it requires getClassEvent to have created the instance first.
 */
package com.drarolin.led.utils;

import java.util.Observable;

public class ClassEventHome extends Observable {
    private static ClassEventHome classEvent;

    public static ClassEventHome getClassEvent() {
        if (classEvent == null) {
            classEvent = new ClassEventHome();
        }
        return classEvent;
    }

    public static void setMessage(Object msg) {
        classEvent.setChanged();
        classEvent.notifyObservers(msg);
    }
}
