/*
 * Applies values decoded from the speaker to the single DeviceStateModel held by
 * ApplicationDelegate, and tells listeners about each change. Most public setters write one field,
 * record which field changed in modifiedState, and then raise a DeviceStatusChangedObserver
 * notification carrying the same model object. Listeners therefore get one notification per field
 * and must read modifiedState to know which field it was. setInfoSync splits one status frame into
 * a fixed run of these setters, so a single frame yields a series of notifications. setDeviceState
 * and setTurboSpeakerType change the model without notifying anyone.
 */
package com.GalteTix.RivaS.managers;

import com.GalteTix.RivaS.ApplicationConstants;
import com.GalteTix.RivaS.ApplicationDelegate;
import com.GalteTix.RivaS.models.DeviceStateModel;
import com.GalteTix.RivaS.observers.DeviceStatusChangedObserver;

public class DeviceStateManager {

    private static final String TAG = DeviceStateManager.class.getSimpleName();

    /**
     * A non-blank tag takes priority over the byte array. A tag that is only whitespace falls back
     * to decoding the bytes. This is the only setter that also marks the model as modified.
     */
    public static void setSpeakerName(byte[] nameArray, String speakerNameTag) {
        String name = "";
        if (speakerNameTag != null && speakerNameTag.trim().length() > 0) {
            name = speakerNameTag;
        } else {
            name = getDeviceName(nameArray);
        }
        DeviceStateModel deviceStateModel = ApplicationDelegate.getDeviceStateModel();
        setModified(deviceStateModel, true);
        deviceStateModel.speakerName = name;
        setModifiedState(deviceStateModel, ApplicationConstants.MODIFIED_STATE.SPEAKER_NAME);
        DeviceStatusChangedObserver.getSharedInstance().raiseNotification(deviceStateModel);
    }

    // Characters arrive in swapped pairs, so each pair is read back to front.
    private static String getDeviceName(byte[] sppCommandArray) {
        String name = "";
        // Index 0 is skipped, and each step appends byte i followed by byte i-1. For the bytes
        // {x,'B','A','D','C'}, i=2 gives "AB" and i=4 adds "CD", so the name is "ABCD". When the
        // length is even, the last byte has no partner and is dropped. Arrays of two bytes or
        // fewer give an empty name.
        for (int i = 2; i < sppCommandArray.length; i += 2) {
            name += (char) sppCommandArray[i] + "" + (char) sppCommandArray[i - 1];
        }
        return name;
    }

    /**
     * Updated silently. setVolumeLevel accepts a volume only while this value is READ.
     */
    public static void setDeviceState(ApplicationConstants.DEVICE_STATE deviceState) {
        DeviceStateModel deviceStateModel = ApplicationDelegate.getDeviceStateModel();
        deviceStateModel.deviceState = deviceState;
    }

    public static void setTurboSpeakerType(ApplicationConstants.TURBO_SPEAKER_TYPE turboSpeakerType) {
        DeviceStateModel deviceStateModel = ApplicationDelegate.getDeviceStateModel();
        deviceStateModel.turboSpeakerType = turboSpeakerType;
    }

    public static void setBatteryLevel(int batteryLevel) {
        DeviceStateModel deviceStateModel = ApplicationDelegate.getDeviceStateModel();
        deviceStateModel.batteryLevel = batteryLevel;
        deviceStateModel.modifiedState = ApplicationConstants.MODIFIED_STATE.BATTERY;
        DeviceStatusChangedObserver.getSharedInstance().raiseNotification(deviceStateModel);
    }

    public static void setVolumeLevel(byte volumeLevel) {
        DeviceStateModel deviceStateModel = ApplicationDelegate.getDeviceStateModel();
        // Unless deviceState has already been set to READ, a volume report is dropped without a
        // notification. Inside setInfoSync this can skip the volume step while the other fields
        // still notify.
        if (deviceStateModel.deviceState == ApplicationConstants.DEVICE_STATE.READ) {
            deviceStateModel.volumeLevel = volumeLevel;
            deviceStateModel.modifiedState = ApplicationConstants.MODIFIED_STATE.VOLUME;
            DeviceStatusChangedObserver.getSharedInstance().raiseNotification(deviceStateModel);
        }
    }

