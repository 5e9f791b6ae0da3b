/*
 * Singleton that drives the BLE link to the speaker through a bound BluetoothLeService and reports
 * outcomes through the observer singletons. An activity must call initiateBLEManager first to bind
 * the service. onResume registers the GATT broadcast receiver and, once both service and device
 * exist, starts a connection; onPause unregisters the receiver. When services are discovered, the
 * manager finds the speaker's GATT service, keeps its read and write characteristics, and enables
 * notifications on the read one, after which sendCommand writes bytes to the write one. Device
 * scanning uses a separate SimpleBluetooth helper set up by setBluetoothListener.
 */
package com.GalteTix.RivaS.managers;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.GalteTix.RivaS.ApplicationConstants;
import com.GalteTix.RivaS.ApplicationDelegate;
import com.GalteTix.RivaS.observers.ConnectingLoaderObserver;
import com.GalteTix.RivaS.observers.DeviceConnectedObserver;
import com.GalteTix.RivaS.remote.RemoteFragmentActivity;
import com.quavolia.bluetoothutillib.SimpleBluetooth;
import com.quavolia.bluetoothutillib.utils.BluetoothUtility;

import java.util.List;
import java.util.UUID;

public class BLEManager {

    /**
     * Request code passed to simpleBluetooth.scan; onDeviceSelected acts only on results carrying
     * this value, 119.
     */
    public static final int SCAN_REQUEST = 119;
    private static BLEManager instance;
    /**
     * Set by initiateBLEManager. Binding, receiver registration and the cast in onDeviceSelected
     * all use it, so initiateBLEManager must run before any lifecycle method here.
     */
    private Activity mActivity;
    private SimpleBluetooth simpleBluetooth;
    private String curMacAddress;
    private static StringBuilder logString = new StringBuilder();

    // BLE Specific params
    private boolean isConnected;
    /**
     * Set asynchronously when the bind completes, and null again after the service disconnects or
     * onDestroy runs; connect and disconnect test it for null before use.
     */
    private BluetoothLeService mBluetoothLeService;

