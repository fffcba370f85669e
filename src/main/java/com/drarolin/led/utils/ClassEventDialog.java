/*
 * Static Observable channel. Each getClassEvent call replaces the shared instance with a new one,
 * so setMessage notifies only observers registered on the latest instance and needs a prior call.
 */
package com.drarolin.led.utils;

import java.util.Observable;

public class ClassEventDialog extends Observable {
    private static ClassEventDialog classEvent;

    public static ClassEventDialog getClassEvent() {
        classEvent = null;
        if (classEvent == null) {
            classEvent = new ClassEventDialog();
        }
        return classEvent;
    }

    public static void setMessage(Object msg) {
        classEvent.setChanged();
        classEvent.notifyObservers(msg);
    }

}
