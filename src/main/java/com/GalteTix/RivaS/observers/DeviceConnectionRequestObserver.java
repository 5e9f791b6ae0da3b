/*
 * One shared Observable instance is created lazily by getSharedInstance. raiseNotification sets
 * the changed flag and then forwards its argument to the observers; java.util.Observable would
 * skip delivery without that flag.
 */
package com.GalteTix.RivaS.observers;

import java.util.Observable;

public class DeviceConnectionRequestObserver extends Observable {

    private static DeviceConnectionRequestObserver instance;

    private DeviceConnectionRequestObserver() {
    }

    public static DeviceConnectionRequestObserver getSharedInstance() {
        if (instance == null) {
            instance = new DeviceConnectionRequestObserver();
        }
        return instance;

    }

    public void raiseNotification(Object dataObject) {
        setChanged();
        notifyObservers(dataObject);
    }

}