    /**
     * Device picked from the scan result in onDeviceSelected; connect uses its address.
     */
    private BluetoothDevice bluetoothDevice;
    private BluetoothGattService rivaBluetoothService;
    private BluetoothGattCharacteristic readCharacteristic;
    private BluetoothGattCharacteristic writeCharacteristic;

    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The cast holds because the bind targets BluetoothLeService, whose binder is its
            // LocalBinder.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            // If initialize fails, the hosting activity is finished, because no GATT operation can
            // run without an initialized service.
            if (!mBluetoothLeService.initialize()) {
                Log.e(BLEManager.class.getSimpleName(), "Unable to initialize Bluetooth");
                mActivity.finish();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothLeService = null;
        }
    };

    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Actions are matched by exact string, so they must equal both the actions in
            // makeGattUpdateIntentFilter and the ones the service broadcasts.
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                Log.e(BLEManager.class.getSimpleName(), "ACTION_GATT_CONNECTED");
                DeviceConnectedObserver.getSharedInstance().raiseNotification(true);

            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                Log.e(BLEManager.class.getSimpleName(), "ACTION_GATT_DISCONNECTED");
                // The service link is closed before listeners are told false, so observers
                // reacting to the notification find the connection already torn down.
                disconnect();
                DeviceConnectedObserver.getSharedInstance().raiseNotification(false);

            } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                Log.e(BLEManager.class.getSimpleName(), "ACTION_GATT_SERVICES_DISCOVERED");
                onGattServiceDiscovered();

            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                Log.e(BLEManager.class.getSimpleName(), "ACTION_GATT_DATA_AVAILABLE");
                // Any data from the speaker posts false to ConnectingLoaderObserver, the
                // counterpart of the true posted in onDeviceSelected.
                ConnectingLoaderObserver.getSharedInstance().raiseNotification(false);
            }
        }
    };

    /**
     * Created lazily on first call; all callers then share one instance and its bound service.
     */
    public static BLEManager getSharedInstance() {
        if (instance == null) {
            instance = new BLEManager();
        }
        return instance;
    }

    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

    private void onGattServiceDiscovered() {
        // The service list may be null, and setCharacteristics handles that case by only logging.
        List<BluetoothGattService> bluetoothGattServiceList = mBluetoothLeService.getSupportedGattServices();
        setCharacteristics(bluetoothGattServiceList);
        registerNotifications();
    }

    public void initiateBLEManager(Activity mActivity) {
        this.mActivity = mActivity;

        Intent gattServiceIntent = new Intent(mActivity, BluetoothLeService.class);
        // BIND_AUTO_CREATE starts the service if needed. mBluetoothLeService stays null until
        // onServiceConnected runs, so a connect attempt before then does nothing.
        mActivity.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private void setCharacteristics(List<BluetoothGattService> bluetoothGattServiceList) {

        if (bluetoothGattServiceList == null) {
            Log.e(BLEManager.class.getSimpleName(), "bluetoothGattServiceList is empty.");
        } else {

            boolean hasServiceUUID = false;
            boolean hasRivaBluetoothService = false;
            boolean hasReadCharacteristic = false;
            boolean hasWriteCharacteristic = false;

            // Every service is checked and matching ones overwrite the fields. For example, with a
            // generic-access service followed by the speaker service, only the second sets them.
            // If none match, the fields keep whatever they held before.
            for (int index = 0; index < bluetoothGattServiceList.size(); index++) {
                String serviceUUID = bluetoothGattServiceList.get(index).getUuid().toString();
                // Compared case-insensitively because UUID.toString yields lowercase hex while
                // SERVICE_UUID is written in upper case.
                if (serviceUUID.equalsIgnoreCase(ApplicationConstants.SERVICE_UUID)) {
                    hasServiceUUID = true;
                    rivaBluetoothService = bluetoothGattServiceList.get(index);

                    if (rivaBluetoothService != null) {
                        hasRivaBluetoothService = true;
                    }

                    // getCharacteristic returns null when the service lacks that UUID, and the
                    // field then stays null.
                    readCharacteristic = rivaBluetoothService.getCharacteristic(UUID.fromString(ApplicationConstants.FIRST_CHARACTERISTICS_UUID));
                    if (readCharacteristic != null) {
                        hasReadCharacteristic = true;
                    }

                    writeCharacteristic = rivaBluetoothService.getCharacteristic(UUID.fromString(ApplicationConstants.SECOND_CHARACTERISTICS_UUID));
                    if (writeCharacteristic != null) {
                        hasWriteCharacteristic = true;
                    }
                }
            }

            // The four flags are only logged; a missing service or characteristic neither stops
            // the flow nor triggers a retry.
            Log.e(BLEManager.class.getSimpleName(), "hasServiceUUID = " + hasServiceUUID);
            Log.e(BLEManager.class.getSimpleName(), "hasRivaBluetoothService = " + hasRivaBluetoothService);
            Log.e(BLEManager.class.getSimpleName(), "hasReadCharacteristic = " + hasReadCharacteristic);
            Log.e(BLEManager.class.getSimpleName(), "hasWriteCharacteristic = " + hasWriteCharacteristic);
        }
    }

    public void setBluetoothListener() {

        if (simpleBluetooth == null) {
            // The helper is created once and reused, but initializeSimpleBluetooth runs again on
            // every call.
            simpleBluetooth = new SimpleBluetooth(mActivity, mActivity);
        }
        simpleBluetooth.initializeSimpleBluetooth();
        simpleBluetooth.setInputStreamType(BluetoothUtility.InputStreamType.BUFFERED);
    }

    public void onDeviceSelected(int requestCode, int resultCode, Intent data) {
        // Results with another request code, and cancelled scans, are ignored.
        if (requestCode == SCAN_REQUEST && resultCode == Activity.RESULT_OK) {
            // The chosen device is read from the result intent under the extra key
            // deviceDialogDeviceExtra.
            bluetoothDevice = data.getParcelableExtra("deviceDialogDeviceExtra");
            if (bluetoothDevice != null) {
                SharedPreferenceManager.getSharedInstance().setSpeakerName(bluetoothDevice.getName());
                SharedPreferenceManager.getSharedInstance().setSpeakerMacAddress(bluetoothDevice.getAddress());
                // The app is marked connected and the loader notified before any GATT connection
                // exists. The actual connection starts from connect on the next onResume, since
                // connect needs bluetoothDevice.
                ApplicationDelegate.setDeviceConnectedStatus(true);
                ConnectingLoaderObserver.getSharedInstance().raiseNotification(true);

                // Assumes the activity given to initiateBLEManager is a RemoteFragmentActivity;
                // any other type throws ClassCastException.
                RemoteFragmentActivity remoteFragmentActivity = (RemoteFragmentActivity) mActivity;
                remoteFragmentActivity.setSpeakerName(bluetoothDevice.getName());
            } else {
                // With no device in the result, any current link is dropped and listeners are told
                // the speaker is disconnected.
                disconnect();
                DeviceConnectedObserver.getSharedInstance().raiseNotification(false);
            }
        }
    }

    public void onResume() {
        // Must be paired with the unregister in onPause; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        mActivity.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        connect();
    }

    private void connect() {
        if (mBluetoothLeService != null && bluetoothDevice != null) {
            // The service's boolean return is stored in isConnected, but the connected
            // notification itself arrives only through the ACTION_GATT_CONNECTED broadcast.
            isConnected = mBluetoothLeService.connect(bluetoothDevice.getAddress());
            Log.e(BLEManager.class.getSimpleName(), "BluetoothLeService Connecting status is " + isConnected);
            if (!isConnected) {
                DeviceConnectedObserver.getSharedInstance().raiseNotification(false);
            }
        }
    }

    public void disconnect() {
        if (mBluetoothLeService != null) {
            // Disconnects and then closes the GATT link while the service stays bound, so a later
            // connect can reuse it.
            mBluetoothLeService.disconnect();
            mBluetoothLeService.close();
        }
    }

    public void onDestroy() {
        // After unbinding, disconnect still works because the service reference is cleared only
        // afterwards. onDestroyConnection requires that setBluetoothListener has already run.
        mActivity.unbindService(mServiceConnection);
        disconnect();
        mBluetoothLeService = null;
        onDestroyConnection();
    }

    public void onPause() {
        mActivity.unregisterReceiver(mGattUpdateReceiver);
    }

    public void scanForDevices() {
        // simpleBluetooth is null until setBluetoothListener runs, so that call must come first.
        simpleBluetooth.scan(SCAN_REQUEST);
    }

    public void onDestroyConnection() {
        simpleBluetooth.endSimpleBluetooth();
    }

    public void registerNotifications() {
        // A false result is treated as a failed link: the connection is dropped and listeners are
        // told false.
        boolean isValidCharacteristic = mBluetoothLeService.setCharacteristicNotification(readCharacteristic, true);
        if (!isValidCharacteristic) {
            disconnect();
            DeviceConnectedObserver.getSharedInstance().raiseNotification(false);
        }
    }

    public void sendCommand(byte[] command) {
        // Bytes are written only when the write characteristic was found; otherwise the command is
        // dropped without any report.
        if (writeCharacteristic != null) {
            writeCharacteristic.setValue(command);
            mBluetoothLeService.writeCharacteristic(writeCharacteristic);
        }
    }

    public boolean isBluetoothConnected() {
        // Reports whether the Bluetooth adapter is enabled through the helper, not whether a
        // speaker is linked, and returns false before setBluetoothListener has run.
        return simpleBluetooth != null && simpleBluetooth.getBluetoothUtility().checkIfEnabled();
    }

    public void addLogs(String infoString) {
        // Each entry is followed by a newline in the static buffer shared by all callers.
        logString.append(infoString);
        logString.append("\n");
    }
}
