/*
 * Turns taps on skin, true-wireless, TWS mode, voice prompt, language and general info controls
 * into callbacks on the host activity or device commands, and mirrors state pushed in from outside
 * back onto radio buttons and tick marks. onAttach casts the activity to the two listener
 * interfaces, and onViewCreated then wires the speaker name field and reports that the fragment
 * has loaded. Widgets are found through getView(), and most update methods do nothing while no
 * view exists. The two dialogs are kept in fields, reused while held, and set to null when closed
 * so the next request builds a fresh one.
 */
package com.GalteTix.RivaS.remote;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.GalteTix.RivaS.ApplicationConstants.COMMAND;
import com.GalteTix.RivaS.ApplicationConstants.SKIN_COLOR;
import com.GalteTix.RivaS.ApplicationConstants.TWS_MODE;
import com.GalteTix.RivaS.ApplicationConstants.TWS_STATUS;
import com.GalteTix.RivaS.ApplicationConstants.VOICE_PROMPT;
import com.GalteTix.RivaS.ApplicationDelegate;
import com.GalteTix.RivaS.R;
import com.GalteTix.RivaS.managers.LanguageManager;
import com.GalteTix.RivaS.managers.SharedPreferenceManager;

public class SettingsFragment extends Fragment implements OnClickListener {

	/**
	 * Set in onAttach and left null when the activity does not implement the interface; every use
	 * checks for null first.
	 */
	private ItemCheckChangedListener checkChangedListener;
	private SettingsFragmentLoadListener settingsFragmentLoadListener;
	/**
	 * Created on demand by showTrueWirelessDialog and cleared by its close button or by
	 * removeTWDialogFromView.
	 */
	private Dialog twsDialog;
	private Dialog generalInfoDialog;

	/**
	 * Implemented by the host activity to learn of skin and TWS mode choices made here.
	 */
	public interface ItemCheckChangedListener {
		public void onSkinColorCheckChanged(SKIN_COLOR checkedSkinColor);

		public void onTWSModeCheckedChanged(TWS_MODE twsMode);
	}

	public interface SettingsFragmentLoadListener {
		public void onFragmentLoad();
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only a placeholder layout is inflated; the speaker name field wired in
		// setUpSettingsLayout is taken from the activity's sliding menu view.
		return inflater.inflate(R.layout.dummy_settings_screen_layout, null, false);
	}

	@Override
	public void onViewCreated(View dummyView, Bundle savedInstanceState) {
		// The created view is not used; setup reads its widgets through the host activity.
		setUpSettingsLayout();
	}

	/**
	 * Ignored while the fragment has no view; the text is only shown and is not written to
	 * preferences here.
	 */
	public void setDeviceName(String deviceName) {
		if (getView() != null) {
			EditText editText = (EditText) getView()
					.findViewById(R.id.speaker_name_edittext);
			editText.setText(deviceName);
		}
	}

	private void setViewListeners(View settingsFragmentView) {

		 setToggleListener(settingsFragmentView);
	}

