/*
 * Static Observable channel. Every getClassEvent call installs a fresh shared instance, so
 * setMessage reaches only observers of the newest instance and fails unless getClassEvent ran
 * first.
 */
package com.drarolin.led.utils;

import java.util.Observable;

public class ClassEvent extends Observable {
    private static ClassEvent classEvent;

    public static ClassEvent getClassEvent() {
        classEvent = null;
        if (classEvent == null) {
            classEvent = new ClassEvent();
        }
        return classEvent;
    }

    public static void setMessage(Object msg) {
        classEvent.setChanged();
        classEvent.notifyObservers(msg);
    }

}
