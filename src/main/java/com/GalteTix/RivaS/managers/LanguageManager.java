/*
 * Applies the chosen display language to the remote screen, its sliding settings menu and several
 * dialogs. It does this by picking language-prefixed string resources by hand (en_, zh_tw_,
 * zh_cn_, fr_, de_, it_, ja_, pt_, es_) instead of relying on the platform locale. A language is
 * identified by its display name: every lookup compares the selection with the lang_* resource
 * strings using equals, so the value must match one of those strings exactly. setLanguage takes
 * the language as an argument. The dialog helpers, getLanguageCode and the message getters instead
 * read the current selection from SharedPreferenceManager on each call. All texts fall back to
 * English when the selection matches none of the nine known names.
 */
package com.GalteTix.RivaS.managers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.GalteTix.RivaS.ApplicationConstants;
import com.GalteTix.RivaS.ApplicationDelegate;
import com.GalteTix.RivaS.R;
import com.GalteTix.RivaS.lib.SlidingMenu;
import com.GalteTix.RivaS.models.DeviceStateModel;
import com.GalteTix.RivaS.remote.RemoteFragmentActivity;
import com.GalteTix.RivaS.utility.AppUtility;
import com.ralsavik.textview.LHTTextView;

import java.util.ArrayList;

/**
*
* This is the manager class for Language.
*
*/
public class LanguageManager {

	/**
	 * Lazily created single instance returned by getSharedInstance. The class has no other fields,
	 * so every method works only from its arguments and the selection that SharedPreferenceManager
	 * returns.
	 */
	private static LanguageManager languageManager;

	/**
	 * This static method provides singleton instance for the
	 * {@link LanguageManager} class This method would ensure that, this class
	 * has only one instance with global access. <br>
	 *
	 * @return Instance of the {@link LanguageManager} class.
	 */
	public static LanguageManager getSharedInstance() {

		// Created on the first request. Later calls return the same object, so every caller shares
		// one manager.
		if (languageManager == null) {

			languageManager = new LanguageManager();

		}
		// Returns the same instance on every call after the first.
		return languageManager;
	}

	/**
	 * Relabels the main view's volume label and the sliding menu in the given language. The
	 * language is a display name such as the value of R.string.lang_french. The context must be
	 * the RemoteFragmentActivity that owns those views, because each variant casts it to both
	 * Activity and RemoteFragmentActivity. Unlike the dialog helpers, this method does not read
	 * the stored selection, so the caller chooses what to show.
	 */
	public void setLanguage(Context context, String language) {
		// Null, empty or whitespace-only input is treated as English. For example, "  " trims to
		// "" and takes this branch. The trim is used only for this emptiness test, not for the
		// comparisons below.
		if (language == null || language.trim().isEmpty() || context.getString(R.string.lang_english).equals(language)) {
			setEnglishLanguage(context);	
		} else if (context.getString(R.string.lang_traditional_chinese).equals(language)) {
			setTraditionalChineseLanguage(context);
		} else if (context.getString(R.string.lang_simplified_chinese).equals(language)) {
			setSimplifiedChineseLanguage(context);
		} else if (context.getString(R.string.lang_french).equals(language)) {
			setFrenchLanguage(context);
		} else if (context.getString(R.string.lang_german).equals(language)) {
			setGermanLanguage(context);
		} else if (context.getString(R.string.lang_italian).equals(language)) {
			setItalianLanguage(context);
		} else if (context.getString(R.string.lang_japanese).equals(language)) {
			setJapaneseLanguage(context);
		} else if (context.getString(R.string.lang_portuguese).equals(language)) {
			setPortugueseLanguage(context);
		} else if (context.getString(R.string.lang_spanish).equals(language)) {
			setSpanishLanguage(context);
		} else {
			// Any unrecognized name relabels everything in English, so the views always receive a
			// complete set of texts from one language.
			setEnglishLanguage(context);
		}
		
	}

	/**
	 * Sets the English texts. Each per-language method below works in two phases. First it sets
	 * the volume label on the main view, whose text and color depend on device power mode and
	 * theme. Then it sets the fixed labels inside the sliding menu.
	 */
	private void setEnglishLanguage(Context context) {
		
		// The activity's findViewById returns null when main_layout is not part of its current
		// content view. In that case only this first phase is skipped and the menu is still
		// relabeled.
		View mainView = ((Activity) context).findViewById(R.id.main_layout);
		
		// The volume_textview lookup below is cast and used directly, so whenever main_layout
		// exists it must contain an LHTTextView with that id.
		if(mainView != null){
			// The shared device state can be null. That case is handled like power mode off and
			// shows the plain volume text.
			DeviceStateModel deviceStateModel = ApplicationDelegate.getDeviceStateModel();
			
			// volume textview
			LHTTextView volumeTextView = (LHTTextView) mainView.findViewById(R.id.volume_textview);
			
			// With power mode on, the "plus" volume text is shown in the turbo color. For example,
			// power mode on with the white theme gives en_volume_text_plus colored
			// white_riva_turbo_x; with the other theme the color is riva_turbo_x.
			if(deviceStateModel != null && deviceStateModel.isPowerModeOn){
				volumeTextView.setText(context.getString(R.string.en_volume_text_plus));
				
				// The theme check is repeated in both branches so that the color matches the
				// current skin. The white theme uses the white_ variant of each color.
				if(AppUtility.isThemeWhite()){
					volumeTextView.setTextColor(context.getResources().getColor(R.color.white_riva_turbo_x));
				}
				else{
					volumeTextView.setTextColor(context.getResources().getColor(R.color.riva_turbo_x));
				}
			}
			else {
				// Power mode off, or no device state at all, shows the plain volume text in the
				// volume color pair.
				volumeTextView.setText(context.getString(R.string.en_volume_text));
				
				if(AppUtility.isThemeWhite()){
					volumeTextView.setTextColor(context.getResources().getColor(R.color.white_volume));
				}
				else{
					volumeTextView.setTextColor(context.getResources().getColor(R.color.volume));
				}
			}
		}
		
		// This cast holds only when context is a RemoteFragmentActivity. Any other Activity throws
		// ClassCastException here, after the volume label may already have been changed.
		RemoteFragmentActivity fragmentActivity = (RemoteFragmentActivity) context;
		SlidingMenu slidingMenu = fragmentActivity.getSlidingMenu();
		
		// getSlidingMenu can return null. In that case only the volume label changes.
		if(slidingMenu != null){
			// Each helper call finds the view by id inside the menu and sets a string resource on
			// it. The found view is cast and used directly, so each id must exist in the menu as
			// the expected widget type.
			setTextForLHTTextView(slidingMenu, R.id.setting_header_textview, R.string.en_settings);
			setTextForLHTTextView(slidingMenu, R.id.version_number_textview, R.string.en_version);
			setTextForLHTTextView(slidingMenu, R.id.speaker_name_textview, R.string.en_speaker_name);
			setTextForLHTTextView(slidingMenu, R.id.skin_row_textview, R.string.en_skin_title);
			setTextForLHTTextView(slidingMenu, R.id.tws_textview, R.string.en_true_wireless);
			setTextForLHTTextView(slidingMenu, R.id.audio_prompts_header_textview, R.string.en_audio_prompts);
			setTextForLHTTextView(slidingMenu, R.id.general_info_textview, R.string.en_general_info);
			setTextForLHTTextView(slidingMenu, R.id.language_title_textview, R.string.en_language);
			
			// The language row shows lang_english, the same display string setLanguage matched, so
			// the label spells the name exactly as the comparisons expect.
			setTextForLHTTextView(slidingMenu, R.id.language_name_text_view, R.string.lang_english);
			
			// Skin choice labels. Only the texts change here; the radio buttons' checked state is
			// left as it is.
			setRadioButtonText(slidingMenu, R.id.black_skin_radiobutton, R.string.en_black);
			setRadioButtonText(slidingMenu, R.id.white_skin_radiobutton, R.string.en_white);
			
			// Audio prompt mode labels for the voice, tones and silent choices.
			setRadioButtonText(slidingMenu, R.id.voice_radiobutton, R.string.en_voice_text);
			setRadioButtonText(slidingMenu, R.id.tone_radiobutton, R.string.en_tones_text);
			setRadioButtonText(slidingMenu, R.id.silent_radiobutton, R.string.en_silent_text);
		}
	}
	
