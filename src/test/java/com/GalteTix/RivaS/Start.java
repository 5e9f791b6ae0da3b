/*
 * Fakes a Bluetooth-ready phone with Robolectric shadows, lets SplashActivity run for one second
 * of fake clock, then builds the activity it started from that same intent and prints the visible
 * text of that screen and of each dialog still showing. The shadows are set before the splash is
 * built, so they are in place from its first callback.
 */
package com.GalteTix.RivaS;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

/**
 * Starts the app with Robolectric as the phone: BLE present, Bluetooth on, one paired speaker.
 * Run by the README's start command; the plain test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice speaker = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(speaker).setName(ApplicationConstants.SPEAKER_NAME_INITIALS + " Living Room");
        shadowOf(adapter).setBondedDevices(Collections.singleton(speaker));

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the tasks due within one fake second. If the splash has not started another
        // activity by then, next is null and screenClass throws a NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(screenClass(next), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== " + screen.getClass().getSimpleName() + " ==");
        printTexts(screen.getWindow().getDecorView(), "");
        // The shadow lists every dialog ever shown, dismissed ones too, hence the isShowing check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== dialog ==");
                printTexts(dialog.getWindow().getDecorView(), "");
            }
        }
    }

    /**
     * forName yields Class<?>, so the cast is unchecked; a class that cannot be found becomes an
     * IllegalStateException.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> screenClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Depth-first walk in layout order. A view that is INVISIBLE or GONE is skipped along with all
     * its children, and empty texts are not printed. The indent is passed on unchanged, so every
     * line has the same prefix.
     */
    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
