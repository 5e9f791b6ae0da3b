/*
 * Shares one Observable, created on the first getSharedInstance call, which passes any object to
 * the registered observers. raiseNotification calls setChanged first, because without it
 * Observable skips notifyObservers.
 */
package com.GalteTix.RivaS.observers;

import java.util.Observable;

public class ConnectingLoaderObserver extends Observable {
    private static ConnectingLoaderObserver instance;

    private ConnectingLoaderObserver() {
    }

    public static ConnectingLoaderObserver getSharedInstance() {
        if (instance == null) {
            instance = new ConnectingLoaderObserver();
        }
        return instance;

    }

    public void raiseNotification(Object dataObject) {
        setChanged();
        notifyObservers(dataObject);
    }
}