	/**
	 * Traditional Chinese version of the same relabeling, using zh_tw_ resources. The volume
	 * colors depend only on power mode and theme, not on language, so the color branches here
	 * match the English ones exactly.
	 */
	private void setTraditionalChineseLanguage(Context context) {
		
		// As in every variant, a missing main_layout skips only the volume label.
		View mainView = ((Activity) context).findViewById(R.id.main_layout);
		
		if(mainView != null){
			DeviceStateModel deviceStateModel = ApplicationDelegate.getDeviceStateModel();
			
			// volume textview
			LHTTextView volumeTextView = (LHTTextView) mainView.findViewById(R.id.volume_textview);
			
			// The same null-safe test as in the English method: a missing device state shows the
			// plain zh_tw_ volume text.
			if(deviceStateModel != null && deviceStateModel.isPowerModeOn){
				volumeTextView.setText(context.getString(R.string.zh_tw_volume_text_plus));
				
				if(AppUtility.isThemeWhite()){
					volumeTextView.setTextColor(context.getResources().getColor(R.color.white_riva_turbo_x));
				}
				else{
					volumeTextView.setTextColor(context.getResources().getColor(R.color.riva_turbo_x));
				}
			}
			else {
				volumeTextView.setText(context.getString(R.string.zh_tw_volume_text));
				
				if(AppUtility.isThemeWhite()){
					volumeTextView.setTextColor(context.getResources().getColor(R.color.white_volume));
				}
				else{
					volumeTextView.setTextColor(context.getResources().getColor(R.color.volume));
				}
			}
		}
		
		// Same cast requirement as in the English method: context must be a
		// RemoteFragmentActivity.
		RemoteFragmentActivity fragmentActivity = (RemoteFragmentActivity) context;
		SlidingMenu slidingMenu = fragmentActivity.getSlidingMenu();
		
		if(slidingMenu != null){
			setTextForLHTTextView(slidingMenu, R.id.setting_header_textview, R.string.zh_tw_settings);
			setTextForLHTTextView(slidingMenu, R.id.version_number_textview, R.string.zh_tw_version);
			setTextForLHTTextView(slidingMenu, R.id.speaker_name_textview, R.string.zh_tw_speaker_name);
			setTextForLHTTextView(slidingMenu, R.id.skin_row_textview, R.string.zh_tw_skin_title);
			setTextForLHTTextView(slidingMenu, R.id.tws_textview, R.string.zh_tw_true_wireless);
			setTextForLHTTextView(slidingMenu, R.id.audio_prompts_header_textview, R.string.zh_tw_audio_prompts);
			setTextForLHTTextView(slidingMenu, R.id.general_info_textview, R.string.zh_tw_general_info);
			setTextForLHTTextView(slidingMenu, R.id.language_title_textview, R.string.zh_tw_language);
			
			// Shows lang_traditional_chinese, the display name that setLanguage and the getters
			// below match for this language.
			setTextForLHTTextView(slidingMenu, R.id.language_name_text_view, R.string.lang_traditional_chinese);
			
			setRadioButtonText(slidingMenu, R.id.black_skin_radiobutton, R.string.zh_tw_black);
			setRadioButtonText(slidingMenu, R.id.white_skin_radiobutton, R.string.zh_tw_white);
			
			setRadioButtonText(slidingMenu, R.id.voice_radiobutton, R.string.zh_tw_voice_text);
			setRadioButtonText(slidingMenu, R.id.tone_radiobutton, R.string.zh_tw_tones_text);
			setRadioButtonText(slidingMenu, R.id.silent_radiobutton, R.string.zh_tw_silent_text);
		}
	}
	
	/**
	 * Simplified Chinese relabeling with zh_cn_ resources. Its screen texts differ from the zh_tw_
	 * ones, even though getLanguageCode sends the same command byte for both Chinese variants.
	 */
	private void setSimplifiedChineseLanguage(Context context) {
		
		View mainView = ((Activity) context).findViewById(R.id.main_layout);
		
		if(mainView != null){
			DeviceStateModel deviceStateModel = ApplicationDelegate.getDeviceStateModel();
			
			// volume textview
			LHTTextView volumeTextView = (LHTTextView) mainView.findViewById(R.id.volume_textview);
			
			// Power mode on selects zh_cn_volume_text_plus with a turbo color; otherwise
			// zh_cn_volume_text with a volume color.
			if(deviceStateModel != null && deviceStateModel.isPowerModeOn){
				volumeTextView.setText(context.getString(R.string.zh_cn_volume_text_plus));
				
				if(AppUtility.isThemeWhite()){
					volumeTextView.setTextColor(context.getResources().getColor(R.color.white_riva_turbo_x));
				}
				else{
					volumeTextView.setTextColor(context.getResources().getColor(R.color.riva_turbo_x));
				}
			}
			else {
				volumeTextView.setText(context.getString(R.string.zh_cn_volume_text));
				
				if(AppUtility.isThemeWhite()){
					volumeTextView.setTextColor(context.getResources().getColor(R.color.white_volume));
				}
				else{
					volumeTextView.setTextColor(context.getResources().getColor(R.color.volume));
				}
			}
		}
		
		RemoteFragmentActivity fragmentActivity = (RemoteFragmentActivity) context;
		SlidingMenu slidingMenu = fragmentActivity.getSlidingMenu();
		
		if(slidingMenu != null){
			setTextForLHTTextView(slidingMenu, R.id.setting_header_textview, R.string.zh_cn_settings);
			setTextForLHTTextView(slidingMenu, R.id.version_number_textview, R.string.zh_cn_version);
			setTextForLHTTextView(slidingMenu, R.id.speaker_name_textview, R.string.zh_cn_speaker_name);
			setTextForLHTTextView(slidingMenu, R.id.skin_row_textview, R.string.zh_cn_skin_title);
			setTextForLHTTextView(slidingMenu, R.id.tws_textview, R.string.zh_cn_true_wireless);
			setTextForLHTTextView(slidingMenu, R.id.audio_prompts_header_textview, R.string.zh_cn_audio_prompts);
			setTextForLHTTextView(slidingMenu, R.id.general_info_textview, R.string.zh_cn_general_info);
			setTextForLHTTextView(slidingMenu, R.id.language_title_textview, R.string.zh_cn_language);
			
			// The language row shows lang_simplified_chinese, so the user sees which Chinese
			// variant is active even though the device command is shared.
			setTextForLHTTextView(slidingMenu, R.id.language_name_text_view, R.string.lang_simplified_chinese);
			
			setRadioButtonText(slidingMenu, R.id.black_skin_radiobutton, R.string.zh_cn_black);
			setRadioButtonText(slidingMenu, R.id.white_skin_radiobutton, R.string.zh_cn_white);
			
			setRadioButtonText(slidingMenu, R.id.voice_radiobutton, R.string.zh_cn_voice_text);
			setRadioButtonText(slidingMenu, R.id.tone_radiobutton, R.string.zh_cn_tones_text);
			setRadioButtonText(slidingMenu, R.id.silent_radiobutton, R.string.zh_cn_silent_text);
		}
	}
	
