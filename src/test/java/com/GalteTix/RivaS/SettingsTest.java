/*
 * Tests the remote screen's sliding settings menu. It covers opening and closing the menu, and
 * prompt choices sent to the speaker and mirrored back from its status packets. It also covers the
 * white skin, applied to screen and menu and kept across restarts, the localised TWS and
 * general-info dialogs, the version label and the saved speaker name. Screen checks compare which
 * drawable resource a background was made from, not pixels.
 */
package com.GalteTix.RivaS;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.GalteTix.RivaS.lib.SlidingMenu;
import com.GalteTix.RivaS.managers.SharedPreferenceManager;
import com.GalteTix.RivaS.remote.RemoteFragmentActivity;

import org.junit.Test;

public class SettingsTest extends RemoteTestCase {

    private static RadioButton radio(View menu, int id) {
        return (RadioButton) menu.findViewById(id);
    }

    /**
     * Robolectric's drawable shadow records the resource id the drawable was created from, so this
     * names the image behind the view.
     */
    private static int backgroundImage(RemoteFragmentActivity remote, int id) {
        return shadowOf(remote.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void theSettingsButtonOpensTheMenuAndATapOnTheContentStripClosesIt() {
        RemoteFragmentActivity remote = openRemote();
        chooseLanguage("English");
        SlidingMenu menu = remote.getSlidingMenu();
        tap(remote.findViewById(R.id.settings_button));
        assertTrue(menu.isMenuShowing());

        // Half the sliding_menu_offset, vertically centred, puts the touch in the strip the open
        // menu leaves uncovered. A down then an up there must close the menu.
        int offset = remote.getResources().getDimensionPixelSize(R.dimen.sliding_menu_offset);
        VolumeTest.touch(menu, MotionEvent.ACTION_DOWN, offset / 2f, menu.getHeight() / 2f);
        VolumeTest.touch(menu, MotionEvent.ACTION_UP, offset / 2f, menu.getHeight() / 2f);
        assertFalse(menu.isMenuShowing());
    }

    @Test
    public void promptsSendTheirFramesAndTheCheckFollowsTheSpeaker() throws Exception {
        RemoteFragmentActivity remote = openConnectedRemote();
        speakerSends(statusPacket());
        // Drains earlier writes, so the next assertion holds only the three prompt frames.
        sentToSpeaker();
        View menu = remote.getSlidingMenu();
        remote.onSettingsButtonClick(null);

        // No drain between the taps, so their frames arrive back to back in tap order.
        tap(menu.findViewById(R.id.voice_radiobutton));
        tap(menu.findViewById(R.id.tone_radiobutton));
        tap(menu.findViewById(R.id.silent_radiobutton));
        assertArrayEquals(new byte[]{0x05, 0x01, 0x05, 0x02, 0x05, 0x03}, sentToSpeaker());

        // After a packet with index 11 set to 3, silent must be checked, matching 0x03 as the
        // silent frame's second byte. The radios follow the packet, not the last tap.
        speakerSends(statusPacket(11, 3));
        assertTrue(radio(menu, R.id.silent_radiobutton).isChecked());
        assertFalse(radio(menu, R.id.voice_radiobutton).isChecked());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.silent_checkmark_imageview).getVisibility());
    }

    @Test
    public void theWhiteSkinRestylesScreenAndMenuAndIsKeptForTheNextStart() {
        RemoteFragmentActivity remote = openRemote();
        chooseLanguage("English");
        View menu = remote.getSlidingMenu();
        // The dark default background before any skin is chosen.
        assertEquals(R.drawable.background, backgroundImage(remote, R.id.remote_center_layout));
        remote.onSettingsButtonClick(null);

        tap(menu.findViewById(R.id.white_skin_radiobutton));

        assertEquals(R.drawable.white_background, backgroundImage(remote, R.id.remote_center_layout));
        assertEquals(R.drawable.white_minus_icon, backgroundImage(remote, R.id.decrease_volume_button));
        // The menu's background must be a ColorDrawable, or the cast fails.
        assertEquals(remote.getResources().getColor(R.color.white_setting_stripe),
                ((ColorDrawable) menu.getBackground()).getColor());
        assertEquals(remote.getResources().getColor(R.color.white_setting),
                ((TextView) menu.findViewById(R.id.tws_textview)).getCurrentTextColor());
        assertTrue(radio(menu, R.id.white_skin_radiobutton).isChecked());
        assertFalse(radio(menu, R.id.black_skin_radiobutton).isChecked());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.white_skin_check_mark_image_view).getVisibility());

        // A fresh remote activity must show the white skin, so it has to come from saved state.
        close(remote);
        RemoteFragmentActivity again = openRemote();
        assertEquals(R.drawable.white_background, backgroundImage(again, R.id.remote_center_layout));
        assertTrue(radio(again.getSlidingMenu(), R.id.white_skin_radiobutton).isChecked());
    }

    @Test
    public void trueWirelessAndGeneralInfoOpenTheirLocalisedDialogs() {
        RemoteFragmentActivity remote = openRemote();
        chooseLanguage("日本語");
        View menu = remote.getSlidingMenu();
        remote.onSettingsButtonClick(null);

        tap(menu.findViewById(R.id.tws_layout));
        Dialog tws = shownDialog();
        assertEquals("トゥルーワイヤレスのペアリング", text(tws.getWindow().getDecorView(), R.id.dialog_header_textview));
        // Long texts are compared with their string resources rather than literals.
        assertEquals(remote.getString(R.string.ja_tws_wait_text),
                text(tws.getWindow().getDecorView(), R.id.instruction_textview_six));
        tap(tws.findViewById(R.id.close_button));
        assertFalse(tws.isShowing());

        // The TWS dialog is closed, so shownDialog now returns the info dialog as the latest
        // showing one.
        tap(menu.findViewById(R.id.general_info_layout));
        Dialog info = shownDialog();
        assertEquals("一般情報", text(info.getWindow().getDecorView(), R.id.dialog_header_textview));
        assertEquals(remote.getString(R.string.ja_general_info_text),
                text(info.getWindow().getDecorView(), R.id.instruction_textview));
    }

    @Test
    public void theMenuShowsTheVersionAndSavesAnEditedSpeakerName() throws Exception {
        RemoteFragmentActivity remote = openRemote();
        chooseLanguage("English");
        View menu = remote.getSlidingMenu();
        String versionName = remote.getPackageManager().getPackageInfo(remote.getPackageName(), 0).versionName;
        assertEquals(versionName, text(menu, R.id.version_number));

        EditText name = (EditText) menu.findViewById(R.id.speaker_name_edittext);
        name.setText("Patio");
        // The name is committed only through the DONE editor action, with no key events.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        close(remote);

        SharedPreferenceManager.getSharedInstance().initiateSharedPreferences(remote.getApplicationContext());
        assertEquals("Patio", SharedPreferenceManager.getSharedInstance().getSpeakerName());
        RemoteFragmentActivity again = openRemote();
        // Given null, setSpeakerName shows the saved name, so "Patio" appears on the new screen.
        again.setSpeakerName(null);
        assertEquals("Patio", text(again, R.id.speaker_name));
    }
}
