/*
 * Stores the speaker's address and name, the skin and the language as strings in one private
 * preferences file, using a single shared instance. Every accessor goes through sharedPreferences,
 * which is only set by initiateSharedPreferences, so before that call each getter and setter
 * throws NullPointerException.
 */
package com.GalteTix.RivaS.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.GalteTix.RivaS.ApplicationConstants;

/**
 * Keeps the speaker's address and name, the skin and the chosen language across restarts.
 * initiateSharedPreferences must run before any getter or setter.
 */
public class SharedPreferenceManager {

    private static final String PREFERENCES_NAME = "RivaSPreferences";
    private static final String SPEAKER_MAC_ADDRESS = "speaker_mac_address";
    private static final String SPEAKER_NAME = "speaker_name";
    private static final String APP_SKIN_COLOR = "app_skin_color";
    private static final String SELECTED_LANGUAGE = "selected_language";

    private static SharedPreferenceManager instance;
    private SharedPreferences sharedPreferences;

    public static SharedPreferenceManager getSharedInstance() {
        if (instance == null) {
            // Created lazily on the first call; all callers share this one object and its
            // preferences.
            instance = new SharedPreferenceManager();
        }
        return instance;
    }

    public void initiateSharedPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void setSpeakerMacAddress(String macAddress) {
        // apply saves to disk in the background, but a getter called right after already sees the
        // new value.
        sharedPreferences.edit().putString(SPEAKER_MAC_ADDRESS, macAddress).apply();
    }

    public String getSpeakerMacAddress() {
        // Null until an address has been saved.
        return sharedPreferences.getString(SPEAKER_MAC_ADDRESS, null);
    }

    public void setSpeakerName(String speakerName) {
        sharedPreferences.edit().putString(SPEAKER_NAME, speakerName).apply();
    }

    public String getSpeakerName() {
        return sharedPreferences.getString(SPEAKER_NAME, null);
    }

    /**
     * Black until a skin is saved.
     */
    public void setAppSkinColor(ApplicationConstants.SKIN_COLOR skinColor) {
        // The skin is stored by its enum constant name, so renaming a constant breaks the value
        // that was saved under the old name.
        sharedPreferences.edit().putString(APP_SKIN_COLOR, skinColor.name()).apply();
    }

    public ApplicationConstants.SKIN_COLOR getAppSkinColor() {
        // valueOf throws IllegalArgumentException when the stored name matches no constant; with
        // nothing stored it falls back to BLACK.
        return ApplicationConstants.SKIN_COLOR.valueOf(
                sharedPreferences.getString(APP_SKIN_COLOR, ApplicationConstants.SKIN_COLOR.BLACK.name()));
    }

    public void setSelectedLanguageName(String languageName) {
        sharedPreferences.edit().putString(SELECTED_LANGUAGE, languageName).apply();
    }

    /**
     * Null until a language is chosen.
     */
    public String getSelectedLanguage() {
        return sharedPreferences.getString(SELECTED_LANGUAGE, null);
    }
}
