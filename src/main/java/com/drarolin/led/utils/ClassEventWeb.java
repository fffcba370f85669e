/*
 * Static Observable channel. Every getClassEvent call creates a fresh instance and stores it in
 * the shared field, so setMessage notifies only that instance's observers and fails before the
 * first call.
 */
package com.drarolin.led.utils;

import java.util.Observable;

public class ClassEventWeb extends Observable {
      private static ClassEventWeb classEvent;

        public static ClassEventWeb getClassEvent() {
            classEvent = null;
            if (classEvent == null) {
                classEvent = new ClassEventWeb();
            }
            return classEvent;
        }

        public static void setMessage(Object msg) {
            classEvent.setChanged();
            classEvent.notifyObservers(msg);
        }

    }
