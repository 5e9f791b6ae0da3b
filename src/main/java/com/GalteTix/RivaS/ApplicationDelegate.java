/*
 * Application subclass that sets up app-wide singletons at launch and keeps a process-wide record,
 * in static fields, of the speaker's connection flag and device state. onCreate first subscribes
 * to DeviceConnectedObserver, then prepares the shared-preference, connection and
 * command-generator singletons with the application context. After that, each Boolean the observer
 * publishes is copied into mIsConnected, which any caller can read through isDeviceConnected. The
 * device state model is created lazily on first access and can be replaced as a whole.
 */
package com.GalteTix.RivaS;

import android.app.Application;
import android.content.Context;

import com.GalteTix.RivaS.managers.CommandGenerator;
import com.GalteTix.RivaS.managers.ConnectionManager;
import com.GalteTix.RivaS.managers.SharedPreferenceManager;
import com.GalteTix.RivaS.models.DeviceStateModel;
import com.GalteTix.RivaS.observers.DeviceConnectedObserver;

import java.util.Observable;
import java.util.Observer;

/**
 * Application specific observer for Device
 * connection / disconnection states.
 */
public class ApplicationDelegate extends Application implements Observer {

    /**
     * Static, so every component reads the same model without needing a Context; it is null until
     * getDeviceStateModel or a setter first runs.
     */
    private static DeviceStateModel mDeviceStateModel;
    private static boolean mIsConnected;

    public static boolean isDeviceConnected() {
        return mIsConnected;
    }

    public static DeviceStateModel getDeviceStateModel() {
        // Only the first caller with no model set creates a default one; later callers get that
        // same instance until a setter replaces it.
        if (mDeviceStateModel == null) {
            mDeviceStateModel = new DeviceStateModel();
        }
        return mDeviceStateModel;
    }

    public static void setDeviceStateModel(DeviceStateModel stateModel) {
        mDeviceStateModel = stateModel;
    }

    public static void setDeviceConnectedStatus(boolean status) {
        mIsConnected = status;
    }

    public ApplicationDelegate() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        onApplicationLaunched();
    }

    /**
     * Method to perform operation on
     * application creation
     */
    private void onApplicationLaunched() {
        // The observer is added before the managers start, so a connection notification raised
        // during their setup is already received.
        addObservers();
        instantiateManagers();
    }

    /**
     * Method to initialize Manager instance.
     */
    private void instantiateManagers() {
        Context mContext = getApplicationContext();
        // CommandGenerator keeps this context for the language command, while ConnectionManager is
        // only created eagerly here.
        SharedPreferenceManager.getSharedInstance().initiateSharedPreferences(mContext);
        ConnectionManager.getSharedInstance();
        CommandGenerator.getSharedInstance().setApplicationContext(mContext);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        removeObservers();
    }

    /**
     * Method to remove Observers.
     */
    private void removeObservers() {
        DeviceConnectedObserver.getSharedInstance().deleteObserver(this);
    }

    /**
     * Method to add Observers.
     */
    private void addObservers() {
        DeviceConnectedObserver.getSharedInstance().addObserver(this);
    }

    public void updateDeviceState(DeviceStateModel deviceState) {
        mDeviceStateModel = deviceState;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Null payloads are ignored. Otherwise the payload is cast to Boolean, so a
        // DeviceConnectedObserver notification carrying any other type throws ClassCastException.
        if (data != null) {
            if (observable instanceof DeviceConnectedObserver) {
                boolean status = (Boolean) data;
                setDeviceConnectedStatus(status);
            }
        }
    }
}
