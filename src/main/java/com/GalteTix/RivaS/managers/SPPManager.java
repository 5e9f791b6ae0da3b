/*
 * Links an Android activity to a Bluetooth serial-port connection with the speaker. initializeSPP
 * must run first. openSelectDeviceDialog then launches a device picker, and onActivityResult
 * connects to the chosen address and stores its MAC address and name in preferences. setup
 * attaches listeners that pass received bytes to DeviceStateManager.setInfoSync and report
 * connection changes through DeviceConnectedObserver. A second library, started by
 * setBluetoothListener, watches connect and disconnect events for the saved speaker address and
 * keeps bluetoothDevice current, so that connect() can reconnect.
 */
package com.GalteTix.RivaS.managers;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.akexorcist.bluetotohspp.library.BluetoothSPP;

import com.GalteTix.RivaS.ApplicationDelegate;
import com.GalteTix.RivaS.observers.ConnectingLoaderObserver;
import com.GalteTix.RivaS.observers.DeviceConnectedObserver;
import com.GalteTix.RivaS.remote.RemoteFragmentActivity;
import com.quavolia.bluetoothutillib.SimpleBluetooth;
import com.quavolia.bluetoothutillib.dialogs.DeviceDialog;
import com.quavolia.bluetoothutillib.utils.BluetoothUtility;
import com.quavolia.bluetoothutillib.utils.SimpleBluetoothListener;

public class SPPManager {
    private static String TAG = SPPManager.class.getSimpleName();
    private Context context;
    /**
     * Set in initializeSPP to the same object as context, cast to Activity. Disconnect and
     * dialog-result handling cast it again to RemoteFragmentActivity, so the context passed in
     * must be one.
     */
    private Activity mActivity;
    private BluetoothSPP bluetoothSPP;
    private static SPPManager instance;
    /**
     * Holds the speaker picked in the dialog, or the one seen connecting with the saved address.
     * connect() does nothing while this is null, and a matching disconnect event clears it.
     */
    private BluetoothDevice bluetoothDevice;
    private SimpleBluetooth simpleBluetooth;

    public static SPPManager getSharedInstance() {
        if (instance == null) {
            instance = new SPPManager();
        }

        return instance;
    }

    /**
     * Must run before openSelectDeviceDialog, enableService, onDestroy or connect, because those
     * use bluetoothSPP or context. Calling it again replaces the SPP object, which has no
     * listeners until enableService runs.
     */
    public void initializeSPP(Context mContext) {
        context = mContext;
        mActivity = (Activity) context;
        bluetoothSPP = new BluetoothSPP(mContext);
    }

    /**
     * The chosen device comes back through onActivityResult under SCAN_REQUEST. The service is
     * started right after the picker opens, so it is running by the time a device is chosen.
     */
    public void openSelectDeviceDialog() {
        Intent intent = new Intent(context, DeviceDialog.class);
        ((Activity) context).startActivityForResult(intent, BLEManager.SCAN_REQUEST);
        enableService();
    }

    public void onDestroy() {
        Log.e(TAG, "onDestroy()");
        bluetoothSPP.stopService();
    }

    /**
     * Runs from both openSelectDeviceDialog and connect, so the service is set up, started and
     * given its listeners before any connect request is issued.
     */
    public void enableService() {
        bluetoothSPP.setupService();
        bluetoothSPP.startService(false);
        setup();
    }

    public void connect() {
        if (bluetoothSPP != null && bluetoothDevice != null) {
            enableService();
            Log.e(TAG, "Re-connecting()");
            bluetoothSPP.connect(bluetoothDevice.getAddress());
        }
    }

