/*
 * Shared constants and enums for the whole app: timing values, byte codes for the speaker's
 * command packets, media-player broadcast actions and command words, GATT UUIDs, and enums naming
 * commands, states and settings. CommandGenerator builds packets from LANGUAGE_SET_COMMAND and
 * POWER_MODE_SET_COMMAND. BLEManager matches discovered services against SERVICE_UUID and picks
 * its read and write characteristics by the two characteristic UUIDs. The class holds no mutable
 * state, and every top-level field is a compile-time constant.
 */
package com.GalteTix.RivaS;

public class ApplicationConstants {

    public static final long BLUETOOTH_CONNECTION_CALL_INTERVAL = 15000;

    public static final int SLIDEDELAY = 300;

    /**
     * Opcode of the performance-mode packet, which CommandGenerator sends as a one-byte array with
     * no argument byte.
     */
    public static final byte POWER_MODE_SET_COMMAND = 0x09;
    /**
     * Opcode of the two-byte language packet; CommandGenerator takes the second byte from
     * LanguageManager.getLanguageCode.
     */
    public static final byte LANGUAGE_SET_COMMAND = 0x08;

    public static final byte LANGUAGE_COMMAND_DEFAULT = 0x00;

    public static final byte LANGUAGE_COMMAND_ENGLISH = 0x01;
    public static final byte LANGUAGE_COMMAND_CHINESE = 0x02;
    public static final byte LANGUAGE_COMMAND_FRENCH = 0x03;
    public static final byte LANGUAGE_COMMAND_GERMAN = 0x04;
    public static final byte LANGUAGE_COMMAND_ITALIAN = 0x05;
    public static final byte LANGUAGE_COMMAND_JAPANESE = 0x06;
    public static final byte LANGUAGE_COMMAND_PORTUGUESE = 0x07;
    public static final byte LANGUAGE_COMMAND_SPANISH = 0x08;

    public static final String SPEAKER_NAME_INITIALS = "RIVA S";

    /**
     * Words carried in the command extra (key CMDNAME) of a SERVICECMD broadcast under the
     * com.android.music broadcast convention; track, album and artist are metadata extra keys in
     * the same convention.
     */
    public static final String CMD_TOGGLE_PAUSE = "togglepause";
    public static final String TRACK = "track";
    public static final String ALBUM = "album";
    public static final String ARTIST = "artist";
    public static final String CMDPLAY = "play";
    public static final String CMDNAME = "command";
    public static final String CMDNEXT = "next";
    public static final String CMDPREVIOUS = "previous";
    public static final String CMDPAUSE = "pause";

    /**
     * Intent actions of the com.android.music convention; a receiver registered for them hears
     * about playback, metadata and queue changes from players that send them.
     */
    public static final String PLAYBACK_COMPLETE_CMD = "com.android.music.playbackcomplete";
    public static final String META_CHANGED_CMD = "com.android.music.metachanged";
    public static final String TOGGLE_PAUSE_STATE_CHANGED = "com.android.music.musicservicecommand.togglepause";
    public static final String PLAY_STATE_CHANGED = "com.android.music.playstatechanged";
    public static final String QUEUECHANGED_CMD = "com.android.music.queuechanged";
    public static final String SERVICECMD = "com.android.music.musicservicecommand";

    /**
     * BLEManager compares SERVICE_UUID against UUID.toString with equalsIgnoreCase, so letter case
     * here does not matter for the service match. The two characteristic UUIDs go through
     * UUID.fromString: FIRST is the one notifications are enabled on, and SECOND is the one
     * commands are written to.
     */
    public final static String SERVICE_UUID = "65786365-6C70-6F69-6E74-2E636F6D0000";
    public final static String FIRST_CHARACTERISTICS_UUID = "65786365-6C70-6F69-6E74-2E636F6D0001";
    public final static String SECOND_CHARACTERISTICS_UUID = "65786365-6C70-6F69-6E74-2E636F6D0002";
    public static final String TURBOS_UUID = "D2489EF3-B6FC-F868-A4B6-13BC08518183";
    public static final String TURBO_S_UUID = "F323C4DD-D6A1-83D6-457D-10CEAEE54418";