    private static void setModifiedState(DeviceStateModel deviceStateModel, ApplicationConstants.MODIFIED_STATE modifiedState) {
        deviceStateModel.modifiedState = modifiedState;
    }

    public static void setMuteStatus(boolean mute) {
        DeviceStateModel deviceStateModel = ApplicationDelegate.getDeviceStateModel();
        deviceStateModel.isMute = mute;
        deviceStateModel.modifiedState = ApplicationConstants.MODIFIED_STATE.MUTE;
        DeviceStatusChangedObserver.getSharedInstance().raiseNotification(deviceStateModel);
    }

    public static void setEQStatus(byte eqStatus) {
        // Bit 1 is turbo and bit 0 is surround: 1 gives surround only, 2 gives turbo only, and 3
        // turns both on. Any value outside 0..3 changes nothing and raises no notification.
        switch (eqStatus) {
            case 0:
                raiseEQStatusNotification(false, false);
                break;
            case 1:
                raiseEQStatusNotification(false, true);
                break;
            case 2:
                raiseEQStatusNotification(true, false);
                break;
            case 3:
                raiseEQStatusNotification(true, true);
                break;
            default:
                break;
        }
    }

    public static void setPowerStatus(boolean isPowerOn) {
        DeviceStateModel deviceStateModel = ApplicationDelegate.getDeviceStateModel();
        deviceStateModel.isPowerOn = isPowerOn;
        deviceStateModel.modifiedState = ApplicationConstants.MODIFIED_STATE.POWER;
        DeviceStatusChangedObserver.getSharedInstance().raiseNotification(deviceStateModel);
    }

    private static void raiseEQStatusNotification(boolean isTurboMode, boolean isSurroundMode) {
        DeviceStateModel deviceStateModel = ApplicationDelegate.getDeviceStateModel();

        // The turbo flag is written to both turboModeEnabled and isTurboModeOn, so the two always
        // match after an EQ update.
        deviceStateModel.surroundModeEnabled = isSurroundMode;
        deviceStateModel.turboModeEnabled = isTurboMode;
        deviceStateModel.isTurboModeOn = isTurboMode;
        deviceStateModel.modifiedState = ApplicationConstants.MODIFIED_STATE.EQ_STATE;
        DeviceStatusChangedObserver.getSharedInstance().raiseNotification(deviceStateModel);
    }

    private static void setModified(DeviceStateModel deviceStateModel, boolean isModified) {
        deviceStateModel.isModified = isModified;
    }

    public static void setChargingStatus(int isPlugged) {
        DeviceStateModel deviceStateModel = ApplicationDelegate.getDeviceStateModel();
        ApplicationConstants.POWER_SOURCE power_source;

        // Any non-zero value, including a negative one, counts as charging.
        if (isPlugged == 0) {
            power_source = ApplicationConstants.POWER_SOURCE.POWER_SOURCE_BATTERY;
        } else {
            power_source = ApplicationConstants.POWER_SOURCE.POWER_SOURCE_CHARGING;
        }
        deviceStateModel.modifiedState = ApplicationConstants.MODIFIED_STATE.CHARGING;
        deviceStateModel.powerSource = power_source;
        DeviceStatusChangedObserver.getSharedInstance().raiseNotification(deviceStateModel);
    }

    public static void setVoicePrompt(int voicePromptChoice) {
        DeviceStateModel deviceStateModel = ApplicationDelegate.getDeviceStateModel();
        ApplicationConstants.VOICE_PROMPT voice_prompt = null;

        // Values other than 1, 2 or 3 leave voicePromptType null. The VOICE_PROMPT notification is
        // still raised in that case.
        if (voicePromptChoice == 1) {
            voice_prompt = ApplicationConstants.VOICE_PROMPT.VOICE;
        } else if (voicePromptChoice == 2) {
            voice_prompt = ApplicationConstants.VOICE_PROMPT.TONE;
        } else if (voicePromptChoice == 3) {
            voice_prompt = ApplicationConstants.VOICE_PROMPT.SILENT;
        }

        deviceStateModel.modifiedState = ApplicationConstants.MODIFIED_STATE.VOICE_PROMPT;
        deviceStateModel.voicePromptType = voice_prompt;
        DeviceStatusChangedObserver.getSharedInstance().raiseNotification(deviceStateModel);
    }

