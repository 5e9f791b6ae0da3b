/*
 * Base class for the app's Robolectric tests. Each test starts from a fake phone built in
 * setUpPhone, with static state cleared, and drives the app through helpers. open and close track
 * activities for cleanup, and openPicker and pick pass the device picker's request and result by
 * hand. speakerSends and sentToSpeaker work on the shadow socket's streams. Work that background
 * threads post reaches the views only after the main looper is idled, which is why most helpers
 * end with idle or poll with waitFor.
 */
package com.GalteTix.RivaS;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.GalteTix.RivaS.managers.BLEManager;
import com.GalteTix.RivaS.managers.SPPManager;
import com.GalteTix.RivaS.remote.RemoteFragmentActivity;
import com.quavolia.bluetoothutillib.dialogs.DeviceDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * The phone for the app's tests: BLE present, Bluetooth on, one paired speaker. Helpers act as
 * the user and the speaker would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RemoteTestCase {

    /**
     * The picker tests also expect this address to be saved as the speaker's MAC address.
     */
    protected static final String SPEAKER_ADDRESS = "00:11:22:33:44:55";
    /**
     * Used as the shadow device's name and as the name expected on screen and in preferences.
     */
    protected static final String SPEAKER_NAME = ApplicationConstants.SPEAKER_NAME_INITIALS + " Kitchen";
    /**
     * Service record of the socket the helpers use to feed the link and read what the app wrote.
     */
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    protected BluetoothAdapter adapter;
    protected BluetoothDevice speaker;
    /**
     * Holds every activity opened through open, so destroyActivities can end those still alive
     * after each test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

    @Before
    public void setUpPhone() {
        // Static and singleton fields keep their values between tests in one run. The connection
        // flag, the state model, both managers' instances and the picker's static fields are
        // therefore reset before each test.
        ApplicationDelegate.setDeviceStateModel(null);
        ApplicationDelegate.setDeviceConnectedStatus(false);
        ReflectionHelpers.setStaticField(SPPManager.class, "instance", null);
        ReflectionHelpers.setStaticField(BLEManager.class, "instance", null);
        DeviceDialog.isOpen = false;
        DeviceDialog.selectedLanguage = null;

        // BLE present and Bluetooth enabled are the defaults; LostLinkTest turns each off inside a
        // single test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        speaker = adapter.getRemoteDevice(SPEAKER_ADDRESS);
        shadowOf(speaker).setName(SPEAKER_NAME);
        // The speaker is the only paired device unless a test replaces the set.
        shadowOf(adapter).setBondedDevices(new HashSet<BluetoothDevice>(Arrays.asList(speaker)));
    }

    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : controllers) {
            // Activities already destroyed by close are skipped, so none is destroyed twice.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    protected <T extends Activity> T open(Class<T> activityClass, Intent intent) {
        // setup() runs the activity through create, start, resume and becoming visible; idle then
        // runs what those steps posted.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    protected RemoteFragmentActivity openRemote() {
        return open(RemoteFragmentActivity.class, null);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work that background threads post. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Fixed 5-second deadline. A condition that is already true returns at once, without
        // sleeping or idling.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            idle();
        }
    }

    protected static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog is still the latest one, so it counts only while showing; null means
        // no dialog is up.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Taps the language of that name in the language list that is showing. */
    protected static void chooseLanguage(String language) {
        // The showing dialog must hold language_list. Items are compared as strings against the
        // language names the list displays.
        ListView list = (ListView) shownDialog().findViewById(R.id.language_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (language.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                return;
            }
        }
        // Fails the test with the missing name rather than leaving the dialog open.
        throw new AssertionError("no " + language + " in the list");
    }

    /** Opens the device picker the remote screen asked for. */
    protected DeviceDialog openPicker(Activity remote) {
        ShadowActivity.IntentForResult request = shadowOf(remote).getNextStartedActivityForResult();
        // The remote must have asked for an activity for result with request code 119. The picker
        // is then built from that same intent, so it gets the remote's extras.
        assertTrue(request != null && request.requestCode == 119);
        return open(DeviceDialog.class, request.intent);
    }

    /** In the picker: taps the device's row, then Select, and hands the result back. */
    protected void pick(Activity remote, DeviceDialog picker, BluetoothDevice device) {
        ListView list = (ListView) picker.findViewById(R.id.devices_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched by BluetoothDevice equality, and each matching row is clicked
            // before Select.
            if (device.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        picker.findViewById(R.id.select_button).performClick();
        // Robolectric does not pass a finished activity's result to its caller. So the picker is
        // destroyed, and its result code and intent are read from its shadow and handed to the
        // remote.
        close(picker);
        shadowOf(remote).receiveResult(new Intent(remote, DeviceDialog.class),
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** Takes an activity that finished off the screen. */
    protected void close(Activity activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** First start up to a connected speaker: English chosen, the speaker picked and linked. */
    protected RemoteFragmentActivity openConnectedRemote() throws Exception {
        final RemoteFragmentActivity remote = openRemote();
        // Picks English by its string resource, so the match follows the app's own label. No
        // status packet is sent, so on return the connecting loader is still showing.
        chooseLanguage(remote.getString(R.string.lang_english));
        pick(remote, openPicker(remote), speaker);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ApplicationDelegate.isDeviceConnected();
            }
        });
        return remote;
    }

    protected BluetoothSocket socket() throws IOException {
        return speaker.createRfcommSocketToServiceRecord(SERIAL_PORT);
    }

    /** The speaker sends these bytes over the link; waits until the app has handled them. */
    protected void speakerSends(byte[] bytes) throws Exception {
        // The app reads on its own thread and there is no signal when it is done. A 50 ms pause
        // and ten 10 ms looper rounds give it about 150 ms to read and post its updates.
        shadowOf(socket()).getInputStreamFeeder().write(bytes);
        shadowOf(socket()).getInputStreamFeeder().flush();
        Thread.sleep(50);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** Every byte the app has written to the speaker since the last call. */
    protected byte[] sentToSpeaker() throws IOException {
        InputStream sink = shadowOf(socket()).getOutputStreamSink();
        // available() counts bytes written since the last drain. Reading them all empties the
        // sink, so the next call starts at zero. The loop repeats because read may return fewer
        // bytes than asked.
        byte[] bytes = new byte[sink.available()];
        int read = 0;
        while (read < bytes.length) {
            read += sink.read(bytes, read, bytes.length - read);
        }
        return bytes;
    }

    /** A status packet of 31 bytes, with the given values at their indexes. */
    protected static byte[] statusPacket(int... indexValuePairs) {
        // Arguments are (index, value) pairs: statusPacket(1, 1, 7, 1) sets bytes 1 and 7 to 1 and
        // leaves the rest 0. Values are cast to byte, so 200 becomes -56. An odd count, or an
        // index outside 0 to 30, throws.
        byte[] packet = new byte[31];
        for (int i = 0; i < indexValuePairs.length; i += 2) {
            packet[indexValuePairs[i]] = (byte) indexValuePairs[i + 1];
        }
        return packet;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static void tap(View view) {
        // performClick runs the listeners at once; idle then runs what they posted.
        view.performClick();
        idle();
    }
}
