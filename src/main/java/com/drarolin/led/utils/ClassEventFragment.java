package com.drarolin.led.utils;

import java.util.Observable;

public class ClassEventFragment extends Observable {

    private static ClassEventFragment classEvent;

    /**
     * Each call replaces the stored instance, so setMessage reaches only observers of the latest
     * one.
     */
    public static ClassEventFragment getClassEvent() {
        classEvent = null;
        if (classEvent == null) {
            classEvent = new ClassEventFragment();
        }
        return classEvent;
    }

    /**
     * Before the ad tab has called getClassEvent nobody listens, so there is nothing to notify.
     */
    public static void setMessage(Object msg) {
        if (classEvent == null) {
            return;
        }
        classEvent.setChanged();
        classEvent.notifyObservers(msg);
    }

}