    public enum SETTING_ITEM_TYPE {
        SKIN,
        SPEAKER,
        PROMPT
    }

    public enum SETTING_ITEM_CHILD_TYPE {
        BLACK,
        WHITE,
        STEREO,
        REPEATER,
        VOICE,
        TONE
    }

    public enum INPUT_SOURCE {
        BLUETOOTH,
        ANALOG,
        USB,
        AUX,
        NONE
    }

    /**
     * Requests posted through RequestCommandObserver. CommandGenerator turns only the power,
     * volume up/down, mute, surround, prompt, language and performance-mode entries into bytes.
     * Any other value, including every CMD_GET_ entry and CMD_SET_VOLUME, builds no packet and
     * sends nothing.
     */
    public enum COMMAND {
        CMD_GET_VOICE_PROMPT,
        CMD_GET_POWER_STATUS,
        CMD_GET_BATTERY_LEVEL,
        CMD_GET_VOLUME_LEVEL,
        CMD_GET_MUTE_STATE,
        CMD_GET_EQ_STATE,
        CMD_GET_PAIRED_DEVICE_NAME,
        CMD_GET_CHARGE_STATUS,
        CMD_GET_TWS_STATUS,
        CMD_GET_TWS_MODE,
        CMD_SET_VOICE_PROMPT,
        CMD_SET_TONE_PROMPT,
        CMD_SET_SILENT_PROMPT,
        CMD_SET_POWER_ON,
        CMD_SET_POWER_OFF,
        CMD_SET_SURROUND_SOUND_STATE_ON,
        CMD_SET_SURROUND_SOUND_STATE_OFF,
        CMD_SET_MUTE_STATE,
        CMD_SET_TURBO_STATE_ON,
        CMD_SET_TURBO_STATE_OFF,
        CMD_SET_VOLUME_UP,
        CMD_SET_VOLUME_DOWN,
        CMD_SET_TWS_ON,
        CMD_SET_TWS_OFF,
        CMD_GET_SOURCE,
        CMD_SET_SYNC_MODE,
        CMD_SET_STEREO_MODE,
        CMD_SET_INFO_SYNC,
        CMD_SET_VOLUME,
        CMD_SET_LANGUAGE,
        CMD_SET_PERFORMANCE_MODE
    }

    public enum DEVICE_STATE {
        READ,
        WRITE,
        CONNECTED,
        DISCONNECTED
    }

    public enum MODIFIED_STATE {
        BATTERY,
        VOLUME,
        MUTE,
        EQ_STATE,
        POWER,
        SPEAKER_NAME,
        CHARGING,
        VOICE_PROMPT,
        TWS_STATE,
        TWS_MODE,
        INPUT_SOURCE,
        LANGUAGE,
        PERFORMANCE_MODE
    }

    public enum VENDOR_TYPE {
        CSR,
        NONE
    }

    public enum SKIN_COLOR {
        BLACK,
        WHITE
    }

    public enum POWER_SOURCE {
        POWER_SOURCE_BATTERY,
        POWER_SOURCE_CHARGING,
    }

    public enum VOICE_PROMPT {
        VOICE,
        TONE,
        SILENT
    }

    public enum TWS_STATUS {
        OFF,
        CONNECTION,
        CONNECTED,
    }

    public enum TWS_MODE {
        SYNC,
        STEREO,
    }

    /**
     * Delay in milliseconds that SplashActivity passes to Handler.postDelayed before opening the
     * remote screen.
     */
    public static final int LAUNCH_DELAY = 1000;

    /**
     * Each skin carries a numeric code returned by getColor: 0 for BLACK and 1 for WHITE. The code
     * is a small index, not an ARGB color value.
     */
    public enum SKIN {

        BLACK(0),
        WHITE(1);

        int color;

        SKIN(int color) {
            this.color = color;
        }

        public int getColor() {
            return color;
        }
    }

    public enum TURBO_SPEAKER_TYPE {
        STEREO,
        REPEATER,
        NONE
    }

}
