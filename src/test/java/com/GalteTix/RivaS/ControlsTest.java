/*
 * Drives the remote screen's buttons and checks two outputs: frames written to the speaker link,
 * and broadcasts to a music service that carry the command name as an extra. The power and
 * surround taps are separated by status packets, because the frame a toggle sends depends on the
 * last state the speaker reported. Track metadata broadcasts go the other way and fill the song
 * and album text views.
 */
package com.GalteTix.RivaS;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.Context;
import android.media.AudioManager;
import android.widget.ToggleButton;

import com.GalteTix.RivaS.remote.RemoteFragmentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class ControlsTest extends RemoteTestCase {

    /**
     * Reads Robolectric's record of broadcasts the application sent and takes the newest. It
     * asserts that the action is SERVICECMD and returns the CMDNAME extra. If nothing was
     * broadcast, sent.get(-1) throws.
     */
    private static String lastMusicCommand() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals(ApplicationConstants.SERVICECMD, last.getAction());
        return last.getStringExtra(ApplicationConstants.CMDNAME);
    }

    /**
     * The first power tap sends the on frame but leaves the switch unchecked. Only after a packet
     * with index 1 set to 1 does the next tap send off, and that tap also broadcasts a pause.
     * Surround works the same way: it moves from 0x03 0x00 to 0x03 0x01 once index 7 reports 1.
     */
    @Test
    public void powerMuteSurroundAndTheLogoSendTheirFrames() throws Exception {
        RemoteFragmentActivity remote = openConnectedRemote();
        speakerSends(statusPacket());
        // Drains the bytes written while connecting and on the first packet, so each later
        // assertion sees one tap's frame.
        sentToSpeaker();

        ToggleButton power = (ToggleButton) remote.findViewById(R.id.power_switch);
        tap(power);
        assertArrayEquals(new byte[]{0x00, 0x01}, sentToSpeaker());
        assertFalse("the switch waits for the speaker's report", power.isChecked());
        speakerSends(statusPacket(1, 1));
        tap(power);
        assertArrayEquals(new byte[]{0x00, 0x00}, sentToSpeaker());
        assertEquals(ApplicationConstants.CMDPAUSE, lastMusicCommand());

        tap(remote.findViewById(R.id.mute_button));
        assertArrayEquals(new byte[]{0x02, 0x00}, sentToSpeaker());

        tap(remote.findViewById(R.id.surround_sound_button));
        assertArrayEquals(new byte[]{0x03, 0x00}, sentToSpeaker());
        speakerSends(statusPacket(1, 1, 7, 1));
        tap(remote.findViewById(R.id.surround_sound_button));
        assertArrayEquals(new byte[]{0x03, 0x01}, sentToSpeaker());

        // 0x09 is the same frame CommandFramesTest expects for CMD_SET_PERFORMANCE_MODE.
        tap(remote.findViewById(R.id.volume_knob_dial_circle_logo_button));
        assertArrayEquals(new byte[]{0x09}, sentToSpeaker());
    }

    /**
     * Needs no connected speaker, since it checks only broadcasts. Music is marked active on the
     * shadow AudioManager before any button is tapped.
     */
    @Test
    public void musicButtonsSendMusicServiceCommandsAndTrackBroadcastsShowOnScreen() {
        RemoteFragmentActivity remote = openRemote();
        AudioManager audio = (AudioManager) remote.getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).setIsMusicActive(true);

        tap(remote.findViewById(R.id.back_button));
        assertEquals(ApplicationConstants.CMDPREVIOUS, lastMusicCommand());
        tap(remote.findViewById(R.id.forward_button));
        assertEquals(ApplicationConstants.CMDNEXT, lastMusicCommand());
        tap(remote.findViewById(R.id.play_pause_toggle_button));
        assertEquals(ApplicationConstants.CMD_TOGGLE_PAUSE, lastMusicCommand());

        remote.sendBroadcast(new Intent(ApplicationConstants.META_CHANGED_CMD)
                .putExtra(ApplicationConstants.TRACK, "Blue Train")
                .putExtra(ApplicationConstants.ARTIST, "John Coltrane")
                .putExtra(ApplicationConstants.ALBUM, "Blue Train (1957)"));
        // Idling lets the receiver handle the broadcast on the main looper before the views are
        // read.
        idle();
        assertEquals("Blue Train", text(remote, R.id.song_name_textview));
        assertEquals("John Coltrane / Blue Train (1957)", text(remote, R.id.album_textview));

        remote.sendBroadcast(new Intent(ApplicationConstants.META_CHANGED_CMD)
                .putExtra(ApplicationConstants.TRACK, "Intro")
                .putExtra(ApplicationConstants.ARTIST, "Band"));
        idle();
        // Without an ALBUM extra, the album line shows the artist alone, with no slash.
        assertEquals("Band", text(remote, R.id.album_textview));
    }
}
