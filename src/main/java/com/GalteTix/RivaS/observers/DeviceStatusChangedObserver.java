/*
 * The private constructor makes callers go through getSharedInstance, which returns one lazily
 * made Observable. raiseNotification sets the changed flag so that notifyObservers really delivers
 * the data object.
 */
package com.GalteTix.RivaS.observers;

import java.util.Observable;

public class DeviceStatusChangedObserver extends Observable {

    private static DeviceStatusChangedObserver instance;

    private DeviceStatusChangedObserver() {
    }

    public static DeviceStatusChangedObserver getSharedInstance() {
        if (instance == null) {
            instance = new DeviceStatusChangedObserver();
        }
        return instance;

    }

    public void raiseNotification(Object dataObject) {
        setChanged();
        notifyObservers(dataObject);
    }
}
