/*
 * Turns command requests into the speaker's byte packets and hands them to SPPManager. The
 * singleton subscribes to RequestCommandObserver when first created, so any COMMAND posted there
 * reaches update. update passes it to generateCommand, which maps it to an array whose first byte
 * selects the function and whose later bytes carry the argument. The application context, set at
 * startup, is needed only by the language command.
 */
package com.GalteTix.RivaS.managers;

import android.content.Context;

import com.GalteTix.RivaS.ApplicationConstants;
import com.GalteTix.RivaS.ApplicationDelegate;
import com.GalteTix.RivaS.observers.RequestCommandObserver;
import com.GalteTix.RivaS.utility.AppUtility;

import java.util.Observable;
import java.util.Observer;

public class CommandGenerator implements Observer {

    private static CommandGenerator instance;
    private Context mApplicationContext;

    /**
     * Subscribing in the constructor means requests are heard only once getSharedInstance has been
     * called, which ApplicationDelegate does at launch.
     */
    private CommandGenerator() {
        addObservers();
    }

    public static CommandGenerator getSharedInstance() {
        if (instance == null) {
            instance = new CommandGenerator();
        }
        return instance;
    }

    public void setApplicationContext(Context mApplicationContext) {
        this.mApplicationContext = mApplicationContext;
    }

    /**
     * Method to add observers w.r.t. Command Generator.
     */
    private void addObservers() {
        RequestCommandObserver.getSharedInstance().addObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data != null) {
            if (observable instanceof RequestCommandObserver) {
                // Null payloads are ignored, and any non-COMMAND payload throws ClassCastException
                // here.
                ApplicationConstants.COMMAND command = (ApplicationConstants.COMMAND) data;
                generateCommand(command);
            }
        }
    }

    private void generateCommand(ApplicationConstants.COMMAND command) {
        // Stays null for every command without a case below, so nothing is sent for those.
        byte[] byteToSend = null;
        switch (command) {
            case CMD_SET_POWER_ON: {
                // Power packet: opcode 0x00, followed by 0x01 for on or 0x00 for off.
                byteToSend = new byte[]{0x00, 0x01};
                break;
            }
            case CMD_SET_POWER_OFF: {
                byteToSend = new byte[]{0x00, 0x00};
                break;
            }

            case CMD_SET_VOLUME_DOWN: {
                // Volume packet: opcode 0x01, then 0x31 for down or 0x30 for up, then a byte
                // derived by AppUtility from the volumeLevel currently stored in the shared device
                // state model.
                byteToSend = new byte[]{0x01, 0x31, AppUtility.getByteCodeForVolume(ApplicationDelegate.getDeviceStateModel().volumeLevel)};
                break;
            }
            case CMD_SET_VOLUME_UP: {
                byteToSend = new byte[]{0x01, 0x30, AppUtility.getByteCodeForVolume(ApplicationDelegate.getDeviceStateModel().volumeLevel)};
                break;
            }

            case CMD_SET_MUTE_STATE: {
                // The mute packet is fixed and carries no on/off argument.
                byteToSend = new byte[]{0x02, 0x00};
                break;
            }

            case CMD_SET_SURROUND_SOUND_STATE_ON: {
                // Surround packet: opcode 0x03, followed by 0x00 for ON and 0x01 for OFF, which is
                // the reverse of the power packet's on/off values.
                byteToSend = new byte[]{0x03, 0x00};
                break;
            }

            case CMD_SET_SURROUND_SOUND_STATE_OFF: {
                byteToSend = new byte[]{0x03, 0x01};
                break;
            }

            case CMD_SET_VOICE_PROMPT: {
                // Prompt packet: opcode 0x05, followed by 0x01 for voice, 0x02 for tone or 0x03
                // for silent.
                byteToSend = new byte[]{0x05, 0x01};
                break;
            }
            case CMD_SET_SILENT_PROMPT: {
                byteToSend = new byte[]{0x05, 0x03};
                break;
            }
            case CMD_SET_TONE_PROMPT: {
                byteToSend = new byte[]{0x05, 0x02};
                break;
            }

            case CMD_SET_LANGUAGE: {
                // The second byte comes from LanguageManager using the stored context, so
                // setApplicationContext must run before the first language request.
                byteToSend = new byte[]{ApplicationConstants.LANGUAGE_SET_COMMAND, LanguageManager.getSharedInstance().getLanguageCode(mApplicationContext)};
                break;
            }

            case CMD_SET_PERFORMANCE_MODE: {
                // One-byte packet with no argument.
                byteToSend = new byte[]{ApplicationConstants.POWER_MODE_SET_COMMAND};
                break;
            }
        }

        // Every array built above is non-empty, so in practice only the null case, an unmapped
        // command, skips sending.
        if (byteToSend != null && byteToSend.length > 0) {
            SPPManager.getSharedInstance().sendCommand(byteToSend);
        }
    }
}
