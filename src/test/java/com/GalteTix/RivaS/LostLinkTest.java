/*
 * Covers how the remote screen reacts when the speaker link ends or Bluetooth support is missing.
 * The link is ended in two ways: closing the shadow socket's input feeder, or broadcasting
 * ACL_DISCONNECTED for the speaker. Both leave the app disconnected with a new picker request. It
 * also checks the enable-Bluetooth request, the exit without BLE, and that Back kills the process.
 */
package com.GalteTix.RivaS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Process;

import com.GalteTix.RivaS.remote.RemoteFragmentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class LostLinkTest extends RemoteTestCase {

    /**
     * Names the speaker as EXTRA_DEVICE so the broadcast is about the linked device, and idles so
     * the receivers run.
     */
    private void linkDrops() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, speaker));
        idle();
    }

    @Test
    public void aClosedLinkHidesTheLoaderAndReopensThePicker() throws Exception {
        RemoteFragmentActivity remote = openConnectedRemote();
        // No status packet has been sent yet, so the connecting loader is still up.
        assertTrue(shownDialog().isShowing());

        // Closing the feeder ends the stream the app reads from. The app's connected flag then
        // changes off the main thread, so waitFor polls for it.
        shadowOf(socket()).getInputStreamFeeder().close();
        waitFor(() -> !ApplicationDelegate.isDeviceConnected());

        assertNull("the connecting loader is gone", shownDialog());
        assertNotNull(openPicker(remote));
    }

    @Test
    public void aDroppedSpeakerReachesTheListenerAndThePickerReopens() throws Exception {
        RemoteFragmentActivity remote = openConnectedRemote();
        speakerSends(statusPacket());

        linkDrops();

        assertFalse(ApplicationDelegate.isDeviceConnected());
        // The name shown stays that of the dropped speaker.
        assertEquals(SPEAKER_NAME, text(remote, R.id.speaker_name));
        assertNotNull(openPicker(remote));
    }

    @Test
    public void withBluetoothOffADroppedSpeakerAsksToSwitchItOn() throws Exception {
        RemoteFragmentActivity remote = openConnectedRemote();
        speakerSends(statusPacket());
        shadowOf(adapter).setEnabled(false);

        linkDrops();

        ShadowActivity.IntentForResult request = shadowOf(remote).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        // The test pins the request code the remote screen uses when asking to enable Bluetooth.
        assertEquals(385, request.requestCode);
    }

    @Test
    public void withoutBleTheAppSaysSoAndCloses() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, false);
        RemoteFragmentActivity remote = openRemote();
        assertEquals("Device must have BLE support to use this App.", ShadowToast.getTextOfLatestToast());
        assertTrue(remote.isFinishing());
    }

    @Test
    public void backClosesTheApp() {
        RemoteFragmentActivity remote = openRemote();
        // Set to a non-zero value so the reset to 0 on Back can be seen.
        ApplicationDelegate.getDeviceStateModel().volumeLevel = 5;
        remote.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(0, ApplicationDelegate.getDeviceStateModel().volumeLevel);
    }
}
