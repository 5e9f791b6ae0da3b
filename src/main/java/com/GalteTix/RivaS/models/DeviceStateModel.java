/*
 * Mutable holder of reported device state: power, mute, volume, battery and power source, turbo
 * and power modes, name, input source, TWS and voice prompt settings, a language byte and
 * modification flags. Callers read and write the public fields directly. deviceState starts as
 * READ and every other field starts at its Java default.
 */
package com.GalteTix.RivaS.models;

import com.GalteTix.RivaS.ApplicationConstants;

public class DeviceStateModel {

    public ApplicationConstants.DEVICE_STATE deviceState = ApplicationConstants.DEVICE_STATE.READ;
    public boolean isPowerOn;
    public boolean isMute;
    public int volumeLevel;
    public ApplicationConstants.POWER_SOURCE powerSource;
    public int batteryLevel;
    public boolean isTurboModeOn;
    public boolean isPowerModeOn;
    public String speakerName;
    public boolean isTWSEnabled;
    public boolean surroundModeEnabled;
    public boolean turboModeEnabled;
    public ApplicationConstants.INPUT_SOURCE inputSource;
    public ApplicationConstants.TWS_STATUS twsStatus;
    public ApplicationConstants.TWS_MODE twsMode;
    public boolean isVoicePromptToggleOn;
    public ApplicationConstants.VOICE_PROMPT voicePromptType;
    public byte languageByte;
    public boolean isModified;
    public ApplicationConstants.MODIFIED_STATE modifiedState;
    public ApplicationConstants.TURBO_SPEAKER_TYPE turboSpeakerType;
}
