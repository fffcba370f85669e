/*
 * Static Observable channel. Each getClassEvent call overwrites the shared instance, so setMessage
 * reaches only observers of the latest instance and requires getClassEvent to have been called.
 */
package com.drarolin.led.utils;

import java.util.Observable;

public class ClassEventWebSureArea extends Observable {
    private static ClassEventWebSureArea classEvent;

    public static ClassEventWebSureArea getClassEvent() {
        classEvent = null;
        if (classEvent == null) {
            classEvent = new ClassEventWebSureArea();
        }
        return classEvent;
    }

    public static void setMessage(Object msg) {
        classEvent.setChanged();
        classEvent.notifyObservers(msg);
    }

}
