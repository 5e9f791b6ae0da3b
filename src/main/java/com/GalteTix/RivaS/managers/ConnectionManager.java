/*
 * Keeps one shared instance that, when first created, subscribes itself to the device
 * connection-request and status-request observables and writes a verbose log line whenever either
 * one notifies it.
 */
package com.GalteTix.RivaS.managers;

import android.util.Log;

import com.GalteTix.RivaS.observers.DeviceConnectionRequestObserver;
import com.GalteTix.RivaS.observers.DeviceStatusRequestObserver;

import java.util.Observable;
import java.util.Observer;

public class ConnectionManager implements Observer {

    private ConnectionManager() {
        addObservers();
    }

    private static ConnectionManager instance;

    public static ConnectionManager getSharedInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }

        return instance;
    }

    private void addObservers() {
        DeviceConnectionRequestObserver.getSharedInstance().addObserver(this);
        DeviceStatusRequestObserver.getSharedInstance().addObserver(this);
    }

    @Override
    public void update(Observable observable, Object o) {
        // The sender is told apart only by its class. The payload argument is never read, and any
        // other observable produces no log line.
        if (observable instanceof DeviceStatusRequestObserver) {
            Log.v("", "Sending Command");
        } else if (observable instanceof DeviceConnectionRequestObserver) {
            Log.v("", "Trying Connection");
        }
    }
}