	/**
	 * French relabeling with fr_ resources. Each of the nine variants lists the same views itself
	 * rather than sharing a table, so adding or removing a label means editing all nine methods.
	 */
	private void setFrenchLanguage(Context context) {
		
		View mainView = ((Activity) context).findViewById(R.id.main_layout);
		
		if(mainView != null){
			DeviceStateModel deviceStateModel = ApplicationDelegate.getDeviceStateModel();
			
			// volume textview
			LHTTextView volumeTextView = (LHTTextView) mainView.findViewById(R.id.volume_textview);
			
			if(deviceStateModel != null && deviceStateModel.isPowerModeOn){
				volumeTextView.setText(context.getString(R.string.fr_volume_text_plus));
				
				if(AppUtility.isThemeWhite()){
					volumeTextView.setTextColor(context.getResources().getColor(R.color.white_riva_turbo_x));
				}
				else{
					volumeTextView.setTextColor(context.getResources().getColor(R.color.riva_turbo_x));
				}
			}
			else {
				volumeTextView.setText(context.getString(R.string.fr_volume_text));
				
				if(AppUtility.isThemeWhite()){
					volumeTextView.setTextColor(context.getResources().getColor(R.color.white_volume));
				}
				else{
					volumeTextView.setTextColor(context.getResources().getColor(R.color.volume));
				}
			}
		}
		
		RemoteFragmentActivity fragmentActivity = (RemoteFragmentActivity) context;
		SlidingMenu slidingMenu = fragmentActivity.getSlidingMenu();
		
		if(slidingMenu != null){
			setTextForLHTTextView(slidingMenu, R.id.setting_header_textview, R.string.fr_settings);
			setTextForLHTTextView(slidingMenu, R.id.version_number_textview, R.string.fr_version);
			setTextForLHTTextView(slidingMenu, R.id.speaker_name_textview, R.string.fr_speaker_name);
			setTextForLHTTextView(slidingMenu, R.id.skin_row_textview, R.string.fr_skin_title);
			setTextForLHTTextView(slidingMenu, R.id.tws_textview, R.string.fr_true_wireless);
			setTextForLHTTextView(slidingMenu, R.id.audio_prompts_header_textview, R.string.fr_audio_prompts);
			setTextForLHTTextView(slidingMenu, R.id.general_info_textview, R.string.fr_general_info);
			setTextForLHTTextView(slidingMenu, R.id.language_title_textview, R.string.fr_language);
			
			// Shows lang_french, which must equal the string setLanguage compared against for this
			// method to have been reached.
			setTextForLHTTextView(slidingMenu, R.id.language_name_text_view, R.string.lang_french);
			
			setRadioButtonText(slidingMenu, R.id.black_skin_radiobutton, R.string.fr_black);
			setRadioButtonText(slidingMenu, R.id.white_skin_radiobutton, R.string.fr_white);
			
			setRadioButtonText(slidingMenu, R.id.voice_radiobutton, R.string.fr_voice_text);
			setRadioButtonText(slidingMenu, R.id.tone_radiobutton, R.string.fr_tones_text);
			setRadioButtonText(slidingMenu, R.id.silent_radiobutton, R.string.fr_silent_text);
		}
	}
	
	/**
	 * German relabeling with de_ resources. The views, order and null handling are the same as in
	 * the English method.
	 */
	private void setGermanLanguage(Context context) {
		
		View mainView = ((Activity) context).findViewById(R.id.main_layout);
		
		if(mainView != null){
			DeviceStateModel deviceStateModel = ApplicationDelegate.getDeviceStateModel();
			
			// volume textview
			LHTTextView volumeTextView = (LHTTextView) mainView.findViewById(R.id.volume_textview);
			
			if(deviceStateModel != null && deviceStateModel.isPowerModeOn){
				volumeTextView.setText(context.getString(R.string.de_volume_text_plus));
				
				if(AppUtility.isThemeWhite()){
					volumeTextView.setTextColor(context.getResources().getColor(R.color.white_riva_turbo_x));
				}
				else{
					volumeTextView.setTextColor(context.getResources().getColor(R.color.riva_turbo_x));
				}
			}
			else {
				volumeTextView.setText(context.getString(R.string.de_volume_text));
				
				if(AppUtility.isThemeWhite()){
					volumeTextView.setTextColor(context.getResources().getColor(R.color.white_volume));
				}
				else{
					volumeTextView.setTextColor(context.getResources().getColor(R.color.volume));
				}
			}
		}
		
		// The menu phase runs even when main_layout was absent above, since the two phases are
		// independent.
		RemoteFragmentActivity fragmentActivity = (RemoteFragmentActivity) context;
		SlidingMenu slidingMenu = fragmentActivity.getSlidingMenu();
		
		if(slidingMenu != null){
			setTextForLHTTextView(slidingMenu, R.id.setting_header_textview, R.string.de_settings);
			setTextForLHTTextView(slidingMenu, R.id.version_number_textview, R.string.de_version);
			setTextForLHTTextView(slidingMenu, R.id.speaker_name_textview, R.string.de_speaker_name);
			setTextForLHTTextView(slidingMenu, R.id.skin_row_textview, R.string.de_skin_title);
			setTextForLHTTextView(slidingMenu, R.id.tws_textview, R.string.de_true_wireless);
			setTextForLHTTextView(slidingMenu, R.id.audio_prompts_header_textview, R.string.de_audio_prompts);
			setTextForLHTTextView(slidingMenu, R.id.general_info_textview, R.string.de_general_info);
			setTextForLHTTextView(slidingMenu, R.id.language_title_textview, R.string.de_language);
			
			setTextForLHTTextView(slidingMenu, R.id.language_name_text_view, R.string.lang_german);
			
			setRadioButtonText(slidingMenu, R.id.black_skin_radiobutton, R.string.de_black);
			setRadioButtonText(slidingMenu, R.id.white_skin_radiobutton, R.string.de_white);
			
			setRadioButtonText(slidingMenu, R.id.voice_radiobutton, R.string.de_voice_text);
			setRadioButtonText(slidingMenu, R.id.tone_radiobutton, R.string.de_tones_text);
			setRadioButtonText(slidingMenu, R.id.silent_radiobutton, R.string.de_silent_text);
		}
	}
	
