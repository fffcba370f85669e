/*
 * Static Observable channel. Each getClassEvent call swaps in a fresh shared instance, so
 * observers added to earlier instances stop receiving messages, and setMessage requires a prior
 * getClassEvent.
 */
package com.drarolin.led.utils;

import java.util.Observable;

public class ClassEventDialog1 extends Observable {
    private static ClassEventDialog1 classEvent;

    public static ClassEventDialog1 getClassEvent() {
        classEvent = null;
        if (classEvent == null) {
            classEvent = new ClassEventDialog1();
        }
        return classEvent;
    }

    public static void setMessage(Object msg) {
        classEvent.setChanged();
        classEvent.notifyObservers(msg);
    }

}
