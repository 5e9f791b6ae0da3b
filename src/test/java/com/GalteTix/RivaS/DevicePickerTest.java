/*
 * Covers DeviceDialog, the activity that lists Bluetooth devices and returns the chosen one to the
 * remote screen. One test follows the picker from a header in the language chosen on the remote
 * screen, through selection and saved preferences, to the connecting loader. That loader stays up
 * after the link opens, until the speaker's first status packet. Another test drives discovery by
 * broadcasting the adapter's found and finished intents directly, and the last checks that Back
 * cancels with no result.
 */
package com.GalteTix.RivaS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.GalteTix.RivaS.managers.SharedPreferenceManager;
import com.GalteTix.RivaS.remote.RemoteFragmentActivity;
import com.quavolia.bluetoothutillib.dialogs.DeviceDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

public class DevicePickerTest extends RemoteTestCase {

    @Test
    public void pickingTheSpeakerConnectsShowsItsNameAndTheConnectingMessageUntilItsFirstPacket() throws Exception {
        // A second paired device makes the list hold two rows, so the speaker has to be found by
        // match.
        BluetoothDevice other = adapter.getRemoteDevice("66:77:88:99:AA:BB");
        shadowOf(other).setName("Headphones");
        shadowOf(adapter).setBondedDevices(new HashSet<BluetoothDevice>(Arrays.asList(speaker, other)));
        RemoteFragmentActivity remote = openRemote();
        // Choosing Español before the picker opens is what makes its header Spanish.
        chooseLanguage("Español");

        DeviceDialog picker = openPicker(remote);
        assertTrue(DeviceDialog.isOpen);
        assertEquals("Seleccionar dispositivo", text(picker, R.id.dialog_header_textview));
        ListView list = (ListView) picker.findViewById(R.id.devices_list);
        assertEquals(2, list.getAdapter().getCount());
        // Builds the last row's view through the adapter to check that it shows an address with
        // colons.
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertTrue(text(row, R.id.bluetooth_device_address).contains(":"));

        tap(picker.findViewById(R.id.select_button));
        // Select with no row marked must neither finish nor return a result.
        assertFalse("Select with nothing marked keeps the picker open", picker.isFinishing());

        pick(remote, picker, speaker);
        assertTrue(picker.isFinishing());
        assertEquals(SPEAKER_NAME, text(remote, R.id.speaker_name));
        assertEquals(SPEAKER_ADDRESS, SharedPreferenceManager.getSharedInstance().getSpeakerMacAddress());
        assertEquals(SPEAKER_NAME, SharedPreferenceManager.getSharedInstance().getSpeakerName());
        ProgressDialog loader = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loader.isShowing());
        assertEquals(remote.getString(R.string.es_connecting_message),
                shadowOf(loader).getMessage().toString());

        // The link opens on a background thread, so waitFor polls for it. The loader must still be
        // showing after connecting, and only the first status packet hides it.
        waitFor(() -> ApplicationDelegate.isDeviceConnected());
        assertTrue(loader.isShowing());
        speakerSends(statusPacket());
        assertFalse(loader.isShowing());
    }

    @Test
    public void withNoDeviceTheEndOfDiscoveryShowsNoDeviceFoundAndATapSearchesAgain() {
        // With no paired devices the list starts empty, and only discovery can fill it.
        shadowOf(adapter).setBondedDevices(Collections.<BluetoothDevice>emptySet());
        // The picker is opened directly with no request intent, so the language is set through the
        // static field.
        DeviceDialog.selectedLanguage = "Italiano";
        DeviceDialog picker = open(DeviceDialog.class, null);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.progress_bar).getVisibility());

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        idle();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.no_device_found_layout).getVisibility());
        assertEquals("Nessun dispositivo trovato", text(picker, R.id.no_device_found_text_view));
        assertEquals(View.GONE, picker.findViewById(R.id.progress_bar).getVisibility());

        // Discovery is stopped first, so isDiscovering after the tap can only come from the tap
        // starting a new search.
        adapter.cancelDiscovery();
        tap(picker.findViewById(R.id.no_device_found_layout));
        assertTrue(adapter.isDiscovering());
        assertEquals(View.GONE, picker.findViewById(R.id.no_device_found_layout).getVisibility());

        // A found broadcast followed by finished adds one row, and a non-empty list keeps the
        // no-device layout hidden.
        Intent found = new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, speaker);
        RuntimeEnvironment.getApplication().sendBroadcast(found);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        idle();
        assertEquals(1, ((ListView) picker.findViewById(R.id.devices_list)).getAdapter().getCount());
        assertEquals(View.GONE, picker.findViewById(R.id.no_device_found_layout).getVisibility());
    }

    @Test
    public void backCancelsThePicker() {
        DeviceDialog picker = open(DeviceDialog.class, null);
        picker.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertNull(shadowOf(picker).getResultIntent());
        assertTrue(picker.isFinishing());
    }
}
