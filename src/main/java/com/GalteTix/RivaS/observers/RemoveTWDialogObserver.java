/*
 * getSharedInstance creates one Observable on first use and returns it afterwards.
 * raiseNotification marks it changed and then sends its argument to every registered observer in
 * one call.
 */
package com.GalteTix.RivaS.observers;

import java.util.Observable;

public class RemoveTWDialogObserver extends Observable {
    private static RemoveTWDialogObserver instance;

    private RemoveTWDialogObserver() {
    }

    public static RemoveTWDialogObserver getSharedInstance() {
        if (instance == null) {
            instance = new RemoveTWDialogObserver();
        }
        return instance;

    }

    public void raiseNotification(Object dataObject) {
        setChanged();
        notifyObservers(dataObject);
    }
}
