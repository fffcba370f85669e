/*
 * Message channel through one lazily created shared Observable. setMessage marks it changed and
 * notifies all observers, and getClassEvent must have been called beforehand.
 */
package com.drarolin.led.utils;

import java.util.Observable;

public class ClassEventSelcetTeamYw extends Observable {
    private static ClassEventSelcetTeamYw classEvent;

    public static ClassEventSelcetTeamYw getClassEvent() {
        if (classEvent == null) {
            classEvent = new ClassEventSelcetTeamYw();
        }
        return classEvent;
    }

    public static void setMessage(Object msg) {
        classEvent.setChanged();
        classEvent.notifyObservers(msg);
    }
}
