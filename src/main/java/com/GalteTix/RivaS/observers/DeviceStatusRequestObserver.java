/*
 * A single Observable is reached only through getSharedInstance and is created on first use.
 * raiseNotification flags a change and then notifies, because notifyObservers ignores calls made
 * while nothing is marked changed.
 */
package com.GalteTix.RivaS.observers;

import java.util.Observable;

public class DeviceStatusRequestObserver extends Observable {

    private static DeviceStatusRequestObserver instance;

    private DeviceStatusRequestObserver() {
    }

    public static DeviceStatusRequestObserver getSharedInstance() {
        if (instance == null) {
            instance = new DeviceStatusRequestObserver();
        }
        return instance;

    }

    public void raiseNotification(Object dataObject) {
        setChanged();
        notifyObservers(dataObject);
    }
}
