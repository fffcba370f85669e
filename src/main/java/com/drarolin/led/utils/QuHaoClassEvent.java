package com.drarolin.led.utils;

import java.util.Observable;

/**
 * Carries the country code picked in the area-code dialog to the screens that observe it.
 */
public class QuHaoClassEvent extends Observable {
    private static QuHaoClassEvent classEvent;

    public static QuHaoClassEvent getClassEvent() {
        if (classEvent == null) {
            classEvent = new QuHaoClassEvent();
        }
        return classEvent;
    }

    public static void setMessage(Object msg) {
        getClassEvent().setChanged();
        classEvent.notifyObservers(msg);
    }
}
