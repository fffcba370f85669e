/*
 * Message channel through one shared Observable created on the first getClassEvent call.
 * setMessage notifies its observers and depends on that first call having happened.
 */
package com.drarolin.led.utils;

import java.util.Observable;

public class ClassEventMyFragment extends Observable {

    private static ClassEventMyFragment classEvent;

    public static ClassEventMyFragment getClassEvent() {
        if (classEvent == null) {
            classEvent = new ClassEventMyFragment();
        }
        return classEvent;
    }

    public static void setMessage(Object msg) {
        classEvent.setChanged();
        classEvent.notifyObservers(msg);
    }

}
