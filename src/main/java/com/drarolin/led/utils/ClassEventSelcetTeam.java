/*
 * Message channel through one shared Observable created on the first getClassEvent call.
 * setMessage marks it changed and notifies observers, and depends on that earlier call.
 */
package com.drarolin.led.utils;

import java.util.Observable;

public class ClassEventSelcetTeam extends Observable {
    private static ClassEventSelcetTeam classEvent;

    public static ClassEventSelcetTeam getClassEvent() {
        if (classEvent == null) {
            classEvent = new ClassEventSelcetTeam();
        }
        return classEvent;
    }

    public static void setMessage(Object msg) {
        classEvent.setChanged();
        classEvent.notifyObservers(msg);
    }
}
