/*
 * Checks the bytes the app writes to the speaker for each value of the COMMAND enum, and how
 * volume positions map to byte codes. The first test connects and feeds one status packet. It
 * drains what was written so far, then raises every command through the shared
 * RequestCommandObserver and compares each write with a table of expected frames.
 */
package com.GalteTix.RivaS;

import static org.junit.Assert.assertArrayEquals;

import com.GalteTix.RivaS.observers.RequestCommandObserver;
import com.GalteTix.RivaS.utility.AppUtility;

import org.junit.Test;

import java.util.EnumMap;
import java.util.Map;

public class CommandFramesTest extends RemoteTestCase {

    /**
     * A command missing from the table must write nothing, so a new enum value fails here until it
     * gets an entry. sentToSpeaker drains after each command, so each assertion sees only that
     * command's bytes.
     */
    @Test
    public void eachCommandSendsItsFrameAndTheRestSendNothing() throws Exception {
        openConnectedRemote();
        speakerSends(statusPacket(3, 12));
        sentToSpeaker();

        Map<ApplicationConstants.COMMAND, byte[]> frames =
                new EnumMap<ApplicationConstants.COMMAND, byte[]>(ApplicationConstants.COMMAND.class);
        frames.put(ApplicationConstants.COMMAND.CMD_SET_POWER_ON, new byte[]{0x00, 0x01});
        frames.put(ApplicationConstants.COMMAND.CMD_SET_POWER_OFF, new byte[]{0x00, 0x00});
        // Both volume frames end in 0x12. That is the code getByteCodeForVolume gives for 12, the
        // value the status packet put at index 3.
        frames.put(ApplicationConstants.COMMAND.CMD_SET_VOLUME_UP, new byte[]{0x01, 0x30, 0x12});
        frames.put(ApplicationConstants.COMMAND.CMD_SET_VOLUME_DOWN, new byte[]{0x01, 0x31, 0x12});
        frames.put(ApplicationConstants.COMMAND.CMD_SET_MUTE_STATE, new byte[]{0x02, 0x00});
        frames.put(ApplicationConstants.COMMAND.CMD_SET_SURROUND_SOUND_STATE_ON, new byte[]{0x03, 0x00});
        frames.put(ApplicationConstants.COMMAND.CMD_SET_SURROUND_SOUND_STATE_OFF, new byte[]{0x03, 0x01});
        frames.put(ApplicationConstants.COMMAND.CMD_SET_VOICE_PROMPT, new byte[]{0x05, 0x01});
        frames.put(ApplicationConstants.COMMAND.CMD_SET_TONE_PROMPT, new byte[]{0x05, 0x02});
        frames.put(ApplicationConstants.COMMAND.CMD_SET_SILENT_PROMPT, new byte[]{0x05, 0x03});
        frames.put(ApplicationConstants.COMMAND.CMD_SET_LANGUAGE, new byte[]{0x08, 0x01});
        frames.put(ApplicationConstants.COMMAND.CMD_SET_PERFORMANCE_MODE, new byte[]{0x09});

        for (ApplicationConstants.COMMAND command : ApplicationConstants.COMMAND.values()) {
            RequestCommandObserver.getSharedInstance().raiseNotification(command);
            byte[] expected = frames.containsKey(command) ? frames.get(command) : new byte[0];
            assertArrayEquals(command.name(), expected, sentToSpeaker());
        }
    }

    @Test
    public void volumePositionsMapToTheirByteCodes() {
        // For these in-range positions the hex digits of the code read as the decimal position: 12
        // gives 0x12 (18), and 10 gives 0x10. -1, 0 and 17 all give 0.
        int[] positions = {-1, 0, 1, 5, 9, 10, 12, 16, 17};
        byte[] codes = {0, 0, 1, 5, 9, 0x10, 0x12, 0x16, 0};
        for (int i = 0; i < positions.length; i++) {
            assertArrayEquals("position " + positions[i], new byte[]{codes[i]},
                    new byte[]{AppUtility.getByteCodeForVolume(positions[i])});
        }
    }
}
