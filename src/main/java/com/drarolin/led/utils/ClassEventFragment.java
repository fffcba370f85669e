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

    public static void setMessage(Object msg) {
        classEvent.setChanged();
        classEvent.notifyObservers(msg);
    }

}
