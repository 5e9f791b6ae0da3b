/*
 * Static helpers that turn app settings and device command values into display values: the skin
 * enum into a color, the stored skin into a white-theme flag, a volume position into a command
 * byte, and a language command byte into a localized name. They keep no state of their own.
 * isThemeWhite reads the shared preference singleton, isBlueToothOn queries the default adapter,
 * and the methods taking a Context resolve resources through it.
 */
package com.GalteTix.RivaS.utility;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.GalteTix.RivaS.ApplicationConstants;
import com.GalteTix.RivaS.R;
import com.GalteTix.RivaS.managers.SharedPreferenceManager;
import com.GalteTix.RivaS.models.DeviceStateModel;

public class AppUtility {

    /**
     * Only WHITE selects the white skin color; every other value, null included, falls through to
     * the black skin color.
     */
    public static int getColor(ApplicationConstants.SKIN_COLOR appSkinColor){

        if(appSkinColor == ApplicationConstants.SKIN_COLOR.WHITE)
            return ApplicationConstants.SKIN.WHITE.getColor();
        else
            return  ApplicationConstants.SKIN.BLACK.getColor();
    }

    public static boolean isThemeWhite(){
       // The stored skin is read again on each call, so nothing is cached here.
       return SharedPreferenceManager.getSharedInstance().getAppSkinColor() == ApplicationConstants.SKIN_COLOR.WHITE;
    }

    /**
     * Only batteryImage and chargeText are changed: the battery view's background becomes
     * batteryImageId and the text takes the color state list resource colorId.
     */
    public  static void setChargeProgress(Context context,ImageView chargeImage, DeviceStateModel device, int colorId, int chargeImageId, ImageView batteryImage, TextView chargeText, int batteryImageId){

        batteryImage.setBackgroundResource(batteryImageId);
        chargeText.setTextColor(context.getResources().getColorStateList(colorId));

    }
    /**
     * Method to check if Bluetooth is ON or OFF.
     * @return true if Bluetooth is ON, false if it's OFF or the device has no adapter.
     */
    public static boolean isBlueToothOn(){
        final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The null check comes first, so a device with no Bluetooth adapter returns false instead
        // of calling isEnabled on null.
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    /**
     * Positions 1 to 9 map to themselves and 10 to 16 map to position plus 6, so 10 gives 16 and
     * 16 gives 22; any other position, such as 0 or 17, leaves value at 0.
     */
    public static byte getByteCodeForVolume(int position){
        int value = 0;
        switch (position){
            case 1:
                value = 1;
                break;
            case 2:
                value = 2;
                break;
            case 3:
                value = 3;
                break;
            case 4:
                value = 4;
                break;
            case 5:
                value = 5;
                break;
            case 6:
                value = 6;
                break;
            case 7:
                value = 7;
                break;
            case 8:
                value = 8;
                break;
            case 9:
                value = 9;
                break;
            case 10:
                value = 16;
                break;
            case 11:
                value = 17;
                break;
            case 12:
                value = 18;
                break;
            case 13:
                value = 19;
                break;
            case 14:
                value = 20;
                break;
            case 15:
                value = 21;
                break;
            case 16:
                value = 22;
                break;
        }
        // The largest value, 22, fits in a byte, so the cast never changes the number.
        return (byte) value;
    }
    static public String getLanguageFromCommand(Context context,byte cmd){
        String lang;
        // Each case label must be a constant that fits in a byte for this switch to compile; any
        // command not listed falls back to the English name.
        switch (cmd){
            case ApplicationConstants.LANGUAGE_COMMAND_ENGLISH:
                lang = context.getResources().getString(R.string.lang_english);
                break;
            case ApplicationConstants.LANGUAGE_COMMAND_CHINESE:
                lang= context.getResources().getString(R.string.lang_simplified_chinese);
                break;
            case ApplicationConstants.LANGUAGE_COMMAND_FRENCH:
                lang= context.getResources().getString(R.string.lang_french);
                break;
            case ApplicationConstants.LANGUAGE_COMMAND_GERMAN:
                lang= context.getResources().getString(R.string.lang_german);
                break;
            case ApplicationConstants.LANGUAGE_COMMAND_ITALIAN:
                lang= context.getResources().getString(R.string.lang_italian);
                break;
            case ApplicationConstants.LANGUAGE_COMMAND_JAPANESE:
                lang= context.getResources().getString(R.string.lang_japanese);
                break;
            case ApplicationConstants.LANGUAGE_COMMAND_PORTUGUESE:
                lang= context.getResources().getString(R.string.lang_portuguese);
                break;
            case ApplicationConstants.LANGUAGE_COMMAND_SPANISH:
                lang= context.getResources().getString(R.string.lang_spanish);
                break;
            default:
                lang= context.getResources().getString(R.string.lang_english);
                break;
        }
        return lang;
    }
}