	/**
	 * Italian relabeling with it_ resources. It is reached only when the name equals
	 * R.string.lang_italian exactly.
	 */
	private void setItalianLanguage(Context context) {
		
		View mainView = ((Activity) context).findViewById(R.id.main_layout);
		
		if(mainView != null){
			DeviceStateModel deviceStateModel = ApplicationDelegate.getDeviceStateModel();
			
			// volume textview
			LHTTextView volumeTextView = (LHTTextView) mainView.findViewById(R.id.volume_textview);
			
			if(deviceStateModel != null && deviceStateModel.isPowerModeOn){
				volumeTextView.setText(context.getString(R.string.it_volume_text_plus));
				
				if(AppUtility.isThemeWhite()){
					volumeTextView.setTextColor(context.getResources().getColor(R.color.white_riva_turbo_x));
				}
				else{
					volumeTextView.setTextColor(context.getResources().getColor(R.color.riva_turbo_x));
				}
			}
			else {
				volumeTextView.setText(context.getString(R.string.it_volume_text));
				
				if(AppUtility.isThemeWhite()){
					volumeTextView.setTextColor(context.getResources().getColor(R.color.white_volume));
				}
				else{
					volumeTextView.setTextColor(context.getResources().getColor(R.color.volume));
				}
			}
		}
		
		RemoteFragmentActivity fragmentActivity = (RemoteFragmentActivity) context;
		SlidingMenu slidingMenu = fragmentActivity.getSlidingMenu();
		
		// A null menu skips all Italian menu labels, leaving them in whatever language they last
		// showed.
		if(slidingMenu != null){
			setTextForLHTTextView(slidingMenu, R.id.setting_header_textview, R.string.it_settings);
			setTextForLHTTextView(slidingMenu, R.id.version_number_textview, R.string.it_version);
			setTextForLHTTextView(slidingMenu, R.id.speaker_name_textview, R.string.it_speaker_name);
			setTextForLHTTextView(slidingMenu, R.id.skin_row_textview, R.string.it_skin_title);
			setTextForLHTTextView(slidingMenu, R.id.tws_textview, R.string.it_true_wireless);
			setTextForLHTTextView(slidingMenu, R.id.audio_prompts_header_textview, R.string.it_audio_prompts);
			setTextForLHTTextView(slidingMenu, R.id.general_info_textview, R.string.it_general_info);
			setTextForLHTTextView(slidingMenu, R.id.language_title_textview, R.string.it_language);
			
			setTextForLHTTextView(slidingMenu, R.id.language_name_text_view, R.string.lang_italian);
			
			setRadioButtonText(slidingMenu, R.id.black_skin_radiobutton, R.string.it_black);
			setRadioButtonText(slidingMenu, R.id.white_skin_radiobutton, R.string.it_white);
			
			setRadioButtonText(slidingMenu, R.id.voice_radiobutton, R.string.it_voice_text);
			setRadioButtonText(slidingMenu, R.id.tone_radiobutton, R.string.it_tones_text);
			setRadioButtonText(slidingMenu, R.id.silent_radiobutton, R.string.it_silent_text);
		}
	}
	
	/**
	 * Japanese relabeling with ja_ resources.
	 */
	private void setJapaneseLanguage(Context context) {
		
		View mainView = ((Activity) context).findViewById(R.id.main_layout);
		
		if(mainView != null){
			DeviceStateModel deviceStateModel = ApplicationDelegate.getDeviceStateModel();
			
			// volume textview
			LHTTextView volumeTextView = (LHTTextView) mainView.findViewById(R.id.volume_textview);
			
			// The volume text switches between ja_volume_text_plus and ja_volume_text on the same
			// power mode test as the other languages.
			if(deviceStateModel != null && deviceStateModel.isPowerModeOn){
				volumeTextView.setText(context.getString(R.string.ja_volume_text_plus));
				
				if(AppUtility.isThemeWhite()){
					volumeTextView.setTextColor(context.getResources().getColor(R.color.white_riva_turbo_x));
				}
				else{
					volumeTextView.setTextColor(context.getResources().getColor(R.color.riva_turbo_x));
				}
			}
			else {
				volumeTextView.setText(context.getString(R.string.ja_volume_text));
				
				if(AppUtility.isThemeWhite()){
					volumeTextView.setTextColor(context.getResources().getColor(R.color.white_volume));
				}
				else{
					volumeTextView.setTextColor(context.getResources().getColor(R.color.volume));
				}
			}
		}
		
		RemoteFragmentActivity fragmentActivity = (RemoteFragmentActivity) context;
		SlidingMenu slidingMenu = fragmentActivity.getSlidingMenu();
		
		if(slidingMenu != null){
			setTextForLHTTextView(slidingMenu, R.id.setting_header_textview, R.string.ja_settings);
			setTextForLHTTextView(slidingMenu, R.id.version_number_textview, R.string.ja_version);
			setTextForLHTTextView(slidingMenu, R.id.speaker_name_textview, R.string.ja_speaker_name);
			setTextForLHTTextView(slidingMenu, R.id.skin_row_textview, R.string.ja_skin_title);
			setTextForLHTTextView(slidingMenu, R.id.tws_textview, R.string.ja_true_wireless);
			setTextForLHTTextView(slidingMenu, R.id.audio_prompts_header_textview, R.string.ja_audio_prompts);
			setTextForLHTTextView(slidingMenu, R.id.general_info_textview, R.string.ja_general_info);
			setTextForLHTTextView(slidingMenu, R.id.language_title_textview, R.string.ja_language);
			
			setTextForLHTTextView(slidingMenu, R.id.language_name_text_view, R.string.lang_japanese);
			
			setRadioButtonText(slidingMenu, R.id.black_skin_radiobutton, R.string.ja_black);
			setRadioButtonText(slidingMenu, R.id.white_skin_radiobutton, R.string.ja_white);
			
			setRadioButtonText(slidingMenu, R.id.voice_radiobutton, R.string.ja_voice_text);
			setRadioButtonText(slidingMenu, R.id.tone_radiobutton, R.string.ja_tones_text);
			setRadioButtonText(slidingMenu, R.id.silent_radiobutton, R.string.ja_silent_text);
		}
	}
	
