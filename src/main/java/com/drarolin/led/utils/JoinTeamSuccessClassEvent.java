package com.drarolin.led.utils;

import java.util.Observable;

/**
 * Tells the install certification screen to reload ("getData") after the team bond changed.
 */
public class JoinTeamSuccessClassEvent extends Observable {
    private static JoinTeamSuccessClassEvent classEvent;

    public static JoinTeamSuccessClassEvent getClassEvent() {
        if (classEvent == null) {
            classEvent = new JoinTeamSuccessClassEvent();
        }
        return classEvent;
    }

    public static void setMessage(Object msg) {
        getClassEvent().setChanged();
        classEvent.notifyObservers(msg);
    }
}
