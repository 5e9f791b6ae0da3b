package com.GalteTix.RivaS.managers;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.GalteTix.RivaS.R;
import com.GalteTix.RivaS.RemoteTestCase;
import com.GalteTix.RivaS.remote.RemoteFragmentActivity;

import org.junit.Test;

/**
 * Selects each of the nine languages by storing its name as a preference and then applying it. It
 * checks the numeric code and the words that language puts on the menu, on the volume label, in
 * the connecting message and in the USB dialog title. The string tables run in the same order as
 * NAMES, so index i describes one language in each.
 */
public class LanguageManagerTest extends RemoteTestCase {

    private static final int[] NAMES = {R.string.lang_english, R.string.lang_german, R.string.lang_french,
            R.string.lang_italian, R.string.lang_japanese, R.string.lang_portuguese, R.string.lang_spanish,
            R.string.lang_simplified_chinese, R.string.lang_traditional_chinese};
    /**
     * Both Chinese variants share code 2. Before any choice, and for a name not in the list, the
     * code is 0.
     */
    private static final byte[] CODES = {1, 4, 3, 5, 6, 7, 8, 2, 2};
    private static final int[] SETTINGS = {R.string.en_settings, R.string.de_settings, R.string.fr_settings,
            R.string.it_settings, R.string.ja_settings, R.string.pt_settings, R.string.es_settings,
            R.string.zh_cn_settings, R.string.zh_tw_settings};
    private static final int[] VOLUME = {R.string.en_volume_text, R.string.de_volume_text, R.string.fr_volume_text,
            R.string.it_volume_text, R.string.ja_volume_text, R.string.pt_volume_text, R.string.es_volume_text,
            R.string.zh_cn_volume_text, R.string.zh_tw_volume_text};
    private static final int[] CONNECTING = {R.string.en_connecting_message, R.string.de_connecting_message,
            R.string.fr_connecting_message, R.string.it_connecting_message, R.string.ja_connecting_message,
            R.string.pt_connecting_message, R.string.es_connecting_message, R.string.zh_cn_connecting_message,
            R.string.zh_tw_connecting_message};
    private static final int[] USB_TITLE = {R.string.en_input_source_dialog_title,
            R.string.de_input_source_dialog_title, R.string.fr_input_source_dialog_title,
            R.string.it_input_source_dialog_title, R.string.ja_input_source_dialog_title,
            R.string.pt_input_source_dialog_title, R.string.es_input_source_dialog_title,
            R.string.zh_cn_input_source_dialog_title, R.string.zh_tw_input_source_dialog_title};

    @Test
    public void eachLanguageHasItsCodeAndItsOwnWords() {
        RemoteFragmentActivity remote = openRemote();
        LanguageManager languages = LanguageManager.getSharedInstance();
        SharedPreferenceManager preferences = SharedPreferenceManager.getSharedInstance();
        // The settings header and the language label live in the sliding menu; the volume label is
        // on the main screen.
        View menu = remote.getSlidingMenu();
        assertEquals(0, languages.getLanguageCode(remote));

        for (int i = 0; i < NAMES.length; i++) {
            String name = remote.getString(NAMES[i]);
            // The preference is stored before setLanguage because getLanguageCode reads it. The
            // end of the test shows this: only the preference changes there.
            preferences.setSelectedLanguageName(name);
            languages.setLanguage(remote, name);
            // The language name doubles as the failure message, so a failing check names its
            // language.
            assertEquals(name, CODES[i], languages.getLanguageCode(remote));
            assertEquals(name, remote.getString(SETTINGS[i]), text(menu, R.id.setting_header_textview));
            assertEquals(name, name, text(menu, R.id.language_name_text_view));
            assertEquals(name, remote.getString(VOLUME[i]), text(remote, R.id.volume_textview));
            assertEquals(name, remote.getString(CONNECTING[i]), languages.getConnectingLoaderMessage(remote));
            assertEquals(name, remote.getString(USB_TITLE[i]), languages.getInputSourceDialogTitle(remote));
        }

        // Only the stored name changes here, with no setLanguage call, yet the code falls from 2
        // to 0 and the connecting message returns to English.
        preferences.setSelectedLanguageName("Klingon");
        assertEquals(0, languages.getLanguageCode(remote));
        assertEquals(remote.getString(R.string.en_connecting_message), languages.getConnectingLoaderMessage(remote));
    }
}