	/**
	 * Portuguese relabeling with pt_ resources.
	 */
	private void setPortugueseLanguage(Context context) {
		
		View mainView = ((Activity) context).findViewById(R.id.main_layout);
		
		if(mainView != null){
			DeviceStateModel deviceStateModel = ApplicationDelegate.getDeviceStateModel();
			
			// volume textview
			LHTTextView volumeTextView = (LHTTextView) mainView.findViewById(R.id.volume_textview);
			
			if(deviceStateModel != null && deviceStateModel.isPowerModeOn){
				volumeTextView.setText(context.getString(R.string.pt_volume_text_plus));
				
				if(AppUtility.isThemeWhite()){
					volumeTextView.setTextColor(context.getResources().getColor(R.color.white_riva_turbo_x));
				}
				else{
					volumeTextView.setTextColor(context.getResources().getColor(R.color.riva_turbo_x));
				}
			}
			else {
				volumeTextView.setText(context.getString(R.string.pt_volume_text));
				
				if(AppUtility.isThemeWhite()){
					volumeTextView.setTextColor(context.getResources().getColor(R.color.white_volume));
				}
				else{
					volumeTextView.setTextColor(context.getResources().getColor(R.color.volume));
				}
			}
		}
		
		RemoteFragmentActivity fragmentActivity = (RemoteFragmentActivity) context;
		SlidingMenu slidingMenu = fragmentActivity.getSlidingMenu();
		
		// The same fixed set of eight header labels, the language name and five radio buttons is
		// relabeled for Portuguese.
		if(slidingMenu != null){
			setTextForLHTTextView(slidingMenu, R.id.setting_header_textview, R.string.pt_settings);
			setTextForLHTTextView(slidingMenu, R.id.version_number_textview, R.string.pt_version);
			setTextForLHTTextView(slidingMenu, R.id.speaker_name_textview, R.string.pt_speaker_name);
			setTextForLHTTextView(slidingMenu, R.id.skin_row_textview, R.string.pt_skin_title);
			setTextForLHTTextView(slidingMenu, R.id.tws_textview, R.string.pt_true_wireless);
			setTextForLHTTextView(slidingMenu, R.id.audio_prompts_header_textview, R.string.pt_audio_prompts);
			setTextForLHTTextView(slidingMenu, R.id.general_info_textview, R.string.pt_general_info);
			setTextForLHTTextView(slidingMenu, R.id.language_title_textview, R.string.pt_language);
			
			setTextForLHTTextView(slidingMenu, R.id.language_name_text_view, R.string.lang_portuguese);
			
			setRadioButtonText(slidingMenu, R.id.black_skin_radiobutton, R.string.pt_black);
			setRadioButtonText(slidingMenu, R.id.white_skin_radiobutton, R.string.pt_white);
			
			setRadioButtonText(slidingMenu, R.id.voice_radiobutton, R.string.pt_voice_text);
			setRadioButtonText(slidingMenu, R.id.tone_radiobutton, R.string.pt_tones_text);
			setRadioButtonText(slidingMenu, R.id.silent_radiobutton, R.string.pt_silent_text);
		}
	}
	
	/**
	 * Spanish relabeling with es_ resources. As with the other variants, the volume color comes
	 * from the current theme and device power mode, not from the language.
	 */
	private void setSpanishLanguage(Context context) {
		
		View mainView = ((Activity) context).findViewById(R.id.main_layout);
		
		if(mainView != null){
			DeviceStateModel deviceStateModel = ApplicationDelegate.getDeviceStateModel();
			
			// volume textview
			LHTTextView volumeTextView = (LHTTextView) mainView.findViewById(R.id.volume_textview);
			
			if(deviceStateModel != null && deviceStateModel.isPowerModeOn){
				volumeTextView.setText(context.getString(R.string.es_volume_text_plus));
				
				if(AppUtility.isThemeWhite()){
					volumeTextView.setTextColor(context.getResources().getColor(R.color.white_riva_turbo_x));
				}
				else{
					volumeTextView.setTextColor(context.getResources().getColor(R.color.riva_turbo_x));
				}
			}
			else {
				volumeTextView.setText(context.getString(R.string.es_volume_text));
				
				if(AppUtility.isThemeWhite()){
					volumeTextView.setTextColor(context.getResources().getColor(R.color.white_volume));
				}
				else{
					volumeTextView.setTextColor(context.getResources().getColor(R.color.volume));
				}
			}
		}
		
		RemoteFragmentActivity fragmentActivity = (RemoteFragmentActivity) context;
		SlidingMenu slidingMenu = fragmentActivity.getSlidingMenu();
		
		// The last branch of setLanguage's chain; names after this fall to English.
		if(slidingMenu != null){
			setTextForLHTTextView(slidingMenu, R.id.setting_header_textview, R.string.es_settings);
			setTextForLHTTextView(slidingMenu, R.id.version_number_textview, R.string.es_version);
			setTextForLHTTextView(slidingMenu, R.id.speaker_name_textview, R.string.es_speaker_name);
			setTextForLHTTextView(slidingMenu, R.id.skin_row_textview, R.string.es_skin_title);
			setTextForLHTTextView(slidingMenu, R.id.tws_textview, R.string.es_true_wireless);
			setTextForLHTTextView(slidingMenu, R.id.audio_prompts_header_textview, R.string.es_audio_prompts);
			setTextForLHTTextView(slidingMenu, R.id.general_info_textview, R.string.es_general_info);
			setTextForLHTTextView(slidingMenu, R.id.language_title_textview, R.string.es_language);
			
			setTextForLHTTextView(slidingMenu, R.id.language_name_text_view, R.string.lang_spanish);
			
			setRadioButtonText(slidingMenu, R.id.black_skin_radiobutton, R.string.es_black);
			setRadioButtonText(slidingMenu, R.id.white_skin_radiobutton, R.string.es_white);
			
			setRadioButtonText(slidingMenu, R.id.voice_radiobutton, R.string.es_voice_text);
			setRadioButtonText(slidingMenu, R.id.tone_radiobutton, R.string.es_tones_text);
			setRadioButtonText(slidingMenu, R.id.silent_radiobutton, R.string.es_silent_text);
		}
	}
	
	/**
	 * Sets a string resource on an LHTTextView found under view. A null view or a zero id skips
	 * the call, since 0 is never a valid resource id. A non-zero id must resolve to an LHTTextView
	 * below view, because the result is cast and used directly.
	 */
	private void setTextForLHTTextView(View view, int id, int stringRes){
		if(view != null && id != 0 && stringRes != 0){
			LHTTextView textView = (LHTTextView) view.findViewById(id);
			
			// setText with an int resolves the resource through the view's own context, so no
			// Context parameter is needed.
			textView.setText(stringRes);
		}
	}
	
	/**
	 * Same guard and lookup as setTextForLHTTextView, but for RadioButton labels. It is used for
	 * the skin and audio prompt choices.
	 */
	private void setRadioButtonText(View view, int id, int stringRes){
		if(view != null && id != 0 && stringRes != 0){
			RadioButton radioButton = (RadioButton) view.findViewById(id);
			
			radioButton.setText(stringRes);
		}
	}
	
