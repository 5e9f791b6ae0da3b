/*
 * Tests the language dialog. On first start it appears without a close button. A choice is saved,
 * retranslates the screen and the sliding menu, and leads on to the device picker; once linked, it
 * reaches the speaker as a frame after a status packet. Opened from Settings, the dialog has a
 * close button and a mark on the saved language.
 */
package com.GalteTix.RivaS;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.GalteTix.RivaS.managers.SharedPreferenceManager;
import com.GalteTix.RivaS.remote.RemoteFragmentActivity;

import org.junit.Test;

public class LanguageTest extends RemoteTestCase {

    @Test
    public void firstStartAsksForALanguageThenLocalisesAndOpensThePicker() throws Exception {
        RemoteFragmentActivity remote = openRemote();
        // On first start the language list is the dialog already showing, before any tap.
        Dialog languages = shownDialog();
        assertEquals(View.GONE, languages.findViewById(R.id.close_button).getVisibility());

        chooseLanguage("Deutsch");

        assertEquals("Deutsch", SharedPreferenceManager.getSharedInstance().getSelectedLanguage());
        assertEquals("LAUTSTÄRKE", text(remote, R.id.volume_textview));
        View menu = remote.getSlidingMenu();
        assertEquals("Einstellungen", text(menu, R.id.setting_header_textview));
        assertEquals("Stimme", text(menu, R.id.voice_radiobutton));
        assertEquals("Deutsch", text(menu, R.id.language_name_text_view));

        // The picker opens, and the speaker gets the language once it is linked.
        pick(remote, openPicker(remote), speaker);
        speakerSends(statusPacket());
        // 0x08 is the language frame's first byte, as in CommandFramesTest. The second byte is
        // 0x04 for Deutsch, where English gave 0x01 there.
        assertArrayEquals(new byte[]{0x08, 0x04}, sentToSpeaker());
    }

    @Test
    public void settingsLanguageReopensTheListWithCloseAndACheckOnTheSavedOne() throws Exception {
        RemoteFragmentActivity remote = openRemote();
        chooseLanguage("Français");
        remote.onSettingsButtonClick(null);
        tap(remote.getSlidingMenu().findViewById(R.id.language_layout));

        Dialog languages = shownDialog();
        assertEquals("Choisir la langue", text(languages.getWindow().getDecorView(), R.id.dialog_header_textview));
        assertEquals(View.VISIBLE, languages.findViewById(R.id.close_button).getVisibility());
        ListView list = (ListView) languages.findViewById(R.id.language_list);
        // Every row is checked: only the saved language's mark is VISIBLE. The others are
        // INVISIBLE rather than GONE, so each row keeps the mark's space.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            boolean saved = "Français".equals(list.getAdapter().getItem(i));
            assertEquals(saved ? View.VISIBLE : View.INVISIBLE,
                    row.findViewById(R.id.selected_language_image_view).getVisibility());
        }
        tap(languages.findViewById(R.id.close_button));
        assertEquals(false, languages.isShowing());
    }
}
