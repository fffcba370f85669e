/*
 * Static Observable channel. Each getClassEvent call replaces the shared instance with a new one,
 * so observers on earlier instances are no longer notified, and setMessage needs a prior call.
 */
package com.drarolin.led.utils;

import java.util.Observable;

public class ClassEventSureArea extends Observable {
    private static ClassEventSureArea classEvent;

    public static ClassEventSureArea getClassEvent() {
        classEvent = null;
        if (classEvent == null) {
            classEvent = new ClassEventSureArea();
        }
        return classEvent;
    }

    public static void setMessage(Object msg) {
        classEvent.setChanged();
        classEvent.notifyObservers(msg);
    }

}
