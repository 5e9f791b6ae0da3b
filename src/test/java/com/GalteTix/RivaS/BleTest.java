/*
 * Drives the whole speaker flow under Robolectric. It binds the real BluetoothLeService, picks the
 * speaker in DeviceDialog, has BLEManager save it, then fakes the GATT side: service discovery, a
 * notify subscription and a write. It checks what DeviceConnectedObserver reports on connect and
 * on disconnect. The steps share the singletons BLEManager, SharedPreferenceManager and
 * DeviceConnectedObserver, so their order matters and the finally block restores them.
 */
package com.GalteTix.RivaS;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.widget.ListView;

import com.GalteTix.RivaS.managers.BLEManager;
import com.GalteTix.RivaS.managers.BluetoothLeService;
import com.GalteTix.RivaS.managers.SharedPreferenceManager;
import com.GalteTix.RivaS.observers.DeviceConnectedObserver;
import com.GalteTix.RivaS.remote.RemoteFragmentActivity;
import com.quavolia.bluetoothutillib.dialogs.DeviceDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.UUID;

public class BleTest extends RemoteTestCase {

    @Test
    public void bindsConnectsDiscoversTheSpeakerServiceSubscribesAndWrites() {
        RemoteFragmentActivity remote = openRemote();
        chooseLanguage("English");
        // Discards the activity-for-result started so far, so that the one read after
        // scanForDevices is the scan request.
        shadowOf(remote).getNextStartedActivityForResult();

        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        // Any bindService call for BluetoothLeService now receives this service's binder, so
        // BLEManager talks to this instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(remote, BluetoothLeService.class), service.onBind(null));
        BLEManager ble = BLEManager.getSharedInstance();
        ble.initiateBLEManager(remote);
        // The service connection is delivered through the main looper, so it must run before the
        // listener is set and the connection is checked.
        idle();
        ble.setBluetoothListener();
        assertTrue(ble.isBluetoothConnected());

        ble.scanForDevices();
        ShadowActivity.IntentForResult request = shadowOf(remote).getNextStartedActivityForResult();
        assertEquals(BLEManager.SCAN_REQUEST, request.requestCode);
        DeviceDialog picker = open(DeviceDialog.class, request.intent);
        ListView list = (ListView) picker.findViewById(R.id.devices_list);
        // Marks row 0 the way a tap would; DeviceDialog's click handler checks the item that
        // Select then reads.
        list.performItemClick(null, 0, 0);
        tap(picker.findViewById(R.id.select_button));
        // Hands the picker's result to BLEManager as onActivityResult would, using the same
        // request code.
        ble.onDeviceSelected(request.requestCode, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(SPEAKER_ADDRESS, SharedPreferenceManager.getSharedInstance().getSpeakerMacAddress());
        assertEquals(SPEAKER_NAME, text(remote, R.id.speaker_name));

        final List<Object> reported = new ArrayList<Object>();
        // Records the data of every notification, so both the count and the last value can be
        // asserted.
        Observer recorder = (observable, data) -> reported.add(data);
        DeviceConnectedObserver.getSharedInstance().addObserver(recorder);
        try {
            ble.onResume();
            // Relies on onResume having opened a GATT connection to the saved speaker; the first
            // GATT on the speaker's shadow is that connection.
            BluetoothGatt gatt = shadowOf(speaker).getBluetoothGatts().get(0);
            BluetoothGattService speakerService = new BluetoothGattService(
                    UUID.fromString(ApplicationConstants.SERVICE_UUID), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            BluetoothGattCharacteristic notified = new BluetoothGattCharacteristic(
                    UUID.fromString(ApplicationConstants.FIRST_CHARACTERISTICS_UUID),
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
            BluetoothGattCharacteristic written = new BluetoothGattCharacteristic(
                    UUID.fromString(ApplicationConstants.SECOND_CHARACTERISTICS_UUID),
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
            speakerService.addCharacteristic(notified);
            speakerService.addCharacteristic(written);
            // Makes discovery on this GATT find the speaker service, and lets enabling
            // notification on the first characteristic succeed.
            shadowOf(gatt).addDiscoverableService(speakerService);
            shadowOf(gatt).allowCharacteristicNotification(notified);

            // Runs BluetoothLeService's connected callback, which broadcasts and starts discovery;
            // idle lets the broadcasts and the discovery result be handled.
            shadowOf(speaker).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
            idle();
            // Exactly one report, true, means the connection and the subscription together
            // produced a single notification.
            assertEquals("connected, and the subscription held", 1, reported.size());
            assertEquals(true, reported.get(0));

            ble.sendCommand(new byte[]{0x03, 0x00});
            // The bytes passed to sendCommand must arrive unchanged as the latest GATT write.
            assertArrayEquals(new byte[]{0x03, 0x00}, shadowOf(gatt).getLatestWrittenBytes());

            shadowOf(speaker).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
            idle();
            assertEquals(false, reported.get(reported.size() - 1));
            // After the disconnect, the last report must be false and the GATT must have been
            // closed.
            assertTrue(shadowOf(gatt).isClosed());
        } finally {
            // The observer is removed from the shared singleton so later tests do not record into
            // this list.
            DeviceConnectedObserver.getSharedInstance().deleteObserver(recorder);
            ble.onPause();
            ble.onDestroy();
        }
    }
}
