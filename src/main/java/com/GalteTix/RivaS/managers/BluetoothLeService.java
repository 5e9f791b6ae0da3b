/*
 * Keeps at most one GATT connection to the speaker and turns the GATT callbacks into bare
 * broadcasts. Call initialize first: connect returns false until the adapter is set. connect
 * closes any earlier connection, opens a new one with mGattCallback, and starts service discovery
 * once the link is up. Receivers of ACTION_GATT_SERVICES_DISCOVERED then use
 * getSupportedGattServices, setCharacteristicNotification and writeCharacteristic, all of which
 * work on mBluetoothGatt. Unbinding closes the connection.
 */
package com.GalteTix.RivaS.managers;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.List;

/**
 * Holds the GATT connection to the speaker for BLEManager, which binds it in the same process and
 * listens for the broadcasts below.
 */
public class BluetoothLeService extends Service {

    private static final String TAG = BluetoothLeService.class.getSimpleName();

    /**
     * Each broadcast carries only its action and no extras, so a receiver must ask this service,
     * or the characteristic objects it already holds, for any state or value.
     */
    public static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";

    /**
     * A client in the same process gets this very instance through LocalBinder.getService and
     * calls its methods directly.
     */
    private final IBinder mBinder = new LocalBinder();
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Null whenever no connection is open; connect replaces it and close sets it back to null.
     */
    private BluetoothGatt mBluetoothGatt;

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcastUpdate(ACTION_GATT_CONNECTED);
                // Discovery is requested as soon as the link comes up, and its outcome arrives
                // later in onServicesDiscovered; the logged boolean only says whether the request
                // was accepted.
                Log.i(TAG, "Service discovery started: " + gatt.discoverServices());
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                broadcastUpdate(ACTION_GATT_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery sends no broadcast, so listeners waiting for
            // ACTION_GATT_SERVICES_DISCOVERED hear nothing.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(ACTION_DATA_AVAILABLE);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Every change notification, from any subscribed characteristic, sends the same
            // action.
            broadcastUpdate(ACTION_DATA_AVAILABLE);
        }
    };

    private void broadcastUpdate(String action) {
        sendBroadcast(new Intent(action));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Closing here releases the GATT once the client unbinds, so the next connect starts from
        // no connection.
        close();
        return super.onUnbind(intent);
    }

    /**
     * False when the device has no Bluetooth adapter.
     */
    public boolean initialize() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return mBluetoothAdapter != null;
    }

    /**
     * True when a connection attempt to the device started; the result arrives as a broadcast.
     */
    public boolean connect(String address) {
        // Also false when initialize never ran or returned false.
        if (mBluetoothAdapter == null || address == null) {
            return false;
        }
        // getRemoteDevice throws IllegalArgumentException for a malformed address.
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        // The earlier connection is closed before the new one opens, so a second connect to the
        // same address opens a fresh GATT instead of reusing it.
        close();
        // autoConnect false makes one direct connection attempt; the outcome arrives in
        // onConnectionStateChange.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        return mBluetoothGatt != null;
    }

    public void disconnect() {
        if (mBluetoothGatt != null) {
            // Keeps the GATT object; the STATE_DISCONNECTED callback broadcasts afterwards, and
            // close is what releases it.
            mBluetoothGatt.disconnect();
        }
    }

    public void close() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        // Null without a connection; the list holds services only after discovery has finished.
        return mBluetoothGatt == null ? null : mBluetoothGatt.getServices();
    }

    public boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (mBluetoothGatt == null || characteristic == null) {
            return false;
        }
        // Switches on local delivery of changes to onCharacteristicChanged; the result says
        // whether that setting took.
        return mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
    }

    public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothGatt != null) {
            // Sends the value already set on the characteristic; the outcome of the write is not
            // reported back.
            mBluetoothGatt.writeCharacteristic(characteristic);
        }
    }
}
