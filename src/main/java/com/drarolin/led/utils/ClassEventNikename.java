/*
 * Message channel backed by one lazily created shared Observable. setMessage marks it changed and
 * notifies observers, so getClassEvent must be called before the first message.
 */
package com.drarolin.led.utils;

import java.util.Observable;

public class ClassEventNikename extends Observable {

    private static ClassEventNikename classEvent;

    public static ClassEventNikename getClassEvent() {
        if (classEvent == null) {
            classEvent = new ClassEventNikename();
        }
        return classEvent;
    }

    public static void setMessage(Object msg) {
        classEvent.setChanged();
        classEvent.notifyObservers(msg);
    }

}
