package com.GalteTix.RivaS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.GalteTix.RivaS.remote.RemoteFragmentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Feeds status packets from the speaker into a connected remote screen and checks the views they
 * drive: the sliding menu's toggles, the level and battery labels, images identified by the
 * resource they were loaded from, and the USB input dialog with its reconnect timer. Packets are
 * given as index and value pairs, in the byte layout DeviceStateManagerTest checks field by field.
 */
public class StatusPacketTest extends RemoteTestCase {

    private static boolean checked(View root, int id) {
        return ((Checkable) root.findViewById(id)).isChecked();
    }

    private static int imageOf(View root, int id) {
        // Robolectric records which resource a drawable came from, so the background can be
        // compared with an R.drawable id.
        return shadowOf(root.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void aStatusPacketMovesEveryPartOfTheScreen() throws Exception {
        RemoteFragmentActivity remote = openConnectedRemote();
        View menu = remote.getSlidingMenu();
        // power on, level 8, muted, surround, true wireless, tone prompt, Bluetooth input,
        // battery 45 %, performance mode on, on battery
        byte[] packet = statusPacket(1, 1, 3, 8, 5, 1, 7, 1, 9, 1, 11, 2, 13, 0, 15, 45, 19, 1, 30, 0);
        speakerSends(packet);
        speakerSends(packet);

        assertTrue(checked(menu, R.id.power_switch));
        // Level 8 shows as "5", the normal label VolumeLevelsTest pins for that level.
        assertEquals("5", text(remote, R.id.progress_textview));
        assertTrue(checked(menu, R.id.mute_button));
        assertTrue(checked(menu, R.id.surround_sound_button));
        assertTrue(checked(menu, R.id.tws_toggle_button));
        assertTrue(checked(menu, R.id.tone_radiobutton));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.prompt_check_mark_image_view).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.voice_check_mark_image_view).getVisibility());
        assertTrue(checked(menu, R.id.bluetooth_button));
        assertEquals("45%", text(remote, R.id.battery_textview));
        assertEquals(remote.getResources().getColor(R.color.orange_battery),
                ((TextView) remote.findViewById(R.id.battery_textview)).getCurrentTextColor());
        assertEquals(R.drawable.orange_batteryfull, imageOf(menu, R.id.battery_background_imageview));
        assertEquals("VOLUME+", text(remote, R.id.volume_textview));
        ImageView logo = (ImageView) remote.findViewById(R.id.volume_knob_dial_circle_logo_button);
        assertEquals(R.drawable.dial_circle_logo_power_mode_on, shadowOf(logo.getDrawable()).getCreatedFromResId());

        // charging at 20 %
        speakerSends(statusPacket(15, 20, 30, 1));
        assertEquals("20%", text(remote, R.id.battery_textview));
        assertEquals(R.drawable.battery_plugin_red, imageOf(menu, R.id.battery_background_imageview));
        assertFalse(checked(menu, R.id.power_switch));
    }

    @Test
    public void usbInputBlocksTheScreenAndReconnectsEveryFifteenSeconds() throws Exception {
        RemoteFragmentActivity remote = openConnectedRemote();
        // Input byte 2 is USB in DeviceStateManagerTest's mapping.
        speakerSends(statusPacket(13, 2));

        Dialog usb = shownDialog();
        assertEquals(remote.getString(R.string.en_input_source_dialog_title),
                text(usb.getWindow().getDecorView(), R.id.dialog_header_textview));
        // The dialog offers no close button. The packet at the end, which switches input to
        // Bluetooth (byte 0), is what hides it.
        assertEquals(View.GONE, usb.findViewById(R.id.close_button).getVisibility());
        assertFalse(checked(remote.getSlidingMenu(), R.id.bluetooth_button));

        // Clearing earlier logs makes the count cover only the next fifteen fake seconds, and
        // exactly one reconnect log is expected in that window.
        ShadowLog.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(1, ShadowLog.getLogsForTag("SPPManager").stream()
                .filter(log -> log.msg.equals("Re-connecting()")).count());

        speakerSends(statusPacket(13, 0));
        assertFalse(usb.isShowing());
    }
}
