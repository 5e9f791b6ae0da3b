package com.GalteTix.RivaS.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.GalteTix.RivaS.ApplicationConstants;
import com.GalteTix.RivaS.ApplicationDelegate;
import com.GalteTix.RivaS.models.DeviceStateModel;
import com.GalteTix.RivaS.observers.DeviceStatusChangedObserver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * Calls DeviceStateManager.setInfoSync directly with hand-built status packets and reads the
 * shared DeviceStateModel afterwards. The tests cover the field each byte sets, the fallback for
 * unknown values, dropped packets, and the volume hold while the app writes. Each test begins with
 * a fresh model, and an observer is added to the shared DeviceStatusChangedObserver for one test
 * only.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceStateManagerTest {

    private DeviceStateModel model;

    @Before
    public void freshModel() {
        // Clearing the shared model makes the getter hand back a new one, so no field carries over
        // from an earlier test.
        ApplicationDelegate.setDeviceStateModel(null);
        model = ApplicationDelegate.getDeviceStateModel();
    }

    /**
     * Builds a 31-byte packet from index and value pairs: packet(3, 12) puts 12 at index 3, and
     * every other byte stays 0. Values are cast to byte, so 200 would land as -56, and an odd
     * number of arguments throws ArrayIndexOutOfBoundsException.
     */
    private static byte[] packet(int... indexValuePairs) {
        byte[] packet = new byte[31];
        for (int i = 0; i < indexValuePairs.length; i += 2) {
            packet[indexValuePairs[i]] = (byte) indexValuePairs[i + 1];
        }
        return packet;
    }

    @Test
    public void eachByteOfAStatusPacketLandsInItsField() {
        // Index 7 holds two flags in one byte: 3 sets surround and turbo, 1 surround only, and 2
        // turbo only, as the packets below show.
        DeviceStateManager.setInfoSync(packet(1, 1, 3, 12, 5, 1, 7, 3, 9, 1, 11, 1, 13, 3, 15, 77, 19, 1, 30, 1));
        assertTrue(model.isPowerOn);
        assertEquals(12, model.volumeLevel);
        assertTrue(model.isMute);
        assertTrue(model.surroundModeEnabled);
        assertTrue(model.turboModeEnabled);
        assertTrue(model.isTWSEnabled);
        assertEquals(ApplicationConstants.VOICE_PROMPT.VOICE, model.voicePromptType);
        assertEquals(ApplicationConstants.INPUT_SOURCE.AUX, model.inputSource);
        assertEquals(77, model.batteryLevel);
        assertTrue(model.isPowerModeOn);
        assertEquals(ApplicationConstants.POWER_SOURCE.POWER_SOURCE_CHARGING, model.powerSource);
        assertEquals(ApplicationConstants.MODIFIED_STATE.PERFORMANCE_MODE, model.modifiedState);

        // Indexes not listed are 0 here, so power and mute go off and the power source becomes
        // battery.
        DeviceStateManager.setInfoSync(packet(7, 2, 9, 2, 11, 2, 13, 1, 19, 2));
        assertFalse(model.isPowerOn);
        assertFalse(model.isMute);
        assertFalse(model.surroundModeEnabled);
        assertTrue(model.turboModeEnabled);
        assertFalse("only 1 turns true wireless on", model.isTWSEnabled);
        assertEquals(ApplicationConstants.VOICE_PROMPT.TONE, model.voicePromptType);
        assertEquals(ApplicationConstants.INPUT_SOURCE.ANALOG, model.inputSource);
        assertFalse(model.isPowerModeOn);
        assertEquals(ApplicationConstants.POWER_SOURCE.POWER_SOURCE_BATTERY, model.powerSource);
    }

    @Test
    public void unknownValuesMapToTheirFallbacks() {
        DeviceStateManager.setInfoSync(packet(7, 1, 11, 3, 13, 2));
        assertTrue(model.surroundModeEnabled);
        assertFalse(model.turboModeEnabled);
        assertEquals(ApplicationConstants.VOICE_PROMPT.SILENT, model.voicePromptType);
        assertEquals(ApplicationConstants.INPUT_SOURCE.USB, model.inputSource);

        // Unknown values differ per field. An EQ byte of 4 leaves both flags as they were, prompt
        // 9 gives null, and input 7 gives NONE.
        DeviceStateManager.setInfoSync(packet(7, 4, 11, 9, 13, 7));
        assertTrue("an unknown EQ byte changes nothing", model.surroundModeEnabled);
        assertNull(model.voicePromptType);
        assertEquals(ApplicationConstants.INPUT_SOURCE.NONE, model.inputSource);
        DeviceStateManager.setInfoSync(packet(13, 0));
        assertEquals(ApplicationConstants.INPUT_SOURCE.BLUETOOTH, model.inputSource);
    }

    @Test
    public void aShortPacketIsDroppedAndVolumeWaitsWhileTheUserWrites() {
        final List<Object> notified = new ArrayList<Object>();
        Observer recorder = (observable, data) -> notified.add(data);
        DeviceStatusChangedObserver.getSharedInstance().addObserver(recorder);
        try {
            // At 30 bytes, one short of the full packet, this packet is dropped just as null is:
            // the power byte is not applied and no observer is told.
            byte[] shortPacket = new byte[30];
            shortPacket[1] = 1;
            DeviceStateManager.setInfoSync(shortPacket);
            DeviceStateManager.setInfoSync(null);
            assertFalse(model.isPowerOn);
            assertTrue(notified.isEmpty());

            // While the model is in the WRITE state the volume byte is ignored; once back in READ,
            // the same packet sets level 9.
            model.deviceState = ApplicationConstants.DEVICE_STATE.WRITE;
            DeviceStateManager.setInfoSync(packet(3, 9));
            assertEquals(0, model.volumeLevel);
            model.deviceState = ApplicationConstants.DEVICE_STATE.READ;
            DeviceStateManager.setInfoSync(packet(3, 9));
            assertEquals(9, model.volumeLevel);
        } finally {
            // Removing the recorder in finally keeps it off the shared observable in later tests,
            // even when an assertion fails.
            DeviceStatusChangedObserver.getSharedInstance().deleteObserver(recorder);
        }
    }
}