	/**
	 * This method sets the language based on the language selection for the General Info dialog.
	 * @param context to get string values according to the language selection.
	 * @param generalInfoDialog object.
	 */
	public void setLanguageForGeneralInfoDialog(Context context, Dialog generalInfoDialog){
		
		// Unlike setLanguage, the dialog helpers read the selection themselves, so they reflect
		// whatever SharedPreferenceManager returns at call time.
		SharedPreferenceManager manager = SharedPreferenceManager.getSharedInstance();
		String language = manager.getSelectedLanguage();
		
		// A null or empty selection returns without touching the dialog. A whitespace-only value
		// is not caught here; it matches no name and gets the English texts from the getters
		// below.
		if(language == null || language.isEmpty()){
			return;
		}
		
		// dialog title
		TextView dialogTitle = (TextView) generalInfoDialog.findViewById(R.id.dialog_header_textview);
		// The getters return resource ids, which setText resolves. The dialog must contain
		// dialog_header_textview and instruction_textview, since both lookups are used directly.
		dialogTitle.setText(getGeneralInfoDialogTitle(context, language));
		
		// dialog instruction text
		TextView instructionText = (TextView) generalInfoDialog.findViewById(R.id.instruction_textview);
		// The body text comes from a separate chain, so the title and body are chosen
		// independently for the same language value.
		instructionText.setText(getGeneralInfoDialogInstruction(context, language));
	}
	
	/**
	 * Maps a display name to the general info title resource. It starts from the English id, so an
	 * unmatched name returns en_general_info unchanged.
	 */
	private int getGeneralInfoDialogTitle(Context context, String language){
		int dialogTitle = R.string.en_general_info;
		
		// This branch matches the default assigned above; every other branch overrides it.
		if (context.getString(R.string.lang_english).equals(language)) {
			dialogTitle = R.string.en_general_info;
		} else if (context.getString(R.string.lang_traditional_chinese).equals(language)) {
			dialogTitle = R.string.zh_tw_general_info;
		} else if (context.getString(R.string.lang_simplified_chinese).equals(language)) {
			dialogTitle = R.string.zh_cn_general_info;
		} else if (context.getString(R.string.lang_french).equals(language)) {
			dialogTitle = R.string.fr_general_info;
		} else if (context.getString(R.string.lang_german).equals(language)) {
			dialogTitle = R.string.de_general_info;
		} else if (context.getString(R.string.lang_italian).equals(language)) {
			dialogTitle = R.string.it_general_info;
		} else if (context.getString(R.string.lang_japanese).equals(language)) {
			dialogTitle = R.string.ja_general_info;
		} else if (context.getString(R.string.lang_portuguese).equals(language)) {
			dialogTitle = R.string.pt_general_info;
		} else if (context.getString(R.string.lang_spanish).equals(language)) {
			dialogTitle = R.string.es_general_info;
		}
		
		// Always a valid resource id, never 0, because of the English default.
		return dialogTitle;
	}
	
	/**
	 * Same mapping as getGeneralInfoDialogTitle but for the instruction body. The two chains must
	 * list the languages consistently, or the title and body could appear in different languages.
	 */
	private int getGeneralInfoDialogInstruction(Context context, String language){
		int instruction = R.string.en_general_info_text;
		
		if (context.getString(R.string.lang_english).equals(language)) {
			instruction = R.string.en_general_info_text;
		} else if (context.getString(R.string.lang_traditional_chinese).equals(language)) {
			instruction = R.string.zh_tw_general_info_text;
		} else if (context.getString(R.string.lang_simplified_chinese).equals(language)) {
			instruction = R.string.zh_cn_general_info_text;
		} else if (context.getString(R.string.lang_french).equals(language)) {
			instruction = R.string.fr_general_info_text;
		} else if (context.getString(R.string.lang_german).equals(language)) {
			instruction = R.string.de_general_info_text;
		} else if (context.getString(R.string.lang_italian).equals(language)) {
			instruction = R.string.it_general_info_text;
		} else if (context.getString(R.string.lang_japanese).equals(language)) {
			instruction = R.string.ja_general_info_text;
		} else if (context.getString(R.string.lang_portuguese).equals(language)) {
			instruction = R.string.pt_general_info_text;
		} else if (context.getString(R.string.lang_spanish).equals(language)) {
			instruction = R.string.es_general_info_text;
		}
		
		// Returns en_general_info_text when nothing matched.
		return instruction;
	}
	
	/**
	 * This method sets the language based on the language selection for the Language dialog.
	 * @param context to get string values according to the language selection.
	 * @param languageDialog object to set new values from the string resource.
	 */
	public void setLanguageForLanguageDialog(Context context, Dialog languageDialog){
		// The selection is read at call time, so calling this again after the selection changes
		// retitles the same dialog.
		SharedPreferenceManager manager = SharedPreferenceManager.getSharedInstance();
		String language = manager.getSelectedLanguage();
		
		// A null or empty selection returns without touching the dialog, leaving its current
		// title.
		if(language == null || language.isEmpty()){
			return;
		}
		
		// dialog title
		TextView dialogTitle = (TextView) languageDialog.findViewById(R.id.dialog_header_textview);
		// Only the title is relabeled in this dialog.
		dialogTitle.setText(getLanguageDialogTitle(context, language));
	}
	
	/**
	 * Returns the select-language title resource for the name, defaulting to
	 * en_select_language_text when nothing matches.
	 */
	private int getLanguageDialogTitle(Context context, String language){
		int dialogTitle = R.string.en_select_language_text;
		
		if (context.getString(R.string.lang_english).equals(language)) {
			dialogTitle = R.string.en_select_language_text;
		} else if (context.getString(R.string.lang_traditional_chinese).equals(language)) {
			dialogTitle = R.string.zh_tw_select_language_text;
		} else if (context.getString(R.string.lang_simplified_chinese).equals(language)) {
			dialogTitle = R.string.zh_cn_select_language_text;
		} else if (context.getString(R.string.lang_french).equals(language)) {
			dialogTitle = R.string.fr_select_language_text;
		} else if (context.getString(R.string.lang_german).equals(language)) {
			dialogTitle = R.string.de_select_language_text;
		} else if (context.getString(R.string.lang_italian).equals(language)) {
			dialogTitle = R.string.it_select_language_text;
		} else if (context.getString(R.string.lang_japanese).equals(language)) {
			dialogTitle = R.string.ja_select_language_text;
		} else if (context.getString(R.string.lang_portuguese).equals(language)) {
			dialogTitle = R.string.pt_select_language_text;
		} else if (context.getString(R.string.lang_spanish).equals(language)) {
			dialogTitle = R.string.es_select_language_text;
		}
		
		// Never 0, because of the English default.
		return dialogTitle;
	}
	
