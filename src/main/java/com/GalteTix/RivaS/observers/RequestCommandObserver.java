/*
 * Lazily creates and returns a single Observable. raiseNotification pairs setChanged with
 * notifyObservers so that each call reaches the registered observers with the given object.
 */
package com.GalteTix.RivaS.observers;

import java.util.Observable;

public class RequestCommandObserver extends Observable {
    private static RequestCommandObserver instance;

    private RequestCommandObserver() {
    }

    public static RequestCommandObserver getSharedInstance() {
        if (instance == null) {
            instance = new RequestCommandObserver();
        }
        return instance;

    }

    public void raiseNotification(Object dataObject) {
        setChanged();
        notifyObservers(dataObject);
    }
}
