/*
 * Static Observable channel. Every getClassEvent call discards the current shared instance and
 * creates another, so setMessage reaches only observers of the newest one and needs a prior call.
 */
package com.drarolin.led.utils;

import java.util.Observable;

public class ClassEventFootPrint extends Observable {

    private static ClassEventFootPrint classEvent;

    public static ClassEventFootPrint getClassEvent() {
        classEvent = null;
        if (classEvent == null) {
            classEvent = new ClassEventFootPrint();
        }
        return classEvent;
    }

    public static void setMessage(Object msg) {
        classEvent.setChanged();
        classEvent.notifyObservers(msg);
    }

}