	/**
	 * This method sets the language based on the language selection for the TWS dialog.
	 * @param context to get string values according to the language selection.
	 * @param twsDialog object to set new values from the string resource.
	 */
	public void setLanguageForTwsDialog(Context context, Dialog twsDialog){
		// Relabels three views of the TWS dialog: the title, the first instruction line and the
		// wait line.
		SharedPreferenceManager manager = SharedPreferenceManager.getSharedInstance();
		String language = manager.getSelectedLanguage();
		
		// Same early return as the other dialog helpers: no selection, no change.
		if(language == null || language.isEmpty()){
			return;
		}
		
		// dialog title
		TextView dialogTitle = (TextView) twsDialog.findViewById(R.id.dialog_header_textview);
		// Title, first line and wait line each come from their own chain, all keyed on the same
		// language value.
		dialogTitle.setText(getTwsDialogTitle(context, language));
		
		TextView instructionTextView = (TextView) twsDialog.findViewById(R.id.instruction_textview);
		// The first instruction line uses the tws_instruction_text resources.
		instructionTextView.setText(getTwsDialogInstructionLineOne(context, language));
		
		// The local is reused for the second view; instruction_textview_six must exist in the
		// dialog layout.
		instructionTextView = (TextView) twsDialog.findViewById(R.id.instruction_textview_six);
		instructionTextView.setText(getTwsDialogInstructionLineSix(context, language));
	}
	
	/**
	 * Title for the TWS pairing dialog, with the English pairing text when the name is unmatched.
	 */
	private int getTwsDialogTitle(Context context, String language){
		int dialogTitle = R.string.en_true_wireless_pairing_text;
		
		if (context.getString(R.string.lang_english).equals(language)) {
			dialogTitle = R.string.en_true_wireless_pairing_text;
		} else if (context.getString(R.string.lang_traditional_chinese).equals(language)) {
			dialogTitle = R.string.zh_tw_true_wireless_pairing_text;
		} else if (context.getString(R.string.lang_simplified_chinese).equals(language)) {
			dialogTitle = R.string.zh_cn_true_wireless_pairing_text;
		} else if (context.getString(R.string.lang_french).equals(language)) {
			dialogTitle = R.string.fr_true_wireless_pairing_text;
		} else if (context.getString(R.string.lang_german).equals(language)) {
			dialogTitle = R.string.de_true_wireless_pairing_text;
		} else if (context.getString(R.string.lang_italian).equals(language)) {
			dialogTitle = R.string.it_true_wireless_pairing_text;
		} else if (context.getString(R.string.lang_japanese).equals(language)) {
			dialogTitle = R.string.ja_true_wireless_pairing_text;
		} else if (context.getString(R.string.lang_portuguese).equals(language)) {
			dialogTitle = R.string.pt_true_wireless_pairing_text;
		} else if (context.getString(R.string.lang_spanish).equals(language)) {
			dialogTitle = R.string.es_true_wireless_pairing_text;
		}
		
		return dialogTitle;
	}
	
	/**
	 * First instruction line text: the same nine-way chain as the other getters, with the English
	 * text as fallback.
	 */
	private int getTwsDialogInstructionLineOne(Context context, String language){
		int instruction = R.string.en_tws_instruction_text;
		
		if (context.getString(R.string.lang_english).equals(language)) {
			instruction = R.string.en_tws_instruction_text;
		} else if (context.getString(R.string.lang_traditional_chinese).equals(language)) {
			instruction = R.string.zh_tw_tws_instruction_text;
		} else if (context.getString(R.string.lang_simplified_chinese).equals(language)) {
			instruction = R.string.zh_cn_tws_instruction_text;
		} else if (context.getString(R.string.lang_french).equals(language)) {
			instruction = R.string.fr_tws_instruction_text;
		} else if (context.getString(R.string.lang_german).equals(language)) {
			instruction = R.string.de_tws_instruction_text;
		} else if (context.getString(R.string.lang_italian).equals(language)) {
			instruction = R.string.it_tws_instruction_text;
		} else if (context.getString(R.string.lang_japanese).equals(language)) {
			instruction = R.string.ja_tws_instruction_text;
		} else if (context.getString(R.string.lang_portuguese).equals(language)) {
			instruction = R.string.pt_tws_instruction_text;
		} else if (context.getString(R.string.lang_spanish).equals(language)) {
			instruction = R.string.es_tws_instruction_text;
		}
		
		return instruction;
	}
	
	/**
	 * Wait text shown in instruction_textview_six, falling back to en_tws_wait_text.
	 */
	private int getTwsDialogInstructionLineSix(Context context, String language){
		int instruction = R.string.en_tws_wait_text;
		
		if (context.getString(R.string.lang_english).equals(language)) {
			instruction = R.string.en_tws_wait_text;
		} else if (context.getString(R.string.lang_traditional_chinese).equals(language)) {
			instruction = R.string.zh_tw_tws_wait_text;
		} else if (context.getString(R.string.lang_simplified_chinese).equals(language)) {
			instruction = R.string.zh_cn_tws_wait_text;
		} else if (context.getString(R.string.lang_french).equals(language)) {
			instruction = R.string.fr_tws_wait_text;
		} else if (context.getString(R.string.lang_german).equals(language)) {
			instruction = R.string.de_tws_wait_text;
		} else if (context.getString(R.string.lang_italian).equals(language)) {
			instruction = R.string.it_tws_wait_text;
		} else if (context.getString(R.string.lang_japanese).equals(language)) {
			instruction = R.string.ja_tws_wait_text;
		} else if (context.getString(R.string.lang_portuguese).equals(language)) {
			instruction = R.string.pt_tws_wait_text;
		} else if (context.getString(R.string.lang_spanish).equals(language)) {
			instruction = R.string.es_tws_wait_text;
		}
		
		return instruction;
	}
	
	/**
	 * Maps the stored selection to one of the ApplicationConstants language command bytes. For
	 * example, a stored French display name yields LANGUAGE_COMMAND_FRENCH, and a null or
	 * unmatched name yields LANGUAGE_COMMAND_DEFAULT.
	 */
	public byte getLanguageCode(Context context){
		// Unlike the text getters, the fallback is the separate LANGUAGE_COMMAND_DEFAULT constant,
		// not the English one.
		byte langCode = ApplicationConstants.LANGUAGE_COMMAND_DEFAULT;
		
		SharedPreferenceManager manager = SharedPreferenceManager.getSharedInstance();
		String language = manager.getSelectedLanguage();
		
		// An empty string passes this check but matches no name, so it also returns the default.
		if(language != null){
			if (context.getString(R.string.lang_english).equals(language)) {
				langCode = ApplicationConstants.LANGUAGE_COMMAND_ENGLISH;
			} else if (context.getString(R.string.lang_traditional_chinese).equals(language)) {
				// Both Chinese display names map to LANGUAGE_COMMAND_CHINESE; only the screen
				// texts tell the two variants apart.
				langCode = ApplicationConstants.LANGUAGE_COMMAND_CHINESE;
			} else if (context.getString(R.string.lang_simplified_chinese).equals(language)) {
				langCode = ApplicationConstants.LANGUAGE_COMMAND_CHINESE;
			} else if (context.getString(R.string.lang_french).equals(language)) {
				langCode = ApplicationConstants.LANGUAGE_COMMAND_FRENCH;
			} else if (context.getString(R.string.lang_german).equals(language)) {
				langCode = ApplicationConstants.LANGUAGE_COMMAND_GERMAN;
			} else if (context.getString(R.string.lang_italian).equals(language)) {
				langCode = ApplicationConstants.LANGUAGE_COMMAND_ITALIAN;
			} else if (context.getString(R.string.lang_japanese).equals(language)) {
				langCode = ApplicationConstants.LANGUAGE_COMMAND_JAPANESE;
			} else if (context.getString(R.string.lang_portuguese).equals(language)) {
				langCode = ApplicationConstants.LANGUAGE_COMMAND_PORTUGUESE;
			} else if (context.getString(R.string.lang_spanish).equals(language)) {
				langCode = ApplicationConstants.LANGUAGE_COMMAND_SPANISH;
			}
		}
		
		return langCode;
	}
	