	private void setOnFocusChangeListener(View settingsFragmentView) {

		EditText editText = (EditText) settingsFragmentView
				.findViewById(R.id.speaker_name_edittext);

		editText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus closes the soft keyboard; the cast requires the host to be
				// RemoteFragmentActivity.
				if (!hasFocus) {
					((RemoteFragmentActivity) getActivity()).closeKeyboard();
				}
			}
		});

		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

				// Only the Done action saves the typed name; returning false leaves the action
				// unconsumed, so the platform still runs its default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					setDeviceNameInSharedPreference(view.getText().toString());
				}

				return false;
			}
		});

	}

	private void setDeviceNameInSharedPreference(String name) {
		SharedPreferenceManager.getSharedInstance().setSpeakerName(name);
	}

	/**
	 * Routes clicks on the TWS toggle, the mode, prompt and skin radio buttons, and the language
	 * and general info rows to this fragment's onClick.
	 */
	private void setToggleListener(View settingsFragmentView) {

		ToggleButton twsToggleButton = (ToggleButton) settingsFragmentView
				.findViewById(R.id.tws_toggle_button);
		twsToggleButton.setOnClickListener(this);

		RadioButton syncButton = (RadioButton) settingsFragmentView
				.findViewById(R.id.sync_radiobutton);
		syncButton.setOnClickListener(this);

		RadioButton stereoButton = (RadioButton) settingsFragmentView
				.findViewById(R.id.stereo_radiobutton);
		stereoButton.setOnClickListener(this);

		RadioButton voiceButton = (RadioButton) settingsFragmentView
				.findViewById(R.id.voice_radiobutton);
		voiceButton.setOnClickListener(this);

		RadioButton toneButton = (RadioButton) settingsFragmentView
				.findViewById(R.id.tone_radiobutton);
		toneButton.setOnClickListener(this);

		RadioButton silentButton = (RadioButton) settingsFragmentView
				.findViewById(R.id.silent_radiobutton);
		silentButton.setOnClickListener(this);

		RadioButton blackSkinButton = (RadioButton) settingsFragmentView
				.findViewById(R.id.black_skin_radiobutton);
		blackSkinButton.setOnClickListener(this);

		RadioButton whiteSkinButton = (RadioButton) settingsFragmentView
				.findViewById(R.id.white_skin_radiobutton);
		whiteSkinButton.setOnClickListener(this);

		RelativeLayout languageNameLayout = (RelativeLayout) settingsFragmentView.findViewById(R.id.language_layout);
		languageNameLayout.setOnClickListener(this);
		
		RelativeLayout generalInfoLayout = (RelativeLayout) settingsFragmentView.findViewById(R.id.general_info_layout);
		generalInfoLayout.setOnClickListener(this);
	}

	private void setButtonTypeFace(View settingsFragmentView) {
	}

	private void setUpSettingsLayout() {
		// The focus and editor listeners are attached before the load callback, so the activity is
		// notified only after the name field is wired.
		setOnFocusChangeListener(((RemoteFragmentActivity) getActivity()).getSlidingMenu());
		notifyParentForFragmentLoad();
	}

	private void notifyParentForFragmentLoad() {

		if (settingsFragmentLoadListener != null) {
			settingsFragmentLoadListener.onFragmentLoad();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		// If the activity lacks an interface the ClassCastException is caught and printed; for an
		// activity implementing only ItemCheckChangedListener the first field is set and
		// settingsFragmentLoadListener stays null.
		try {
			checkChangedListener = (ItemCheckChangedListener) activity;
			settingsFragmentLoadListener = (SettingsFragmentLoadListener) activity;
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onAttach(activity);
	}

	/* Handle skin preference change here */
	private void onSkinChange(SKIN_COLOR color) {

		// The activity is told first, then local marks are updated; setSkinCheck runs last, so the
		// unselected tick ends GONE rather than the INVISIBLE set just before.
		if (checkChangedListener != null) {
			checkChangedListener.onSkinColorCheckChanged(color);
		}

		setSkinColorCheckMarkVisibilityAsPerSkinColor(color);
		setSkinCheck(color);
	}

	private void setSkinColorCheckMarkVisibilityAsPerSkinColor(SKIN_COLOR color) {

		if (color == SKIN_COLOR.BLACK) {
			setTickMarkViewVisible(R.id.white_skin_check_mark_image_view,
					View.INVISIBLE);
			setTickMarkViewVisible(R.id.black_skin_check_mark_image_view,
					View.VISIBLE);
		} else {
			setTickMarkViewVisible(R.id.white_skin_check_mark_image_view,
					View.VISIBLE);
			setTickMarkViewVisible(R.id.black_skin_check_mark_image_view,
					View.INVISIBLE);
		}
	}

	/*
	 * Apply the given visibility to the tick mark view, if the fragment view exists
	 */
	private void setTickMarkViewVisible(int imageId, int visibility) {
		// Does nothing while the fragment has no view.
		if (getView() != null) {
			ImageView tickMarkImageView = (ImageView) getView().findViewById(
					imageId);
			tickMarkImageView.setVisibility(visibility);
		}
	}

	/* Handle voice prompts change here */
	private void onPromptCheckChanged(VOICE_PROMPT voice) {

		// Without a view neither the buttons change nor a command is sent; with one, the buttons
		// are updated before the command goes out.
		if (getView() != null) {
			setAudioPromptChecked(voice);

			RemoteFragmentActivity remoteFragmentActivity = (RemoteFragmentActivity) getActivity();
			// Each prompt maps to exactly one device command; any other value sends nothing.
			switch (voice) {
				case TONE:
					remoteFragmentActivity.generateCommand(COMMAND.CMD_SET_TONE_PROMPT);
					break;
	
				case VOICE:
					remoteFragmentActivity.generateCommand(COMMAND.CMD_SET_VOICE_PROMPT);
					break;
	
				case SILENT:
					remoteFragmentActivity.generateCommand(COMMAND.CMD_SET_SILENT_PROMPT);
					break;
	
				default:
					break;
			}
		}
	}

	/* Set voice prompts here */
	public void setAudioPromptChecked(VOICE_PROMPT voicePrompt) {
		if (getView() != null) {
			RadioButton voiceRadioButton = (RadioButton) getView().findViewById(R.id.voice_radiobutton);
			RadioButton toneRadioButton = (RadioButton) getView().findViewById(R.id.tone_radiobutton);
			RadioButton silentRadioButton = (RadioButton) getView().findViewById(R.id.silent_radiobutton);
	
			// Exactly one of the three buttons ends checked with its tick shown; a null or other
			// value leaves all three unchanged.
			if (voicePrompt == VOICE_PROMPT.VOICE) {
				setRadioButtonCheckedAndTickMarkVisible(voiceRadioButton,
						R.id.voice_check_mark_image_view, true);
				setRadioButtonCheckedAndTickMarkVisible(toneRadioButton,
						R.id.prompt_check_mark_image_view, false);
				setRadioButtonCheckedAndTickMarkVisible(silentRadioButton,
						R.id.silent_checkmark_imageview, false);
	
			} else if (voicePrompt == VOICE_PROMPT.TONE) {
				setRadioButtonCheckedAndTickMarkVisible(voiceRadioButton,
						R.id.voice_check_mark_image_view, false);
				setRadioButtonCheckedAndTickMarkVisible(toneRadioButton,
						R.id.prompt_check_mark_image_view, true);
				setRadioButtonCheckedAndTickMarkVisible(silentRadioButton,
						R.id.silent_checkmark_imageview, false);
			} else if (voicePrompt == VOICE_PROMPT.SILENT) {
				setRadioButtonCheckedAndTickMarkVisible(voiceRadioButton,
						R.id.voice_check_mark_image_view, false);
				setRadioButtonCheckedAndTickMarkVisible(toneRadioButton,
						R.id.prompt_check_mark_image_view, false);
				setRadioButtonCheckedAndTickMarkVisible(silentRadioButton,
						R.id.silent_checkmark_imageview, true);
			}
		}
	}

	private void onStereoChecked() {

		if (getView() != null) {
			RadioButton stereoRadioButton = (RadioButton) getView().findViewById(R.id.stereo_radiobutton);
			// Inverts the button's current checked state, and the activity is told STEREO
			// whichever state results.
			stereoRadioButton.setChecked(!stereoRadioButton.isChecked());
	
			if (checkChangedListener != null) {
				checkChangedListener
						.onTWSModeCheckedChanged(TWS_MODE.STEREO);
			}
		}
	}

	/* Toggle check on sync button here */
	private void onSyncChecked() {

		if (getView() != null) {
			RadioButton syncButton = (RadioButton) getView().findViewById(R.id.sync_radiobutton);
			// Same inversion as for stereo, reporting SYNC to the activity.
			syncButton.setChecked(!syncButton.isChecked());
	
			if (checkChangedListener != null) {
				checkChangedListener.onTWSModeCheckedChanged(TWS_MODE.SYNC);
			}
		}
	}

	/* Set check on sync or stereo button as per the TWS mode here */
	protected void setTWSViewState(TWS_MODE twsMode) {

		// A null mode or a missing view leaves the buttons as they are; otherwise the matching
		// button is checked and shows its tick while the other is cleared.
		if (twsMode != null && getView() != null) {

			RadioButton syncRadioButton = (RadioButton) getView().findViewById(R.id.sync_radiobutton);
			RadioButton stereoRadioButton = (RadioButton) getView().findViewById(R.id.stereo_radiobutton);
	
			switch (twsMode) {
			case STEREO:
				setRadioButtonCheckedAndTickMarkVisible(syncRadioButton, R.id.sync_check_mark_image_view, false);
				setRadioButtonCheckedAndTickMarkVisible(stereoRadioButton, R.id.stereo_check_mark_image_view, true);
				break;
	
			case SYNC:
				setRadioButtonCheckedAndTickMarkVisible(syncRadioButton, R.id.sync_check_mark_image_view, true);
				setRadioButtonCheckedAndTickMarkVisible(stereoRadioButton, R.id.stereo_check_mark_image_view, false);
				break;
			
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Only a ToggleButton is cast; for other views this stays null, which only the TWS case
		// would pass on.
		ToggleButton button = null;
		if (view instanceof ToggleButton) {
			button = (ToggleButton) view;
		}
		// Ids with no case are ignored.
		switch (view.getId()) {

			case R.id.black_skin_radiobutton:
	
				onSkinChange(SKIN_COLOR.BLACK);
				break;
	
			case R.id.white_skin_radiobutton:
	
				onSkinChange(SKIN_COLOR.WHITE);
				break;
	
			case R.id.tws_toggle_button:
	
				onTrueWirelessClicked(button);
				break;
	
			case R.id.sync_radiobutton:
	
				onSyncChecked();
				break;
	
			case R.id.stereo_radiobutton:
	
				onStereoChecked();
				break;
	
			case R.id.voice_radiobutton:
	
				onPromptCheckChanged(VOICE_PROMPT.VOICE);
				break;
	
			case R.id.tone_radiobutton:
	
				onPromptCheckChanged(VOICE_PROMPT.TONE);
				break;
	
			case R.id.silent_radiobutton:
	
				onPromptCheckChanged(VOICE_PROMPT.SILENT);
				break;
			
			case R.id.general_info_layout:
				onGeneralInfoClicked();
				break;
	
			case R.id.language_layout:
				onLanguageButtonClicked();
				break;
	
			default:
				break;
		}
	}


	private void onGeneralInfoClicked() {
		
		// A dialog still held from an earlier click is reused, but its content, cancel setting and
		// localized text are applied again each time.
		if(generalInfoDialog == null)
			generalInfoDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
		
		generalInfoDialog.setContentView(R.layout.general_info_dialog);
		generalInfoDialog.setCancelable(false);
		LanguageManager.getSharedInstance().setLanguageForGeneralInfoDialog(getActivity(), generalInfoDialog);
		Button closeButton = (Button) generalInfoDialog.findViewById(R.id.close_button);
		
		closeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the field after dismissing makes the next click build a new dialog.
				generalInfoDialog.dismiss();
				generalInfoDialog = null;
				System.gc();
				
			}
		});

		generalInfoDialog.show();
	}
	
	
	private void onLanguageButtonClicked() {
		RemoteFragmentActivity fragmentActivity = (RemoteFragmentActivity) getActivity();
		
		if(fragmentActivity != null){
			fragmentActivity.showLanguageSelection(true);
		}
	}

	private void onTrueWirelessClicked(ToggleButton twsButton) {

		// A ToggleButton flips its own state before click listeners run, so isChecked here is the
		// state the user asked for; it is reverted at once so the button changes only when a
		// status update or the dialog sets it. Example: tapping an off button reads true, turns it
		// back off and shows the dialog; tapping an on button reads false, turns it back on and
		// sends the off command.
		boolean isTrueWirelessRequested = twsButton.isChecked();
		twsButton.setChecked(!isTrueWirelessRequested);

		// With no connected device nothing is sent or shown, and the button keeps its state from
		// before the tap.
		if (ApplicationDelegate.isDeviceConnected()) {

			RemoteFragmentActivity remoteFragmentActivity = (RemoteFragmentActivity) getActivity();

			if (isTrueWirelessRequested) {
				showTrueWirelessDialog(true);
			} else {
				remoteFragmentActivity.generateCommand(COMMAND.CMD_SET_TWS_OFF);
			}
		}
	}

	private void setTrueWirelessSectionEnabled(boolean enable) {
		setSpeakerChildEnabled(enable);
	}

	private void showTrueWirelessDialog(boolean setTws) {

		if (setTws) {
			// Reuses a dialog still held, rebuilding its content and text each time it is shown.
			if(twsDialog == null)
				twsDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
			
			twsDialog.setContentView(R.layout.true_wireless_dialog);
			twsDialog.setCancelable(false);
			LanguageManager.getSharedInstance().setLanguageForTwsDialog(getActivity(), twsDialog);
			Button closeButton = (Button) twsDialog.findViewById(R.id.close_button);
			closeButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Closing unchecks the toggle before dismissing, since no TWS connection
					// resulted from the dialog.
					toggleOffTws();
					twsDialog.dismiss();
					twsDialog = null;
					System.gc();
				}
			});

			twsDialog.show();
		}
	}

	/**
	 * Does nothing while the fragment has no view.
	 */
	private void toggleOffTws() {
		ToggleButton twsButton = getTrueWirelessToggleButton();

		if (twsButton != null) {
			twsButton.setChecked(false);
		}
	}

	private void sendTrueWirelessCommand() {

		showLoader(true);
		
		RemoteFragmentActivity remoteActivity  = (RemoteFragmentActivity)getActivity();
		remoteActivity.generateCommand(COMMAND.CMD_SET_TWS_ON);
	}

	private void showLoader(boolean showLoader) {
		if (twsDialog != null && twsDialog.isShowing()) {
			ProgressBar resultLoader = (ProgressBar) twsDialog
					.findViewById(R.id.progress_bar);

			Button continueButton = (Button) twsDialog
					.findViewById(R.id.ccontinue_button);
			
			if (showLoader) {

				resultLoader.setVisibility(View.VISIBLE);
				continueButton.setVisibility(View.INVISIBLE);
			} else {
				resultLoader.setVisibility(View.INVISIBLE);
				continueButton.setVisibility(View.VISIBLE);
			}
		}
	}

	private void setSpeakerChildEnabled(boolean enable) {

		if (getView() != null) {

			RadioButton syncRadioButton = (RadioButton) getView()
					.findViewById(R.id.sync_radiobutton);

			syncRadioButton.setEnabled(enable);

			RadioButton stereoRadioButton = (RadioButton) getView()
					.findViewById(R.id.stereo_radiobutton);

			stereoRadioButton.setEnabled(enable);

			setTurboSpeakerTickMarkVisibilityOnEnabled(syncRadioButton, stereoRadioButton, enable);
		}
	}

	private void setTurboSpeakerTickMarkVisibilityOnEnabled(
			RadioButton syncRadioButton, RadioButton stereoRadioButton, boolean enable) {

		if (!enable) {
			setTickMarkViewVisible(R.id.sync_check_mark_image_view,
					View.INVISIBLE);
			setTickMarkViewVisible(R.id.stereo_check_mark_image_view,
					View.INVISIBLE);
		} else {
			if (syncRadioButton.isChecked()) {
				setTickMarkViewVisible(R.id.sync_check_mark_image_view,
						View.VISIBLE);
			} else if (stereoRadioButton.isChecked()) {

				setTickMarkViewVisible(R.id.stereo_check_mark_image_view,
						View.VISIBLE);
			}
		}
	}

	/**
	 * Any value other than WHITE, null included, is shown as black.
	 */
	public void setSkinCheck(SKIN_COLOR skinColor) {

		if (getView() != null) {

			RadioButton blackRadioButton = (RadioButton) getView()
					.findViewById(R.id.black_skin_radiobutton);

			RadioButton whiteRadioButton = (RadioButton) getView()
					.findViewById(R.id.white_skin_radiobutton);

			if (skinColor == SKIN_COLOR.WHITE) {

				setRadioButtonCheckedAndTickMarkVisible(whiteRadioButton,
						R.id.white_skin_check_mark_image_view, true);
				setRadioButtonCheckedAndTickMarkVisible(blackRadioButton,
						R.id.black_skin_check_mark_image_view, false);
			} else {

				setRadioButtonCheckedAndTickMarkVisible(whiteRadioButton,
						R.id.white_skin_check_mark_image_view, false);
				setRadioButtonCheckedAndTickMarkVisible(blackRadioButton,
						R.id.black_skin_check_mark_image_view, true);
			}
		}
	}

	/**
	 * An unchecked button's tick is set GONE, which also frees its layout space, unlike the
	 * INVISIBLE used elsewhere.
	 */
	private void setRadioButtonCheckedAndTickMarkVisible(
			RadioButton radioButton, int tickMarkViewId,
			boolean radioButtonCheckedStatus) {

		radioButton.setChecked(radioButtonCheckedStatus);

		if (radioButtonCheckedStatus) {

			setTickMarkViewVisible(tickMarkViewId, View.VISIBLE);
		} else {

			setTickMarkViewVisible(tickMarkViewId, View.GONE);
		}
	}
	
	/**
	 * The status must not be null, since switching on a null enum throws NullPointerException;
	 * statuses other than CONNECTED and OFF change nothing.
	 */
	public void setTWSStatus(TWS_STATUS twsStatus) {
		switch (twsStatus) {
			case CONNECTED:
				setTrueWireless(true);
				break;
	
			case OFF:
				setTrueWireless(false);
				break;
	
			default:
				break;
		}
	}

	/**
	 * On connection the pending TWS dialog is also dismissed; turning off leaves any open dialog
	 * in place.
	 */
	private void setTrueWireless(boolean status) {
		setTrueWirelessButtonStatus(status);

		if (status) {
			removeTWDialogFromView();
		}
	}

	/**
	 * Dismisses only when the dialog is showing, but clears the field either way so the next
	 * request builds a new dialog.
	 */
	public void removeTWDialogFromView() {
		if (twsDialog != null) {
			
			if(twsDialog.isShowing())
				twsDialog.dismiss();
			
			twsDialog = null;
			System.gc();
		}
	}

	private void setTrueWirelessButtonStatus(boolean status) {
		ToggleButton twsButton = getTrueWirelessToggleButton();

		if (twsButton != null) {
			twsButton.setChecked(status);
		}
	}

	/**
	 * Returns null while the fragment has no view, and each caller checks for it.
	 */
	private ToggleButton getTrueWirelessToggleButton() {
		return getView() == null ? null : (ToggleButton) getView()
				.findViewById(R.id.tws_toggle_button);
	}

	public void updateDeviceName(String deviceName) {
		if (getView() != null) {
			EditText deviceNameEditText = (EditText) getView().findViewById(
					R.id.speaker_name_edittext);
		}
	}
}
