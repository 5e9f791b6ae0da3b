/*
 * Keeps a single lazily built Observable. raiseNotification sets the changed flag before
 * notifying, since notifyObservers does nothing while that flag is unset, and then hands its
 * argument to every observer.
 */
package com.GalteTix.RivaS.observers;

import java.util.Observable;

public class DeviceConnectedObserver extends Observable {

    private static DeviceConnectedObserver instance;

    private DeviceConnectedObserver() {
    }

    public static DeviceConnectedObserver getSharedInstance() {
        if (instance == null) {
            instance = new DeviceConnectedObserver();
        }
        return instance;

    }

    public void raiseNotification(Object dataObject) {
        setChanged();
        notifyObservers(dataObject);
    }
}