	/**
	 * Returns the connecting message as a resolved string rather than a resource id. English, null
	 * and unmatched names all keep the en_connecting_message set first.
	 */
	public String getConnectingLoaderMessage(Context context){
		String message = context.getString(R.string.en_connecting_message);
		
		SharedPreferenceManager manager = SharedPreferenceManager.getSharedInstance();
		String language = manager.getSelectedLanguage();
		
		// The outer test skips the whole chain for null or English. An empty or unknown name
		// enters the chain, matches nothing, and keeps the English text.
		if (language != null && !context.getString(R.string.lang_english).equals(language)) {
			if (context.getString(R.string.lang_traditional_chinese).equals(language)) {
				message = context.getString(R.string.zh_tw_connecting_message);
			} else if (context.getString(R.string.lang_simplified_chinese).equals(language)) {
				message = context.getString(R.string.zh_cn_connecting_message);
			} else if (context.getString(R.string.lang_french).equals(language)) {
				message = context.getString(R.string.fr_connecting_message);
			} else if (context.getString(R.string.lang_german).equals(language)) {
				message = context.getString(R.string.de_connecting_message);
			} else if (context.getString(R.string.lang_italian).equals(language)) {
				message = context.getString(R.string.it_connecting_message);
			} else if (context.getString(R.string.lang_japanese).equals(language)) {
				message = context.getString(R.string.ja_connecting_message);
			} else if (context.getString(R.string.lang_portuguese).equals(language)) {
				message = context.getString(R.string.pt_connecting_message);
			} else if (context.getString(R.string.lang_spanish).equals(language)) {
				message = context.getString(R.string.es_connecting_message);
			}
		}
		
		// Always a resolved string, never null, since the English text is loaded before any
		// matching.
		return message;
	}
	
	/**
	 * Input source dialog title, resolved the same way as getConnectingLoaderMessage, with English
	 * as the starting value.
	 */
	public String getInputSourceDialogTitle(Context context){
		String text = context.getString(R.string.en_input_source_dialog_title);
		
		SharedPreferenceManager manager = SharedPreferenceManager.getSharedInstance();
		String language = manager.getSelectedLanguage();
		
		// Null or English skips the lookups. Each other known name replaces the English title with
		// its own resource.
		if (language != null && !context.getString(R.string.lang_english).equals(language)) {
			if (context.getString(R.string.lang_traditional_chinese).equals(language)) {
				text = context.getString(R.string.zh_tw_input_source_dialog_title);
			} else if (context.getString(R.string.lang_simplified_chinese).equals(language)) {
				text = context.getString(R.string.zh_cn_input_source_dialog_title);
			} else if (context.getString(R.string.lang_french).equals(language)) {
				text = context.getString(R.string.fr_input_source_dialog_title);
			} else if (context.getString(R.string.lang_german).equals(language)) {
				text = context.getString(R.string.de_input_source_dialog_title);
			} else if (context.getString(R.string.lang_italian).equals(language)) {
				text = context.getString(R.string.it_input_source_dialog_title);
			} else if (context.getString(R.string.lang_japanese).equals(language)) {
				text = context.getString(R.string.ja_input_source_dialog_title);
			} else if (context.getString(R.string.lang_portuguese).equals(language)) {
				text = context.getString(R.string.pt_input_source_dialog_title);
			} else if (context.getString(R.string.lang_spanish).equals(language)) {
				text = context.getString(R.string.es_input_source_dialog_title);
			}
		}
		
		return text;
	}
	
	/**
	 * Input source dialog body text, using the same selection lookup and English fallback as the
	 * title.
	 */
	public String getInputSourceDialogMessage(Context context){
		String text = context.getString(R.string.en_input_source_dialog_message);
		
		SharedPreferenceManager manager = SharedPreferenceManager.getSharedInstance();
		String language = manager.getSelectedLanguage();
		
		// An unmatched name leaves the English message loaded above.
		if (language != null && !context.getString(R.string.lang_english).equals(language)) {
			if (context.getString(R.string.lang_traditional_chinese).equals(language)) {
				text = context.getString(R.string.zh_tw_input_source_dialog_message);
			} else if (context.getString(R.string.lang_simplified_chinese).equals(language)) {
				text = context.getString(R.string.zh_cn_input_source_dialog_message);
			} else if (context.getString(R.string.lang_french).equals(language)) {
				text = context.getString(R.string.fr_input_source_dialog_message);
			} else if (context.getString(R.string.lang_german).equals(language)) {
				text = context.getString(R.string.de_input_source_dialog_message);
			} else if (context.getString(R.string.lang_italian).equals(language)) {
				text = context.getString(R.string.it_input_source_dialog_message);
			} else if (context.getString(R.string.lang_japanese).equals(language)) {
				text = context.getString(R.string.ja_input_source_dialog_message);
			} else if (context.getString(R.string.lang_portuguese).equals(language)) {
				text = context.getString(R.string.pt_input_source_dialog_message);
			} else if (context.getString(R.string.lang_spanish).equals(language)) {
				text = context.getString(R.string.es_input_source_dialog_message);
			}
		}
		
		return text;
	}
	
	/**
	 * Builds a fresh list of the nine supported display names on every call. These strings are the
	 * exact values the other methods compare against, so a name taken unchanged from this list
	 * matches one branch in every chain. The order here differs from the order of the matching
	 * chains, which does not affect matching.
	 */
	public ArrayList<String> getLanguageList(Context context) {
		
		ArrayList<String> list = new ArrayList<String>();
		
		// English comes first, followed by German, French, Japanese, Portuguese, Simplified
		// Chinese, Traditional Chinese, Italian and Spanish.
		list.add(context.getString(R.string.lang_english));
		list.add(context.getString(R.string.lang_german));
		list.add(context.getString(R.string.lang_french));
		list.add(context.getString(R.string.lang_japanese));
		list.add(context.getString(R.string.lang_portuguese));
		list.add(context.getString(R.string.lang_simplified_chinese));
		list.add(context.getString(R.string.lang_traditional_chinese));
		list.add(context.getString(R.string.lang_italian));
		list.add(context.getString(R.string.lang_spanish));
		
		// A new ArrayList is returned each time, so a caller may modify it without affecting later
		// calls.
		return list;
	}
	
}
