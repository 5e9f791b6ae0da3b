package com.GalteTix.RivaS;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.GalteTix.RivaS.remote.RemoteFragmentActivity;
import com.ralsavik.volumecontrol.ProgressWheel;

import org.junit.Test;

/**
 * Pins how wheel progress, level and label relate in normal and turbo mode. It checks
 * getVolumeForLevel's labels for levels 0 to 17, getVolumeLevelFromProgress at chosen progress
 * values, and where a status packet or a plus press puts the wheel.
 */
public class VolumeLevelsTest extends RemoteTestCase {

    @Test
    public void levelsShowAsZeroToTenNormallyAndZeroToElevenInTurbo() {
        RemoteFragmentActivity remote = openRemote();
        // The index is the level; levels 16 and 17 both keep the top label, "10" normally and "11"
        // in turbo.
        String[] normal = {"0", "1", "1", "2", "2", "3", "3", "4", "5", "6", "7", "8", "8", "9", "9", "10", "10", "10"};
        String[] turbo = {"0", "1", "1", "2", "2", "3", "4", "5", "6", "7", "8", "9", "9", "10", "10", "11", "11", "11"};
        for (int level = 0; level < normal.length; level++) {
            assertEquals("level " + level, normal[level], remote.getVolumeForLevel(level, false));
            assertEquals("turbo level " + level, turbo[level], remote.getVolumeForLevel(level, true));
        }
    }

    @Test
    public void normalModeHasSixteenLevelsOnTwoHundredSixtyDegrees() throws Exception {
        RemoteFragmentActivity remote = openConnectedRemote();
        ProgressWheel wheel = (ProgressWheel) remote.findViewById(R.id.volume_progressbar);
        // The pairs straddle the first step (15 and 16) and the top (259 and 260), with 16 the
        // highest level.
        int[] progress = {0, 15, 16, 81, 259, 260};
        int[] levels = {0, 0, 1, 5, 16, 16};
        for (int i = 0; i < progress.length; i++) {
            wheel.setProgress(progress[i]);
            assertEquals("progress " + progress[i], levels[i], remote.getVolumeLevelFromProgress());
        }
        wheel.setProgress(300);
        assertEquals("the wheel stops at its maximum", 260, wheel.getProgress());

        speakerSends(statusPacket(3, 15));
        assertEquals(243, wheel.getProgress());
        assertEquals("10", text(remote, R.id.progress_textview));
    }

    @Test
    public void turboModeAddsThreeLevelsOfEightDegreesAboveThirteen() throws Exception {
        // Set on the shared model before the screen opens, so the remote starts in turbo.
        ApplicationDelegate.getDeviceStateModel().turboModeEnabled = true;
        RemoteFragmentActivity remote = openConnectedRemote();
        ProgressWheel wheel = (ProgressWheel) remote.findViewById(R.id.volume_progressbar);
        // In turbo, 20 degrees still reach level 1 and 260 reaches 13. Each further 8 degrees adds
        // one level, up to 16 at 284.
        int[] progress = {20, 260, 268, 276, 284};
        int[] levels = {1, 13, 14, 15, 16};
        for (int i = 0; i < progress.length; i++) {
            wheel.setProgress(progress[i]);
            assertEquals("progress " + progress[i], levels[i], remote.getVolumeLevelFromProgress());
        }

        // Level 15 in turbo sits at 276 and shows "11", the turbo label for 15.
        speakerSends(statusPacket(3, 15, 7, 2));
        assertEquals(276, wheel.getProgress());
        assertEquals("11", text(remote, R.id.progress_textview));
        // Drops what was sent so far, so the next check sees only the frame of the plus press.
        sentToSpeaker();
        VolumeTest.press(remote.findViewById(R.id.increase_volume_button));
        assertEquals(284, wheel.getProgress());
        assertArrayEquals(new byte[]{0x01, 0x30, 0x16}, sentToSpeaker());
    }
}