    public static void setTrueWirelessStatus(boolean isTrueWirelessOn) {
        DeviceStateModel deviceStateModel = ApplicationDelegate.getDeviceStateModel();
        deviceStateModel.isTWSEnabled = isTrueWirelessOn;
        deviceStateModel.modifiedState = ApplicationConstants.MODIFIED_STATE.TWS_STATE;
        DeviceStatusChangedObserver.getSharedInstance().raiseNotification(deviceStateModel);
    }

    public static void setInputSource(byte inputByte) {
        DeviceStateModel deviceStateModel = ApplicationDelegate.getDeviceStateModel();

        // Bytes 0 to 3 map to a source. Any other value, negative bytes included, stores NONE.
        if (inputByte == 0) {
            deviceStateModel.inputSource = ApplicationConstants.INPUT_SOURCE.BLUETOOTH;
        } else if (inputByte == 1) {
            deviceStateModel.inputSource = ApplicationConstants.INPUT_SOURCE.ANALOG;
        } else if (inputByte == 2) {
            deviceStateModel.inputSource = ApplicationConstants.INPUT_SOURCE.USB;
        } else if (inputByte == 3) {
            deviceStateModel.inputSource = ApplicationConstants.INPUT_SOURCE.AUX;
        } else {
            deviceStateModel.inputSource = ApplicationConstants.INPUT_SOURCE.NONE;
        }
        deviceStateModel.modifiedState = ApplicationConstants.MODIFIED_STATE.INPUT_SOURCE;
        DeviceStatusChangedObserver.getSharedInstance().raiseNotification(deviceStateModel);
    }

    private static void setLanguage(byte languageByte) {
        DeviceStateModel deviceStateModel = ApplicationDelegate.getDeviceStateModel();
        deviceStateModel.languageByte = languageByte;
        deviceStateModel.modifiedState = ApplicationConstants.MODIFIED_STATE.LANGUAGE;
        DeviceStatusChangedObserver.getSharedInstance().raiseNotification(deviceStateModel);
    }

    private static void setPowerModeStatus(boolean isPowerModeOn) {
        DeviceStateModel deviceStateModel = ApplicationDelegate.getDeviceStateModel();
        deviceStateModel.isPowerModeOn = isPowerModeOn;
        deviceStateModel.modifiedState = ApplicationConstants.MODIFIED_STATE.PERFORMANCE_MODE;
        DeviceStatusChangedObserver.getSharedInstance().raiseNotification(deviceStateModel);
    }

    public static void setInfoSync(byte[] infoBytes) {
        // Frames of 30 bytes or fewer are ignored, since offset 30 is read below.
        if (infoBytes == null || infoBytes.length <= 30) {
            return;
        }
        // Power and mute treat any non-zero byte as on. True wireless and performance mode,
        // further down, need exactly 0x01.
        setPowerStatus(!(infoBytes[1] == 0x00));
        setVolumeLevel(infoBytes[3]);
        setMuteStatus(!(infoBytes[5] == 0x00));
        setEQStatus(infoBytes[7]);
        setTrueWirelessStatus((infoBytes[9] == 0x01));
        setVoicePrompt(infoBytes[11]);
        setInputSource(infoBytes[13]);
        setBatteryLevel(infoBytes[15]);
        // Charging is read from offset 30 and performance mode from offset 19, in that order. The
        // performance-mode notification is therefore the last one a frame produces.
        setChargingStatus(infoBytes[30]);
        setPowerModeStatus(infoBytes[19] == 0x01);
    }
}