    /**
     * Only a successful SCAN_REQUEST result is handled. The connecting loader is raised before the
     * extras are checked. The connect request goes out before the MAC address is saved, and the
     * picked device's name is pushed both to the activity and to preferences.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == BLEManager.SCAN_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                ConnectingLoaderObserver.getSharedInstance().raiseNotification(true);

                if (data != null) {

                    String deviceAddress = data.getExtras().getString("deviceDialogDeviceAddressExtra");

                    if (deviceAddress != null) {
                        bluetoothSPP.connect(deviceAddress);
                        SharedPreferenceManager.getSharedInstance().setSpeakerMacAddress(deviceAddress);
                        bluetoothDevice = data.getExtras().getParcelable("deviceDialogDeviceExtra");
                        if (bluetoothDevice != null) {
                            RemoteFragmentActivity remoteFragmentActivity = (RemoteFragmentActivity) mActivity;
                            remoteFragmentActivity.setSpeakerName(bluetoothDevice.getName());
                            SharedPreferenceManager.getSharedInstance().setSpeakerName(bluetoothDevice.getName());
                        }
                    }
                }
            }
        }
    }

    private void setup() {
        // Each received chunk is passed whole to setInfoSync, which ignores chunks of 30 bytes or
        // fewer. The loader is hidden after any non-null chunk, whether or not it was parsed.
        bluetoothSPP.setOnDataReceivedListener(new BluetoothSPP.OnDataReceivedListener() {
            public void onDataReceived(byte[] data) {
                if(data != null) {
                    DeviceStateManager.setInfoSync(data);
                    ConnectingLoaderObserver.getSharedInstance().raiseNotification(false);
                    Log.e(TAG, "SPP onDataReceived()");
                }
            }
        });

        // The failure and disconnect paths here clear the app-wide connected flag. Setting it to
        // true is done only by the SimpleBluetooth listener below.
        bluetoothSPP.setBluetoothConnectionListener(new BluetoothSPP.BluetoothConnectionListener() {
            public void onDeviceConnected(String name, String address) {
                Log.e(TAG, "SPP onDeviceConnected() Name = " + name + " Address : " + address);
                DeviceConnectedObserver.getSharedInstance().raiseNotification(true);
            }

            public void onDeviceDisconnected() {
                ApplicationDelegate.setDeviceConnectedStatus(false);
                DeviceConnectedObserver.getSharedInstance().raiseNotification(false);
                Log.e(TAG, "SPP onDeviceDisconnected()");
            }

            public void onDeviceConnectionFailed() {
                ApplicationDelegate.setDeviceConnectedStatus(false);
                DeviceConnectedObserver.getSharedInstance().raiseNotification(false);
                Log.e(TAG, "SPP onDeviceConnectionFailed()");
            }
        });

        bluetoothSPP.setBluetoothStateListener(new BluetoothSPP.BluetoothStateListener() {
            public void onServiceStateChanged(int state) {
                // The numeric states 0 to 3 are named only in the log text. Any other value logs
                // nothing.
                if (state == 3) {
                    Log.e(TAG, "onServiceStateChanged() " + "State = STATE_CONNECTED");
                } else if (state == 2) {
                    Log.e(TAG, "onServiceStateChanged() " + "State = STATE_CONNECTING");
                } else if (state == 1) {
                    Log.e(TAG, "onServiceStateChanged() " + "State = STATE_LISTEN");
                } else if (state == 0) {
                    Log.e(TAG, "onServiceStateChanged() " + "State = STATE_NONE");
                }
            }
        });
    }

    public void sendCommand(byte[] commandBytes) {
        if(bluetoothSPP != null) {
            Log.e(TAG, "SPP sendCommand()");
            bluetoothSPP.send(commandBytes, false);
        }
    }

    /**
     * The SimpleBluetooth object is created once and re-initialised on every call. Its events
     * count only when the device name contains "RIVA S" and the address equals the MAC address
     * saved after selection. Received data on this path is only logged; state parsing goes through
     * the SPP listener.
     */
    public void setBluetoothListener() {
        if (simpleBluetooth == null) {
            simpleBluetooth = new SimpleBluetooth(context, mActivity);
        }

        simpleBluetooth.initializeSimpleBluetooth();
        simpleBluetooth.setInputStreamType(BluetoothUtility.InputStreamType.BUFFERED);
        simpleBluetooth.setSimpleBluetoothListener(new SimpleBluetoothListener() {
            @Override
            public void onBluetoothDataReceived(byte[] bytes, String data) {
                Log.e(TAG, "BT onDataReceived()");
            }

            @Override
            public void onDeviceConnected(BluetoothDevice bluetoothDevice) {
                Log.e(TAG, "BT onDeviceConnected()");
                if (bluetoothDevice != null && bluetoothDevice.getName() != null
                        && bluetoothDevice.getName().contains("RIVA S")
                        && bluetoothDevice.getAddress().equals(SharedPreferenceManager.getSharedInstance().getSpeakerMacAddress())) {
                    Log.e(TAG, "BT Connected device name is " + bluetoothDevice.getName());
                    if (bluetoothDevice.getAddress().equals(SharedPreferenceManager.getSharedInstance().getSpeakerMacAddress())) {
                        SPPManager.this.bluetoothDevice = bluetoothDevice;
                    }
                    ApplicationDelegate.setDeviceConnectedStatus(true);
                    DeviceConnectedObserver.getSharedInstance().raiseNotification(true);
                }
            }

            @Override
            public void onDeviceDisconnected(BluetoothDevice bluetoothDevice) {
                Log.e(TAG, "BT onDeviceDisconnected()");
                if (bluetoothDevice != null && bluetoothDevice.getName() != null
                        && bluetoothDevice.getName().contains("RIVA S")
                        && bluetoothDevice.getAddress().equals(SharedPreferenceManager.getSharedInstance().getSpeakerMacAddress())) {
                    // Clearing the device makes connect() do nothing until a new selection or a
                    // matching connect event. The activity's dialog flag and speaker name are
                    // reset, and the Bluetooth enable prompt appears only when the adapter reports
                    // it is off.
                    SPPManager.this.bluetoothDevice = null;
                    RemoteFragmentActivity remoteFragmentActivity = (RemoteFragmentActivity) SPPManager.this.mActivity;
                    remoteFragmentActivity.isDeviceDialogOpen = false;
                    remoteFragmentActivity.setSpeakerName(null);
                    ApplicationDelegate.setDeviceConnectedStatus(false);
                    DeviceConnectedObserver.getSharedInstance().raiseNotification(false);
                    if (!bluetoothSPP.isBluetoothEnabled()) {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        // 385 is the request code for enabling Bluetooth
                        mActivity.startActivityForResult(enableBtIntent,
                                385);
                    }
                }
            }

            @Override
            public void onDiscoveryStarted() {
                Log.e(TAG, "BT onDiscoveryStarted()");
            }

            @Override
            public void onDiscoveryFinished() {
                Log.e(TAG, "BT onDiscoveryFinished()");
            }

            @Override
            public void onDevicePaired(BluetoothDevice bluetoothDevice) {
                super.onDevicePaired(bluetoothDevice);
                Log.e(TAG, "BT onDevicePaired()");
            }
        });
    }
}
