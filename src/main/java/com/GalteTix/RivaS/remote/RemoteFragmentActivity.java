/*
 * Runs the main remote-control screen for a speaker: a rotating volume knob over a progress wheel,
 * media buttons that drive the system music player by broadcast, and a right-hand sliding settings
 * menu. User actions become COMMAND values pushed through RequestCommandObserver, while device
 * reports arrive through the observers registered in addObservers and are read from the shared
 * DeviceStateModel in update. Volume is held as wheel progress; getVolumeLevelFromProgress and
 * getVolumeProgress convert between progress and device levels, and the knob's stored angles are
 * kept equal to progress after each change. The model's deviceState is set to WRITE while the user
 * changes volume and back to READ shortly after, and volume reports are ignored during WRITE. The
 * setup chain in onActivityLaunched must run before any click or notification, since the sliding
 * menu and knob objects it builds are used throughout.
 */
package com.GalteTix.RivaS.remote;

import static com.ralsavik.volumecontrol.constants.ApplicationConstants.MAX_PROGRESS_IN_TURBO_MODE;
import static com.ralsavik.volumecontrol.constants.ApplicationConstants.MAX_PROGRESS_NORMAL;
import static com.ralsavik.volumecontrol.constants.ApplicationConstants.PROGRESS_START_ANGLE;
import static com.ralsavik.volumecontrol.constants.ApplicationConstants.VOLUME_KNOB_ABSOLUTE_POSITION;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.GalteTix.RivaS.ApplicationConstants;
import com.GalteTix.RivaS.ApplicationDelegate;
import com.GalteTix.RivaS.R;
import com.GalteTix.RivaS.lib.SlidingMenu;
import com.GalteTix.RivaS.managers.LanguageManager;
import com.GalteTix.RivaS.managers.SPPManager;
import com.GalteTix.RivaS.managers.SettingsManager;
import com.GalteTix.RivaS.managers.SharedPreferenceManager;
import com.GalteTix.RivaS.models.DeviceStateModel;
import com.GalteTix.RivaS.observers.ConnectingLoaderObserver;
import com.GalteTix.RivaS.observers.DeviceConnectedObserver;
import com.GalteTix.RivaS.observers.DeviceStatusChangedObserver;
import com.GalteTix.RivaS.observers.RemoveTWDialogObserver;
import com.GalteTix.RivaS.observers.RequestCommandObserver;
import com.GalteTix.RivaS.utility.AppUtility;
import com.quavolia.bluetoothutillib.dialogs.DeviceDialog;
import com.ralsavik.navigationdrawer.SlideController;
import com.ralsavik.textview.LHTTextView;
import com.ralsavik.utility.Utility;
import com.ralsavik.volumecontrol.ProgressWheel;
import com.ralsavik.volumecontrol.VolumeKnobOnTouchListener;
import com.ralsavik.volumecontrol.observers.TouchEndedObserver;
import com.ralsavik.volumecontrol.observers.TouchStartedObserver;
import com.ralsavik.volumecontrol.volumecirclesensor.VolumeDialer;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Acts as its own listener for knob angle changes, settings-fragment callbacks, observer
 * notifications and settings-menu clicks, so all of them read and write the fields below.
 */
@SuppressLint("NewApi")
public class RemoteFragmentActivity extends FragmentActivity implements VolumeKnobOnTouchListener.AngleChangeListener,
		SettingsFragment.ItemCheckChangedListener, SettingsFragment.SettingsFragmentLoadListener, Observer,
		View.OnClickListener {

	private static final String TAG = RemoteFragmentActivity.class.getSimpleName();
	/**
	 * Set by scanBluetoothDevices when it opens the device picker and cleared in
	 * hideConnectingLoader, so resume, disconnect and language events that arrive in between open
	 * only one picker.
	 */
	public boolean isDeviceDialogOpen;
	private VolumeDialer volumeDialer;
	private ProgressWheel mVolumeProgressBar;
	private VolumeKnobOnTouchListener mVolumeKnobTouchListener;
	private SlidingMenu mSlidingMenu;
	private View rootLayout, staticLayout;
	final Handler volumeButtonOnTouchHandler = new Handler();
	/**
	 * Press-and-hold stepping: each run changes volume by one level and reposts itself 30 ms
	 * later, repeating until a touch release or cancel removes the callback.
	 */
	final Runnable onVolumeButtonTouched = new Runnable() {
		public void run() {
			changeVolumeOnButtonTap();
			volumeButtonOnTouchHandler.postDelayed(onVolumeButtonTouched, 30);
		}
	};
	/**
	 * Direction read by changeVolumeOnButtonTap; each ACTION_DOWN on a volume button sets it
	 * before any step runs.
	 */
	private boolean shouldDecrementProgress;
	/**
	 * Each dialog is created on first show and set back to null when closed, so the next show
	 * builds its content again.
	 */
	private Dialog twsDialog, generalInfoDialog, languageDialog, inputSourceDialog;
	private ProgressDialog connectingProgressDialog;
	/**
	 * maxProgress is the wheel's top and maximumLevels the count of normal volume levels;
	 * setVolumeProgressLimits chooses both from the turbo flag, and maximumLevels must be set
	 * before any progress-to-level conversion because it is used as a divisor.
	 */
	private int maxProgress, maximumLevels;
	private Handler bLEConnectionHandler;
	/**
	 * Exists only while the input source is USB: the runnable asks SPPManager to connect and
	 * reposts itself every BLUETOOTH_CONNECTION_CALL_INTERVAL until stopBLEConnectionHandler
	 * removes it.
	 */
	private Runnable bLEConnectionRunnable = new Runnable() {

		@Override
		public void run() {
			Log.e(TAG, "bLEConnectionRunnable");
			SPPManager.getSharedInstance().connect();
			bLEConnectionHandler.postDelayed(this, ApplicationConstants.BLUETOOTH_CONNECTION_CALL_INTERVAL);
		}
	};

	/**
	 * Created on first use by startHandlerToEnableReadState.
	 */
	private Handler handler;
	/**
	 * Runs 100 ms after a knob touch or volume button release: it turns the knob image to match
	 * the wheel and returns the model to READ, so device volume reports are applied again.
	 */
	private Runnable readRunnable = new Runnable() {
		@Override
		public void run() {
			syncKnob();
			ApplicationDelegate.getDeviceStateModel().deviceState = ApplicationConstants.DEVICE_STATE.READ;
		}
	};
	/**
	 * Handles the music player broadcasts registered in setAudioIntent; nothing is changed while
	 * the side menu is slid open.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, final Intent intent) {

			if (!isMenuSlided()) {
				String action = intent.getAction();
				Log.e(TAG, "ACTION = " + action);
				// On a play-state change, track details and the play/pause toggle are updated 600
				// ms later rather than at once; a metadata change updates the details immediately.
				if (action.equalsIgnoreCase("com.android.music.playstatechanged")) {
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							setTrackDetails(intent);
							setPlayPauseStatus();
						}
					}, 600);
				}
				if (action.equalsIgnoreCase("com.android.music.metachanged")) {
					setTrackDetails(intent);
				}
			}
		}
	};

	/**
	 * Stops parent views from taking touches meant for the settings frame, starts listening to the
	 * music player, sends the togglepause pair, then sets the play/pause toggle 500 ms later.
	 */
	private void setViews() {
		View view = findViewById(R.id.settings_frame);
		view.getParent().requestDisallowInterceptTouchEvent(true);
		setAudioIntent();
		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Sampled before initializeAudioControls sends its commands, so the toggle reflects
		// playback as it was at launch.
		final boolean initialState = mAudioManager.isMusicActive();
		initializeAudioControls();
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				ToggleButton playPauseButton = (ToggleButton) findViewById(R.id.play_pause_toggle_button);
				// Checked is the opposite of the music-active state, the same convention
				// setPlayPauseStatus uses.
				playPauseButton.setChecked(!initialState);
			}
		}, 500);
	}

	// Sends "togglepause" twice, the second one posted through a handler.
	private void initializeAudioControls() {
		sendCommandToMusicService("togglepause");
		Handler handler = new Handler();
		// A delay of 0 still puts the second command behind the work already queued on the main
		// thread instead of sending both in one pass.
		handler.postDelayed(new Runnable() {
			public void run() {
				sendCommandToMusicService("togglepause");
			}
		}, 0);
	}

	/**
	 * Broadcasts one command string to the music service action; callers here send togglepause,
	 * pause, previous and next.
	 */
	private void sendCommandToMusicService(String cmd) {
		Intent i = new Intent("com.android.music.musicservicecommand");
		i.putExtra("command", cmd);
		sendBroadcast(i);
	}

	/**
	 * Registers mReceiver, which onDestroy unregisters. Only the metachanged and playstatechanged
	 * actions are acted on in onReceive; the other three reach the receiver without any branch
	 * matching.
	 */
	private void setAudioIntent() {
		IntentFilter iF = new IntentFilter();
		iF.addAction("com.android.music.metachanged");
		iF.addAction("com.android.music.playstatechanged");
		iF.addAction("com.android.music.musicservicecommand.togglepause");
		iF.addAction("com.android.music.playbackcomplete");
		iF.addAction("com.android.music.queuechanged");
		registerReceiver(mReceiver, iF);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remote);
		// All screen setup runs from here on first creation.
		onActivityLaunched();
	}

	/**
	 * Order matters: the sliding menu must exist before its views are wired, the settings fragment
	 * loaded and click listeners set, and observers are added before SPP starts so any
	 * notification raised from then on reaches update.
	 */
	private void onActivityLaunched() {
		instantiateSlidingMenu();
		addObservers();
		setRemoteControlState();
		loadSettingsFragment();
		setViews();
		SPPManager.getSharedInstance().initializeSPP(this);
	}

	/**
	 * Builds the right-side menu from settings_screen_layout, attaches it to the activity and then
	 * wires its controls.
	 */
	private void instantiateSlidingMenu() {
		mSlidingMenu = new SlidingMenu(this);
		mSlidingMenu.setMenu(R.layout.settings_screen_layout);
		mSlidingMenu.setMode(SlidingMenu.RIGHT);
		mSlidingMenu.setTouchModeAbove(2);
		mSlidingMenu.setBehindOffsetRes(R.dimen.sliding_menu_offset);
		mSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		mSlidingMenu.setFadeDegree(.5f);
		mSlidingMenu.attachToActivity(this, 1);

		setSlidingMenuListeners();
	}

	/**
	 * Shows the installed versionName, keeping the version_number string if the package lookup
	 * fails, and routes each menu control's click to onClick.
	 */
	private void setSlidingMenuListeners() {

		if (mSlidingMenu != null) {

			// Set version information
			String version = getResources().getString(R.string.version_number);
			try {
				PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				version = pInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			LHTTextView versionTextView = (LHTTextView) mSlidingMenu.findViewById(R.id.version_number);
			versionTextView.setText(version.trim());

			ToggleButton toggle = ((ToggleButton) mSlidingMenu.findViewById(R.id.tws_toggle_button));
			toggle.setOnClickListener(this);

			RadioButton syncRadioButton = ((RadioButton) mSlidingMenu.findViewById(R.id.sync_radiobutton));
			syncRadioButton.setOnClickListener(this);

			RadioButton stereoRadioButton = ((RadioButton) mSlidingMenu.findViewById(R.id.stereo_radiobutton));
			stereoRadioButton.setOnClickListener(this);

			RadioButton voiceRadioButton = ((RadioButton) mSlidingMenu.findViewById(R.id.voice_radiobutton));
			voiceRadioButton.setOnClickListener(this);

			RadioButton toneRadioButton = ((RadioButton) mSlidingMenu.findViewById(R.id.tone_radiobutton));
			toneRadioButton.setOnClickListener(this);

			RadioButton silentRadioButton = ((RadioButton) mSlidingMenu.findViewById(R.id.silent_radiobutton));
			silentRadioButton.setOnClickListener(this);

			RadioButton blackSkinRadioButton = ((RadioButton) mSlidingMenu.findViewById(R.id.black_skin_radiobutton));
			blackSkinRadioButton.setOnClickListener(this);

			RadioButton whiteSkinRadioButton = ((RadioButton) mSlidingMenu.findViewById(R.id.white_skin_radiobutton));
			whiteSkinRadioButton.setOnClickListener(this);

			RelativeLayout languageNameLayout = (RelativeLayout) mSlidingMenu.findViewById(R.id.language_layout);
			languageNameLayout.setOnClickListener(this);

			RelativeLayout generalInfoLayout = (RelativeLayout) mSlidingMenu.findViewById(R.id.general_info_layout);
			generalInfoLayout.setOnClickListener(this);

			RelativeLayout twsLayout = (RelativeLayout) mSlidingMenu.findViewById(R.id.tws_layout);
			twsLayout.setOnClickListener(this);
		}
	}

	/**
	 * Clicks act only while the menu is showing. The TWS row passes null, while the TWS toggle
	 * passes itself so its own flip can be undone before the dialog opens. The sync and stereo
	 * radio buttons have no case here; their mode commands go out through onTWSModeCheckedChanged.
	 */
	@Override
	public void onClick(View view) {

		boolean isMenuVisible = mSlidingMenu.isMenuShowing();
		if (isMenuVisible) {

			int viewId = view.getId();
			ToggleButton button = null;
			if (view instanceof ToggleButton) {
				button = (ToggleButton) view;
			}
			switch (viewId) {
				case R.id.black_skin_radiobutton:
					onSkinChange(ApplicationConstants.SKIN_COLOR.BLACK);
					break;
				case R.id.white_skin_radiobutton:
					onSkinChange(ApplicationConstants.SKIN_COLOR.WHITE);
					break;
				case R.id.tws_layout:
					onTrueWirelessClicked(null);
					break;
				case R.id.tws_toggle_button:
					onTrueWirelessClicked(button);
					break;
				case R.id.voice_radiobutton:
					onPromptCheckChanged(ApplicationConstants.VOICE_PROMPT.VOICE);
					break;
				case R.id.tone_radiobutton:
					onPromptCheckChanged(ApplicationConstants.VOICE_PROMPT.TONE);
					break;
				case R.id.silent_radiobutton:
					onPromptCheckChanged(ApplicationConstants.VOICE_PROMPT.SILENT);
					break;
				case R.id.general_info_layout:
					onGeneralInfoClicked();
					break;
				case R.id.language_layout:
					showLanguageSelection(true);
					break;
			}
		}
	}

	/**
	 * Reuses or creates the dialog, sets its layout and localised text on every show, and nulls
	 * the field on close so the next click starts fresh.
	 */
	private void onGeneralInfoClicked() {

		if (generalInfoDialog == null) {
			generalInfoDialog = new Dialog(this, R.style.CustomDialogTheme);
		}

		generalInfoDialog.setContentView(R.layout.general_info_dialog);
		generalInfoDialog.setCancelable(false);

		LanguageManager.getSharedInstance().setLanguageForGeneralInfoDialog(this, generalInfoDialog);

		Button closeButton = (Button) generalInfoDialog.findViewById(R.id.close_button);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				generalInfoDialog.dismiss();
				generalInfoDialog = null;
				System.gc();
			}
		});
		generalInfoDialog.show();
	}

	/**
	 * Saves and applies the skin first, then updates the tick marks and the two skin radio
	 * buttons.
	 */
	private void onSkinChange(ApplicationConstants.SKIN_COLOR skinColor) {

		onSkinColorCheckChanged(skinColor);
		setSkinColorCheckMarkVisibilityAsPerSkinColor(skinColor);
		setSkinCheck(skinColor);
	}

	/**
	 * Checks one skin radio button and unchecks the other; the unchecked one's tick mark is set
	 * GONE.
	 */
	public void setSkinCheck(ApplicationConstants.SKIN_COLOR skinColor) {
		RadioButton blackSkinRadioButton = ((RadioButton) mSlidingMenu.findViewById(R.id.black_skin_radiobutton));
		RadioButton whiteSkinRadioButton = ((RadioButton) mSlidingMenu.findViewById(R.id.white_skin_radiobutton));

		if (skinColor == ApplicationConstants.SKIN_COLOR.WHITE) {

			setRadioButtonCheckedAndTickMarkVisible(whiteSkinRadioButton, R.id.white_skin_check_mark_image_view,
					true);
			setRadioButtonCheckedAndTickMarkVisible(blackSkinRadioButton, R.id.black_skin_check_mark_image_view,
					false);
		} else {

			setRadioButtonCheckedAndTickMarkVisible(whiteSkinRadioButton, R.id.white_skin_check_mark_image_view,
					false);
			setRadioButtonCheckedAndTickMarkVisible(blackSkinRadioButton, R.id.black_skin_check_mark_image_view, true);
		}
	}

	/**
	 * Hides the other tick mark as INVISIBLE, keeping its layout space, whereas setSkinCheck uses
	 * GONE.
	 */
	private void setSkinColorCheckMarkVisibilityAsPerSkinColor(ApplicationConstants.SKIN_COLOR skinColor) {
		if (skinColor == ApplicationConstants.SKIN_COLOR.BLACK) {

			setTickMarkViewVisible(R.id.white_skin_check_mark_image_view, View.INVISIBLE);
			setTickMarkViewVisible(R.id.black_skin_check_mark_image_view, View.VISIBLE);
		} else {

			setTickMarkViewVisible(R.id.white_skin_check_mark_image_view, View.VISIBLE);
			setTickMarkViewVisible(R.id.black_skin_check_mark_image_view, View.INVISIBLE);
		}
	}

	/**
	 * Undoes the radio button's own click flip, so its check stays as it was until
	 * setAudioPromptChecked applies the prompt type the device reports, then requests the matching
	 * prompt command.
	 */
	private void onPromptCheckChanged(ApplicationConstants.VOICE_PROMPT voice) {

		switch (voice) {

			case VOICE:
				RadioButton voiceRadioButton = ((RadioButton) mSlidingMenu.findViewById(R.id.voice_radiobutton));
				voiceRadioButton.setChecked(!voiceRadioButton.isChecked());
				generateCommand(ApplicationConstants.COMMAND.CMD_SET_VOICE_PROMPT);
				break;
			case TONE:
				RadioButton toneRadioButton = ((RadioButton) mSlidingMenu.findViewById(R.id.tone_radiobutton));
				toneRadioButton.setChecked(!toneRadioButton.isChecked());
				generateCommand(ApplicationConstants.COMMAND.CMD_SET_TONE_PROMPT);
				break;
			case SILENT:
				RadioButton silentRadioButton = ((RadioButton) mSlidingMenu.findViewById(R.id.silent_radiobutton));
				silentRadioButton.setChecked(!silentRadioButton.isChecked());
				generateCommand(ApplicationConstants.COMMAND.CMD_SET_SILENT_PROMPT);
				break;
		}
	}

	/**
	 * Marks exactly one of the three prompt options; a type matching none of them leaves all three
	 * as they were.
	 */
	public void setAudioPromptChecked(ApplicationConstants.VOICE_PROMPT voice) {

		RadioButton voiceRadioButton = ((RadioButton) mSlidingMenu.findViewById(R.id.voice_radiobutton));
		RadioButton toneRadioButton = ((RadioButton) mSlidingMenu.findViewById(R.id.tone_radiobutton));
		RadioButton silentRadioButton = ((RadioButton) mSlidingMenu.findViewById(R.id.silent_radiobutton));

		if (voice == ApplicationConstants.VOICE_PROMPT.VOICE) {

			setRadioButtonCheckedAndTickMarkVisible(voiceRadioButton, R.id.voice_check_mark_image_view, true);
			setRadioButtonCheckedAndTickMarkVisible(toneRadioButton, R.id.prompt_check_mark_image_view, false);
			setRadioButtonCheckedAndTickMarkVisible(silentRadioButton, R.id.silent_checkmark_imageview, false);
		} else if (voice == ApplicationConstants.VOICE_PROMPT.TONE) {

			setRadioButtonCheckedAndTickMarkVisible(voiceRadioButton, R.id.voice_check_mark_image_view, false);
			setRadioButtonCheckedAndTickMarkVisible(toneRadioButton, R.id.prompt_check_mark_image_view, true);
			setRadioButtonCheckedAndTickMarkVisible(silentRadioButton, R.id.silent_checkmark_imageview, false);
		} else if (voice == ApplicationConstants.VOICE_PROMPT.SILENT) {

			setRadioButtonCheckedAndTickMarkVisible(voiceRadioButton, R.id.voice_check_mark_image_view, false);
			setRadioButtonCheckedAndTickMarkVisible(toneRadioButton, R.id.prompt_check_mark_image_view, false);
			setRadioButtonCheckedAndTickMarkVisible(silentRadioButton, R.id.silent_checkmark_imageview, true);
		}
	}

	/**
	 * Ties the tick mark to the radio state: VISIBLE when checked, GONE otherwise.
	 */
	private void setRadioButtonCheckedAndTickMarkVisible(RadioButton radioButton, int imageViewId, boolean visible) {
		radioButton.setChecked(visible);
		if (visible) {
			setTickMarkViewVisible(imageViewId, View.VISIBLE);
		} else {
			setTickMarkViewVisible(imageViewId, View.GONE);
		}
	}

	/**
	 * Views are looked up in the sliding menu, not the activity layout.
	 */
	private void setTickMarkViewVisible(int imageViewId, int visibility) {
		ImageView imageView = (ImageView) mSlidingMenu.findViewById(imageViewId);
		imageView.setVisibility(visibility);
	}

	/**
	 * For the toggle, its click flip is undone so its checked state comes only from
	 * setTrueWireless; the row passes null and skips this.
	 */
	private void onTrueWirelessClicked(ToggleButton button) {

		if (button != null) {
			button.setChecked(!button.isChecked());
		}
		showTrueWirelessDialog(true);
	}

	/**
	 * Only a true status does anything; the dialog is rebuilt and localised on each show and
	 * dropped on close.
	 */
	private void showTrueWirelessDialog(boolean status) {

		if (status) {

			if (twsDialog == null) {
				twsDialog = new Dialog(this, R.style.CustomDialogTheme);
			}

			twsDialog.setContentView(R.layout.true_wireless_dialog);
			twsDialog.setCancelable(false);
			LanguageManager.getSharedInstance().setLanguageForTwsDialog(this, twsDialog);

			Button closeButton = (Button) twsDialog.findViewById(R.id.close_button);
			closeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					twsDialog.dismiss();
					twsDialog = null;
					System.gc();
				}
			});
			twsDialog.show();
		}
	}

	/**
	 * Each observer added here is removed again in removeObservers, which onDestroy calls.
	 */
	private void addObservers() {
		DeviceConnectedObserver.getSharedInstance().addObserver(this);
		DeviceStatusChangedObserver.getSharedInstance().addObserver(this);
		TouchEndedObserver.getSharedInstance().addObserver(this);
		TouchStartedObserver.getSharedInstance().addObserver(this);
		RemoveTWDialogObserver.getSharedInstance().addObserver(this);
		ConnectingLoaderObserver.getSharedInstance().addObserver(this);
	}

	private void removeObservers() {
		DeviceConnectedObserver.getSharedInstance().deleteObserver(this);
		DeviceStatusChangedObserver.getSharedInstance().deleteObserver(this);
		TouchEndedObserver.getSharedInstance().deleteObserver(this);
		TouchStartedObserver.getSharedInstance().deleteObserver(this);
		RemoveTWDialogObserver.getSharedInstance().deleteObserver(this);
		ConnectingLoaderObserver.getSharedInstance().deleteObserver(this);
	}

	/**
	 * Tears down what setup started: receiver, observers, the USB connect loop and the
	 * input-source dialog before the superclass call, SPPManager last.
	 */
	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		removeObservers();
		stopBLEConnectionHandler();
		hideInputSourceDialog();
		super.onDestroy();
		SPPManager.getSharedInstance().onDestroy();
	}

	/**
	 * Adds SettingsFragment into settings_frame under its class name; when it loads,
	 * onFragmentLoad applies the saved skin.
	 */
	private void loadSettingsFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		SettingsFragment fragment = new SettingsFragment();
		transaction.add(R.id.settings_frame, fragment, SettingsFragment.class.getSimpleName());
		transaction.commit();
	}

	/**
	 * Runs during onCreate, before the fragment or SPP start, so the wheel starts from the knob
	 * listener's stored cumulated angle.
	 */
	private void setRemoteControlState() {

		setUpViews();
		setVolumeControlStatus();
		setDialerSmallCircleInitialPos();
	}

	/**
	 * While the listener reports no rotation yet, the knob image is turned to the fixed
	 * VOLUME_KNOB_ABSOLUTE_POSITION start.
	 */
	private void setDialerSmallCircleInitialPos() {
		VolumeKnobOnTouchListener volumeKnobTouchListner = getVolumeKnobTouchListener();
		ImageView volumeKnobImageView = getVolumeKnobImageView();

		if (volumeKnobTouchListner.getRotatedAngle() == 0) {
			volumeKnobImageView.setRotation(VOLUME_KNOB_ABSOLUTE_POSITION);
		}
	}

	/**
	 * Stores the same value as both rotated and cumulated angle, since progress and knob angle
	 * share one scale; later relative turns are measured from it.
	 */
	private void setVolumeKnobAngles(float volumeLevel) {
		VolumeKnobOnTouchListener touchListener = getVolumeKnobTouchListener();
		setRotationAngle(touchListener, volumeLevel);
		setCumulateAngle(touchListener, volumeLevel);
	}

	private void setRotationAngle(VolumeKnobOnTouchListener touchListener, double angle) {
		touchListener.setRotatedAngle(angle);
	}

	private void setCumulateAngle(VolumeKnobOnTouchListener touchListener, double angle) {
		touchListener.setCumulatedAngle(angle);
	}

	/**
	 * Shows or hides the central control block; a touch on the increase button while the menu is
	 * slid shows it again.
	 */
	private void setViewsVisible(int visibility) {
		View view = findViewById(R.id.remote_center_layout);
		view.setVisibility(visibility);
	}

	private void setUpViews() {
		setListenerForViews();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	private void setBluetoothState(boolean isOn) {
		ToggleButton blueToothButton = (ToggleButton) findViewById(R.id.bluetooth_button);
		if (blueToothButton != null) {
			blueToothButton.setChecked(isOn);
		}
	}

	/**
	 * Creates the knob listener on first use, which also creates the dialer, so both exist before
	 * any knob touch arrives.
	 */
	private void setListenerForViews() {

		setVolumeButtonsTouchListeners();
		setDialerLogoTouchListener();

		ImageView volumeKnob = getVolumeKnobImageView();
		volumeKnob.setOnTouchListener(getVolumeKnobTouchListener());
		getVolumeDialerObject().setVolumeKnobImageMatrix(getVolumeKnobDrawableAsPerTheme());
	}

	/**
	 * Tapping the dial logo only requests the performance-mode change; the screen updates when the
	 * device reports PERFORMANCE_MODE.
	 */
	private void setDialerLogoTouchListener() {

		ImageView logoImageView = (ImageView) findViewById(R.id.volume_knob_dial_circle_logo_button);
		logoImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				generateCommand(ApplicationConstants.COMMAND.CMD_SET_PERFORMANCE_MODE);
			}
		});
	}

	/**
	 * Both listeners return false, so the buttons keep their normal press handling. Only the
	 * increase button checks the slide state: while the menu is slid, a touch there slides the
	 * view back and shows the centre block instead of changing volume.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void setVolumeButtonsTouchListeners() {

		Button increaseVolumeButton = (Button) findViewById(R.id.increase_volume_button);
		increaseVolumeButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (isMenuSlided()) {
					slideRight(true);
					setViewsVisible(View.VISIBLE);
				} else {
					increaseVolumeButtonTouched(event);
				}
				return false;
			}
		});

		Button decreaseVolumeButton = (Button) findViewById(R.id.decrease_volume_button);
		decreaseVolumeButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				decreaseVolumeButtonTouched(event);
				return false;
			}
		});
	}

	/**
	 * Hides the soft keyboard using the speaker name field's window token.
	 */
	protected void closeKeyboard() {
		EditText editText = (EditText) findViewById(R.id.speaker_name_edittext);
		Utility.hideSoftKeyboard(this, editText.getWindowToken());
	}

	// ===================================Start Volume Tap Circle Logic================================================

	@Override
	public void onCumulatedAngleChange(double cumulatedAngle) {

		// The drag's cumulated angle is truncated and used directly as progress; the label, mute
		// state and device volume then follow. setDeviceVolume compares levels, so a drag that
		// stays inside one level sends no command.
		int progress = (int) cumulatedAngle;
		ProgressWheel volumeProgressView = getVolumeProgressView();
		volumeProgressView.setProgress(progress);
		setIncreasedVolumePercentageInView();
		enableVolumeControl();
		setDeviceVolume();
	}

	/**
	 * Rotation alone needs no handling; every update comes through the cumulated angle.
	 */
	@Override
	public void onRotatedAngleChange(double rotatedAngle) {
	}

	// ===================================End Volume Tap Circle Logic================================================

	// ==========================Methods on Button Click Start=================================================

	public void onSettingsButtonClick(View view) {
		// Opens the settings menu programmatically, the same menu that onClick requires to be
		// showing.
		mSlidingMenu.showMenu();
	}

	/**
	 * The toggle has already flipped when this runs, so its state is the one asked for: that command is sent and
	 * the image is put back until the speaker reports the new state.
	 * 
	 * @param surroundSoundButton
	 */
	public void onSurroundSoundClick(View surroundSoundButton) {

		ToggleButton surroundButton = (ToggleButton) surroundSoundButton;
		if (surroundButton.isChecked()) {
			surroundButton.setChecked(false);
			generateCommand(ApplicationConstants.COMMAND.CMD_SET_SURROUND_SOUND_STATE_ON);
		} else {
			surroundButton.setChecked(true);
			generateCommand(ApplicationConstants.COMMAND.CMD_SET_SURROUND_SOUND_STATE_OFF);
		}
	}

	/**
	 * This method will just raise the notification of the request command observer.
	 * 
	 * @param command
	 */
	public void generateCommand(ApplicationConstants.COMMAND command) {
		RequestCommandObserver.getSharedInstance().raiseNotification(command);
	}

	/**
	 * This method toggles the state of the power button image and generates POWER ON/OFF command according to image
	 * state. Playback is paused when powering off.
	 * 
	 * @param powerSwitch
	 */
	public void onPowerClick(View powerSwitch) {

		ToggleButton powerButton = (ToggleButton) powerSwitch;
		if (!powerButton.isChecked()) {
			sendCommandToMusicService("pause");
			generateCommand(ApplicationConstants.COMMAND.CMD_SET_POWER_OFF);
		} else {
			generateCommand(ApplicationConstants.COMMAND.CMD_SET_POWER_ON);
		}

		// This final flip undoes the click's own toggle, so the power button only changes when
		// setPowerStatusInView applies the reported power state.
		powerButton.setChecked(!powerButton.isChecked());
	}

	/**
	 * Schedules setPlayPauseStatus after the given delay; onResume passes 600 ms.
	 */
	private void setPlayPauseState(int delay) {
		Handler handlerMediaState = new Handler();
		handlerMediaState.postDelayed(new Runnable() {

			@Override
			public void run() {
				setPlayPauseStatus();
			}
		}, delay);
	}

	/**
	 * This method only toggles the state of the mute button image and generates the MUTE command.
	 * 
	 * @param muteButton
	 */
	public void onMuteClick(View muteButton) {

		ToggleButton muteButtonToggle = (ToggleButton) muteButton;
		// Both branches restore the state from before the click and send the same
		// CMD_SET_MUTE_STATE; the shown mute state then comes from setMuteStatusInView.
		if (muteButtonToggle.isChecked()) {
			muteButtonToggle.setChecked(false);
			generateCommand(ApplicationConstants.COMMAND.CMD_SET_MUTE_STATE);
		} else {
			muteButtonToggle.setChecked(true);
			generateCommand(ApplicationConstants.COMMAND.CMD_SET_MUTE_STATE);
		}
	}

	/**
	 * The wheel's progress is set from the knob's angle first, then its max and min bounds.
	 */
	private void setVolumeControlStatus() {

		setProgressBarStatus();
		setVolumeProgressLimits();
	}

	private boolean isTurboOn() {
		return ApplicationDelegate.getDeviceStateModel().turboModeEnabled;
	}

	/**
	 * Turbo raises the wheel top to MAX_PROGRESS_IN_TURBO_MODE and uses 13 normal levels instead
	 * of 16, with the range above MAX_PROGRESS_NORMAL counted in steps of 8. Rerun on
	 * PERFORMANCE_MODE reports; the current progress is not rescaled, so the level derived from it
	 * can change.
	 */
	private void setVolumeProgressLimits() {

		if (isTurboOn()) {
			maxProgress = MAX_PROGRESS_IN_TURBO_MODE;
			maximumLevels = 13;
		} else {
			maxProgress = MAX_PROGRESS_NORMAL;
			maximumLevels = 16;
		}

		getVolumeProgressView().setMaxProgress(maxProgress);
		getVolumeProgressView().setMinProgress(PROGRESS_START_ANGLE);
	}

	/**
	 * The knob image follows the current theme: w_ image for white, black one otherwise.
	 */
	private int getVolumeKnobDrawableAsPerTheme() {
		return AppUtility.isThemeWhite() ? R.drawable.w_dial_circle_point : R.drawable.black_dial_circle_point;
	}

	private ImageView getVolumeKnobImageView() {
		return (ImageView) findViewById(R.id.volume_knob_inner_layout);
	}

	/**
	 * Maps a device level to the label shown in the wheel; several levels share one label, and
	 * negative or above-16 levels fall to the default. Example: level 6 shows 4 in turbo and 3
	 * otherwise; level 12 shows 9 or 8.
	 */
	public String getVolumeForLevel(int volumeLevel, boolean isTurboOn) {
		String volumeText = "";
		switch (volumeLevel) {
			case 0:
				volumeText = "0";
				break;
			case 1:
			case 2:
				volumeText = "1";
				break;
			case 3:
			case 4:
				volumeText = "2";
				break;
			case 5:
				volumeText = "3";
				break;
			case 6:
				volumeText = isTurboOn ? "4" : "3";
				break;
			case 7:
				volumeText = isTurboOn ? "5" : "4";
				break;
			case 8:
				volumeText = isTurboOn ? "6" : "5";
				break;
			case 9:
				volumeText = isTurboOn ? "7" : "6";
				break;
			case 10:
				volumeText = isTurboOn ? "8" : "7";
				break;
			case 11:
			case 12:
				volumeText = isTurboOn ? "9" : "8";
				break;
			case 13:
			case 14:
				volumeText = isTurboOn ? "10" : "9";
				break;
			case 15:
			case 16:
				volumeText = isTurboOn ? "11" : "10";
				break;
			default:
				volumeText = isTurboOn ? "11" : "10";
				break;
		}
		return volumeText;
	}

	/**
	 * The label is computed from the current wheel progress, so it must run after the progress is
	 * updated.
	 */
	private void setIncreasedVolumePercentageInView() {

		String percentage = getVolumeForLevel(getVolumeLevelFromProgress(), isTurboOn());
		TextView percentageTextView = (TextView) findViewById(R.id.progress_textview);
		percentageTextView.setText(percentage);
	}

	/**
	 * One press-and-hold or release step: nothing happens at 0 going down or at maxProgress going
	 * up, so repeats at a limit send no command.
	 */
	private void changeVolumeOnButtonTap() {
		int progress = getVolumeProgressView().getProgress();
		if (shouldDecrementProgress) {
			if (progress > 0) {
				decreaseVolume();
				setIncreasedVolumePercentageInView();
				setDeviceVolume();
			}
		} else {
			if (progress < maxProgress) {
				increaseVolume();
				setIncreasedVolumePercentageInView();
				setDeviceVolume();
			}
		}
	}

	/**
	 * Moves to the progress of the level below the current one rather than subtracting a fixed
	 * amount, so progress snaps onto level boundaries. With MAX_PROGRESS_NORMAL at 208 and 16
	 * levels, progress 100 is level 7 and level 6 gives 78. The knob turns before the angles are
	 * stored because getVolumeIntervalValue measures from the old cumulated angle.
	 */
	private void decreaseVolume() {

		ProgressWheel progressWheel = getVolumeProgressView();

		int progress = getVolumeProgress(getVolumeLevelFromProgress() - 1);

		if (progress <= 0) {
			progress = 0;
		}

		setVolumeKnobPosition(progress);
		progressWheel.setProgress(progress);
		setVolumeKnobAngles(progress);
	}

	/**
	 * Only with Bluetooth on: marks the model WRITE, records the new level and sends a single
	 * VOLUME_UP or VOLUME_DOWN by direction, however many levels apart the two are. Levels above
	 * 16 are neither stored nor sent, and WRITE is set even when no command goes out; readRunnable
	 * sets it back to READ.
	 */
	private void setDeviceVolume() {

		if (AppUtility.isBlueToothOn()) {
			int deviceVolumeLevelToBeSet = getVolumeLevelFromProgress();
			DeviceStateModel deviceStateModel = ApplicationDelegate.getDeviceStateModel();
			deviceStateModel.deviceState = ApplicationConstants.DEVICE_STATE.WRITE;
			int currentVolumeLevelOfDevice = deviceStateModel.volumeLevel;
			if (deviceVolumeLevelToBeSet != currentVolumeLevelOfDevice && deviceVolumeLevelToBeSet <= 16) {
				deviceStateModel.volumeLevel = deviceVolumeLevelToBeSet;

				if (currentVolumeLevelOfDevice < deviceVolumeLevelToBeSet) {
					RequestCommandObserver.getSharedInstance().raiseNotification(
							ApplicationConstants.COMMAND.CMD_SET_VOLUME_UP);
				} else {
					RequestCommandObserver.getSharedInstance().raiseNotification(
							ApplicationConstants.COMMAND.CMD_SET_VOLUME_DOWN);
				}
			}
		}
	}

	// Progress above 260 counts in turbo steps of 8 on top of maximumLevels.
	public int getVolumeLevelFromProgress() {

		int progress = getVolumeProgressView().getProgress();
		// Levels use integer division for the unit. Example with MAX_PROGRESS_NORMAL at 208:
		// normal mode gives 13 per level, so progress 130 is level 10; in turbo it gives 16 per
		// level, and progress 224 is 16 past the normal top, two steps of 8, so level 13 + 2 = 15.
		int unitProgress = MAX_PROGRESS_NORMAL / maximumLevels;
		int volume = progress / unitProgress;
		if (progress > MAX_PROGRESS_NORMAL) {
			progress = progress - MAX_PROGRESS_NORMAL;
			int turboLevel = progress / 8;
			volume = maximumLevels + turboLevel;
		}
		return volume;
	}

	/**
	 * Turns the knob image by the gap between the target progress and the knob's current cumulated
	 * angle.
	 */
	private void setVolumeKnobPosition(int progress) {

		VolumeDialer dialer = getVolumeDialerObject();
		dialer.rotateVolumeKnob(getVolumeIntervalValue(progress));
	}

	/**
	 * Clamps the target to 0..maxProgress and returns it minus the stored angle, a relative turn.
	 * Example: angle 78 and target 91 give 13; a target of -5 counts as 0, giving -78.
	 */
	private int getVolumeIntervalValue(int nextLevelProgress) {

		VolumeKnobOnTouchListener listener = getVolumeKnobTouchListener();
		int knobAngle = (int) listener.getCumulatedAngle();

		if (nextLevelProgress < 0) {
			nextLevelProgress = 0;
		}

		if (nextLevelProgress > maxProgress) {
			nextLevelProgress = maxProgress;
		}

		return nextLevelProgress - knobAngle;
	}

	/**
	 * Synchronizes the knob with the volume bar progress.
	 */
	private void syncKnob() {
		int currentProgressByLevel = getVolumeProgressView().getProgress();
		VolumeKnobOnTouchListener listener = getVolumeKnobTouchListener();
		int knobAngle = (int) listener.getCumulatedAngle();
		// (angle - progress) * -1 is progress minus angle, the turn that brings the image onto the
		// wheel; the stored angles are left unchanged.
		knobAngle = (knobAngle - currentProgressByLevel) * -1;

		VolumeDialer dialer = getVolumeDialerObject();
		dialer.rotateVolumeKnob(knobAngle);
	}

	/**
	 * Inverse of getVolumeLevelFromProgress: up to maximumLevels, level times range over levels,
	 * truncated; above that in turbo, 8 per extra level past MAX_PROGRESS_NORMAL. Example at 208
	 * in turbo: level 13 gives 208 and level 15 gives 224. Outside turbo no cap is applied here;
	 * increaseVolume clamps to maxProgress and rotateKnobAccordingToRivaDeviceVolume passes only
	 * levels up to 16.
	 */
	private int getVolumeProgress(int level) {

		int volumeProgress = 0;

		if (isTurboOn()) {

			if (level <= maximumLevels) {
				volumeProgress = (int) (level * ((float) MAX_PROGRESS_NORMAL / maximumLevels));
			} else {
				int diff = level - maximumLevels;
				volumeProgress = MAX_PROGRESS_NORMAL + (diff * 8);
			}
		} else {
			volumeProgress = (int) (level * ((float) MAX_PROGRESS_NORMAL / maximumLevels));
		}

		return volumeProgress;
	}

	/**
	 * Mirror of decreaseVolume: the next level's progress, capped at maxProgress, with the knob
	 * turned before the angles are saved.
	 */
	private void increaseVolume() {

		ProgressWheel volumeBar = getVolumeProgressView();
		int progress = getVolumeProgress(getVolumeLevelFromProgress() + 1);

		if (progress >= maxProgress) {
			progress = maxProgress;
		}

		setVolumeKnobPosition(progress);
		volumeBar.setProgress(progress);
		setVolumeKnobAngles(progress);
	}

	/**
	 * The slide state is read from the shared SlideController, not from mSlidingMenu;
	 * device-driven view updates are skipped while it is true.
	 */
	private boolean isMenuSlided() {
		return SlideController.getSharedInstance().isMenuSlided();
	}

	// ===========================Start Button Tap Volume Control ===============================================

	private void increaseVolumeButtonTouched(MotionEvent event) {

		// On press, sets the up direction and, unless already at the top, clears mute and starts
		// repeating after 200 ms. On release or cancel, takes one more step, stops the repeat and
		// schedules the READ reset. A short tap therefore steps once, on release; a hold steps
		// every 30 ms after the first 200 ms, plus once at release.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			setBoolForDecrementProgress(false);
			if (getVolumeProgressView().getProgress() != maxProgress) {
				enableVolumeControl();
				volumeButtonOnTouchHandler.postDelayed(onVolumeButtonTouched, 200);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			changeVolumeOnButtonTap();
			volumeButtonOnTouchHandler.removeCallbacks(onVolumeButtonTouched);
			startHandlerToEnableReadState();
		}
	}

	// Enable READ state after delay of 100ms
	private void startHandlerToEnableReadState() {
		if (handler == null) {
			handler = new Handler();
		}

		// Removing first means a burst of releases resets READ only once, 100 ms after the last.
		handler.removeCallbacks(readRunnable);
		handler.postDelayed(readRunnable, 100);
	}

	/**
	 * Clears the mute state so that the volume control is enabled on the first volume action.
	 */
	private void enableVolumeControl() {

		DeviceStateModel deviceStateModel = ApplicationDelegate.getDeviceStateModel();
		deviceStateModel.isMute = false;
		setMuteStatusInView(deviceStateModel);
	}

	/**
	 * Mirrors increaseVolumeButtonTouched. The direction flag is set on every press, so the release
	 * never steps the other way; the repeat starts only when progress is above 0.
	 */
	private void decreaseVolumeButtonTouched(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			setBoolForDecrementProgress(true);
			if (getVolumeProgressView().getProgress() > 0) {
				enableVolumeControl();
				volumeButtonOnTouchHandler.postDelayed(onVolumeButtonTouched, 200);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			changeVolumeOnButtonTap();
			volumeButtonOnTouchHandler.removeCallbacks(onVolumeButtonTouched);
			startHandlerToEnableReadState();
		}
	}

	// ============================End Button Tap Volume Control ===============================================

	private void setProgressBarStatus() {

		// Caps the knob angle at maxProgress before using it as the wheel's progress.
		ProgressWheel progressWheel = getVolumeProgressView();
		VolumeKnobOnTouchListener volumeKnobTouchListener = getVolumeKnobTouchListener();
		int angle = (int) volumeKnobTouchListener.getCumulatedAngle();

		if (angle > maxProgress) {
			progressWheel.setProgress(maxProgress);
		} else {
			progressWheel.setProgress((int) volumeKnobTouchListener.getCumulatedAngle());
		}
	}

	/**
	 * Sync and stereo choices from SettingsFragment become commands; any other mode sends nothing.
	 */
	@Override
	public void onTWSModeCheckedChanged(ApplicationConstants.TWS_MODE mode) {

		switch (mode) {

			case SYNC:
				generateCommand(ApplicationConstants.COMMAND.CMD_SET_SYNC_MODE);
				break;
			case STEREO:
				generateCommand(ApplicationConstants.COMMAND.CMD_SET_STEREO_MODE);
				break;
		}
	}

	/**
	 * Applies the skin to the main layout and wheel and saves it, then redraws what depends on it:
	 * the knob image, the wheel colour for the current mute state and the input-source icon.
	 */
	@Override
	public void onSkinColorCheckChanged(ApplicationConstants.SKIN_COLOR skinColor) {

		SettingsManager.setSkinColor(this, skinColor, findViewById(R.id.main_layout), getVolumeProgressView());
		SharedPreferenceManager.getSharedInstance().setAppSkinColor(skinColor);
		setDialerImage(skinColor);
		updateVolumeSliderColor(ApplicationDelegate.getDeviceStateModel().isMute);
		setInputSource(ApplicationDelegate.getDeviceStateModel());
	}

	/**
	 * White is the default; only BLACK selects the black knob image.
	 */
	private void setDialerImage(ApplicationConstants.SKIN_COLOR skinColor) {
		int drawable = R.drawable.w_dial_circle_point;
		if (skinColor == ApplicationConstants.SKIN_COLOR.BLACK) {
			drawable = R.drawable.black_dial_circle_point;
		}
		getVolumeDialerObject().setVolumeKnobImageMatrix(drawable);
	}

	/**
	 * Returns the menu built in instantiateSlidingMenu; if none exists yet, a new one is created
	 * with no layout or attachment.
	 */
	public SlidingMenu getSlidingMenu() {
		if (mSlidingMenu == null) {
			mSlidingMenu = new SlidingMenu(this);
		}
		return mSlidingMenu;
	}

	/**
	 * Runs once the fragment has loaded: applies the saved skin and resets the input source to
	 * NONE so its icon is drawn in that skin.
	 */
	@Override
	public void onFragmentLoad() {

		ApplicationConstants.SKIN_COLOR skinColor = SharedPreferenceManager.getSharedInstance().getAppSkinColor();
		SettingsManager.setSkinColor(this, skinColor, findViewById(R.id.main_layout), getVolumeProgressView());
		setSkinCheck(skinColor);
		setSkinForInputSource();
	}

	/**
	 * Setting NONE also stops any USB connect loop and hides the input-source dialog, when the
	 * menu is not slid.
	 */
	private void setSkinForInputSource() {
		DeviceStateModel model = ApplicationDelegate.getDeviceStateModel();
		model.inputSource = ApplicationConstants.INPUT_SOURCE.NONE;
		setInputSource(model);
	}

	/**
	 * Passes the direction flag and SLIDEDELAY through to SlideController, which animates the main
	 * and settings layouts.
	 */
	private void slideRight(boolean sholdSlideRight) {
		SlideController.getSharedInstance().slideView(getRootLayout(), getStaticLayout(), ApplicationConstants.SLIDEDELAY, sholdSlideRight);
	}

	/**
	 * Without BLE, a toast is shown and finishAffinity closes this activity and those below it in
	 * the task sharing its affinity. Otherwise the play button is refreshed after 600 ms, SPP's
	 * Bluetooth listener is set, and either the language dialog appears (when none is saved) or
	 * the device scan starts.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!(getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))) {
			Toast.makeText(this, "Device must have BLE support to use this App.", Toast.LENGTH_LONG).show();
			this.finishAffinity();
		} else {
			setPlayPauseState(600);
			SPPManager.getSharedInstance().setBluetoothListener();
			showLanguageSelection(false);
		}
	}

	/**
	 * Opens the SPP device picker only when no picker is open, Bluetooth is on and no device is
	 * connected. The flag is set before opening so overlapping calls from resume, disconnect and
	 * language choice open one picker; the saved language is handed to DeviceDialog first.
	 */
	private void scanBluetoothDevices() {

		Log.e(TAG, "scanBluetoothDevices()");
		if (!DeviceDialog.isOpen && AppUtility.isBlueToothOn() && !isDeviceDialogOpen
				&& !ApplicationDelegate.isDeviceConnected()) {
			isDeviceDialogOpen = true;
			Log.e(TAG, "scanning starts");
			DeviceDialog.selectedLanguage = SharedPreferenceManager.getSharedInstance().getSelectedLanguage();
			SPPManager.getSharedInstance().openSelectDeviceDialog();
		}
	}

	/**
	 * Only a Boolean true shows the loader; null or false hides it.
	 */
	private void toggleConnectingLoader(Object data) {

		if (data != null && (Boolean) data) {
			showConnectingLoader();
		} else {
			hideConnectingLoader();
		}
	}

	/**
	 * Creates the dialog on first use and returns early if it is already showing, so repeated true
	 * notifications don't reset or stack it.
	 */
	private void showConnectingLoader() {

		if (connectingProgressDialog == null) {
			connectingProgressDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
		} else {
			if (connectingProgressDialog.isShowing()) {
				return;
			}
		}

		connectingProgressDialog.setMessage(LanguageManager.getSharedInstance().getConnectingLoaderMessage(this));
		connectingProgressDialog.setCancelable(false);
		connectingProgressDialog.show();
	}

	/**
	 * Does nothing unless a loader was created. Otherwise it sends CMD_SET_LANGUAGE, dismisses and
	 * drops the dialog, and clears isDeviceDialogOpen so a later disconnect can scan again.
	 */
	public void hideConnectingLoader() {

		if (connectingProgressDialog != null) {
			generateCommand(ApplicationConstants.COMMAND.CMD_SET_LANGUAGE);
			if (connectingProgressDialog.isShowing()) {
				connectingProgressDialog.dismiss();
			}
			connectingProgressDialog = null;
			System.gc();
			isDeviceDialogOpen = false;
		}
	}

	/**
	 * Hands every result to SPPManager before the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		SPPManager.getSharedInstance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Dispatches by observable type. Status changes are read from the shared model, not from data;
	 * connection changes require data to be a non-null Boolean, since setViewsState unboxes it.
	 */
	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof DeviceStatusChangedObserver) {
			DeviceStateModel deviceStateModel = ApplicationDelegate.getDeviceStateModel();
			setViewAccordingToDeviceState(deviceStateModel);
		} else if (observable instanceof DeviceConnectedObserver) {

			setViewsState((Boolean) data);
		} else if (observable instanceof TouchEndedObserver) {
			startHandlerToEnableReadState();
		} else if (observable instanceof ConnectingLoaderObserver) {

			toggleConnectingLoader(data);
		}
	}

	/**
	 * On disconnect, hides the loader and rescans unless the USB input-source dialog is showing;
	 * on connect, requests CMD_SET_INFO_SYNC.
	 */
	private void setViewsState(boolean state) {

		if (!state) {
			hideConnectingLoader();
			if (inputSourceDialog == null || !inputSourceDialog.isShowing()) {
				scanBluetoothDevices();
			}
		} else {
			generateCommand(ApplicationConstants.COMMAND.CMD_SET_INFO_SYNC);
		}
	}

	/**
	 * Falls back from the given name to the saved name and then to the en_riva_s string, treating
	 * null or blank as missing, and writes the result to both the remote screen label and the
	 * settings field.
	 */
	public void setSpeakerName(String speakerName) {

		if (speakerName == null || speakerName.trim().isEmpty()) {
			speakerName = SharedPreferenceManager.getSharedInstance().getSpeakerName();
		}

		if (speakerName == null || speakerName.trim().isEmpty()) {
			speakerName = getString(R.string.en_riva_s);
		}

		LHTTextView remoteScreenSpeakerName = (LHTTextView) findViewById(R.id.speaker_name);
		remoteScreenSpeakerName.setText(speakerName);

		EditText settingsScreenSpeakerName = (EditText) mSlidingMenu.findViewById(R.id.speaker_name_edittext);
		settingsScreenSpeakerName.setText(speakerName);
	}

	/**
	 * Handles only the field named by modifiedState, then clears isModified on the shared model; a
	 * null modifiedState leaves isModified untouched.
	 */
	private void setViewAccordingToDeviceState(DeviceStateModel deviceStateModel) {

		if (deviceStateModel.modifiedState != null) {

			switch (deviceStateModel.modifiedState) {

				case BATTERY:
					setBatteryLevelInView(deviceStateModel);
					break;
				case VOLUME:
					setVolumeLevelInView(deviceStateModel);
					break;
				case MUTE:
					setMuteStatusInView(deviceStateModel);
					break;
				case EQ_STATE:
					setEQState(deviceStateModel);
					break;
				case POWER:
					setPowerStatusInView(deviceStateModel);
					break;
				case INPUT_SOURCE:
					setInputSource(deviceStateModel);
					break;
				case CHARGING:
					setChargingImage(deviceStateModel);
					break;
				case TWS_STATE:
					setTrueWireless(deviceStateModel.isTWSEnabled);
					break;
				case VOICE_PROMPT:
					setVoicePrompt(deviceStateModel);
					break;
				case LANGUAGE:
					setReceivedLanguage(deviceStateModel);
					break;
				case PERFORMANCE_MODE:
					setPowerMode();
					break;
			}

			ApplicationDelegate.getDeviceStateModel().isModified = false;
		}
	}

	/**
	 * Recomputes the volume limits for the new turbo state, then refreshes the language text and
	 * the dialer logo for the saved skin.
	 */
	private void setPowerMode() {

		setVolumeProgressLimits();
		LanguageManager.getSharedInstance().setLanguage(this,
				SharedPreferenceManager.getSharedInstance().getSelectedLanguage());
		SettingsManager.setImageForDialerLogo(findViewById(R.id.main_layout), SharedPreferenceManager
				.getSharedInstance().getAppSkinColor());
	}

	/**
	 * Converts the device's language byte to a name, shows and saves it, then applies it to the
	 * app through setApplicationLanguage.
	 */
	private void setReceivedLanguage(DeviceStateModel model) {

		String selectedLanguage = AppUtility.getLanguageFromCommand(this, model.languageByte);
		LHTTextView languageTextView = (LHTTextView) mSlidingMenu.findViewById(R.id.language_name_text_view);
		languageTextView.setText(selectedLanguage);
		SharedPreferenceManager.getSharedInstance().setSelectedLanguageName(selectedLanguage);
		setApplicationLanguage();
	}

	private void setInputSource(DeviceStateModel deviceStateModel) {

		// The input source image is not updated while the side menu is opened.
		if (!isMenuSlided()) {
			ImageView connectionMediumButton = (ImageView) findViewById(R.id.connection_medium_button);

			// USB is the only source that shows the blocking input-source dialog and starts the
			// periodic connect loop; every other source hides the dialog and stops the loop. Only
			// BLUETOOTH turns the Bluetooth toggle on, and AUX, BLUETOOTH and NONE share the
			// medium indicator icon.
			switch (deviceStateModel.inputSource) {
				case AUX:
					setBluetoothState(false);
					hideInputSourceDialog();
					stopBLEConnectionHandler();
					if (AppUtility.isThemeWhite()) {
						connectionMediumButton.setImageDrawable(getResources().getDrawable(R.drawable.white_medium_indicator));
					} else {
						connectionMediumButton.setImageDrawable(getResources().getDrawable(R.drawable.medium_indicator));
					}
					break;
				case USB:
					setBluetoothState(false);
					showInputSourceDialog();
					startBLEConnectionHandler();
					if (AppUtility.isThemeWhite()) {
						connectionMediumButton.setImageDrawable(getResources().getDrawable(R.drawable.white_usb_active_mode));
					} else {
						connectionMediumButton.setImageDrawable(getResources().getDrawable(R.drawable.usb_active));
					}
					break;
				case BLUETOOTH:
					setBluetoothState(true);
					hideInputSourceDialog();
					stopBLEConnectionHandler();
					if (AppUtility.isThemeWhite()) {
						connectionMediumButton.setImageDrawable(getResources().getDrawable(R.drawable.white_medium_indicator));
					} else {
						connectionMediumButton.setImageDrawable(getResources().getDrawable(R.drawable.medium_indicator));
					}
					break;
				case NONE:
					setBluetoothState(false);
					hideInputSourceDialog();
					stopBLEConnectionHandler();
					if (AppUtility.isThemeWhite()) {
						connectionMediumButton.setImageDrawable(getResources().getDrawable(R.drawable.white_medium_indicator));
					} else {
						connectionMediumButton.setImageDrawable(getResources().getDrawable(R.drawable.medium_indicator));
					}
					break;
				case ANALOG:
					setBluetoothState(false);
					hideInputSourceDialog();
					stopBLEConnectionHandler();
					if (AppUtility.isThemeWhite()) {
						connectionMediumButton.setImageDrawable(getResources().getDrawable(R.drawable.white_analog_active_mode));
					} else {
						connectionMediumButton.setImageDrawable(getResources().getDrawable(R.drawable.analog_active));
					}
					break;
			}
		}
	}

	/**
	 * Callbacks are removed before the handler is dropped so the repeating connect stops; a later
	 * start creates a new handler.
	 */
	private void stopBLEConnectionHandler() {
		if (bLEConnectionHandler != null) {
			bLEConnectionHandler.removeCallbacks(bLEConnectionRunnable);
			bLEConnectionHandler = null;
			System.gc();
		}
	}

	/**
	 * Removes any pending run before posting, so repeated USB reports keep a single loop, first
	 * firing one interval after the latest report.
	 */
	private void startBLEConnectionHandler() {
		if (bLEConnectionHandler == null) {
			bLEConnectionHandler = new Handler();
		} else {
			bLEConnectionHandler.removeCallbacks(bLEConnectionRunnable);
		}
		bLEConnectionHandler.postDelayed(bLEConnectionRunnable, ApplicationConstants.BLUETOOTH_CONNECTION_CALL_INTERVAL);
	}

	/**
	 * Does nothing when no dialog exists; otherwise dismisses it if showing and drops it.
	 */
	private void hideInputSourceDialog() {
		if (inputSourceDialog != null) {
			if (inputSourceDialog.isShowing()) {
				inputSourceDialog.dismiss();
			}
			inputSourceDialog = null;
			System.gc();
		}
	}

	/**
	 * Reuses the general info layout with localised title and message and hides its close button;
	 * being non-cancelable, it stays until the source changes away from USB or the activity is
	 * destroyed.
	 */
	private void showInputSourceDialog() {

		if (inputSourceDialog == null) {
			inputSourceDialog = new Dialog(this, R.style.CustomDialogTheme);
		}

		inputSourceDialog.setContentView(R.layout.general_info_dialog);
		inputSourceDialog.setCancelable(false);

		TextView title = (TextView) inputSourceDialog.findViewById(R.id.dialog_header_textview);
		title.setText(LanguageManager.getSharedInstance().getInputSourceDialogTitle(this));

		TextView message = (TextView) inputSourceDialog.findViewById(R.id.instruction_textview);
		message.setText(LanguageManager.getSharedInstance().getInputSourceDialogMessage(this));

		Button button = (Button) inputSourceDialog.findViewById(R.id.close_button);
		button.setVisibility(View.GONE);

		inputSourceDialog.show();
	}

	/**
	 * The reported prompt type drives the radio buttons and tick marks.
	 */
	private void setVoicePrompt(DeviceStateModel deviceStateModel) {

		setAudioPromptChecked(deviceStateModel.voicePromptType);
	}

	/**
	 * Mirrors the reported TWS state onto the menu toggle; a missing toggle is skipped.
	 */
	private void setTrueWireless(boolean status) {
		ToggleButton toggleButton = (ToggleButton) mSlidingMenu.findViewById(R.id.tws_toggle_button);
		if (toggleButton != null) {
			toggleButton.setChecked(status);
		}
	}

	/**
	 * Reported power state drives the toggle that onPowerClick leaves unchanged; skipped while the
	 * menu is slid.
	 */
	private void setPowerStatusInView(DeviceStateModel deviceStateModel) {

		if (!isMenuSlided()) {
			ToggleButton powerButton = (ToggleButton) findViewById(R.id.power_switch);
			powerButton.setChecked(deviceStateModel.isPowerOn);
		}
	}

	/**
	 * The surround toggle follows the reported surround flag; skipped while the menu is slid.
	 */
	private void setEQState(DeviceStateModel deviceStateModel) {

		if (!isMenuSlided()) {
			ToggleButton surroundButton = (ToggleButton) findViewById(R.id.surround_sound_button);
			surroundButton.setChecked(deviceStateModel.surroundModeEnabled);
		}
	}

	/**
	 * Updates both the mute toggle and the wheel colour, and is skipped while the menu is slid.
	 */
	private void setMuteStatusInView(DeviceStateModel deviceStateModel) {

		if (!isMenuSlided()) {
			setMuteView(deviceStateModel.isMute);
			updateVolumeSliderColor(deviceStateModel.isMute);
		}
	}

	private void setMuteView(boolean isMute) {
		ToggleButton muteToggleButton = (ToggleButton) findViewById(R.id.mute_button);
		muteToggleButton.setChecked(isMute);
	}

	/**
	 * Picks one of four colours from mute state and saved skin and applies it to both the wheel
	 * bar and the level label.
	 */
	private void updateVolumeSliderColor(boolean isMute) {

		ProgressWheel progressWheel = (ProgressWheel) findViewById(R.id.volume_progressbar);
		TextView progressTextView = (TextView) findViewById(R.id.progress_textview);
		int selectedColor;
		ApplicationConstants.SKIN_COLOR skinColor = SharedPreferenceManager.getSharedInstance().getAppSkinColor();

		if (isMute) {
			if (skinColor == ApplicationConstants.SKIN_COLOR.BLACK) {
				selectedColor = R.color.black_progress_bar_color_in_mute;
			} else {
				selectedColor = R.color.white_progress_bar_color_in_mute;
			}
		} else {
			if (skinColor == ApplicationConstants.SKIN_COLOR.BLACK) {
				selectedColor = R.color.riva_turbo_x;
			} else {
				selectedColor = R.color.white_riva_turbo_x;
			}
		}

		progressWheel.setBarColor(getResources().getColor(selectedColor));
		progressTextView.setTextColor(getResources().getColor(selectedColor));
	}

	/**
	 * setting volume level in the view
	 * 
	 * @param deviceStateModel
	 */
	private void setVolumeLevelInView(DeviceStateModel deviceStateModel) {

		// Volume reports are ignored while the model is in WRITE, from a user volume change until
		// readRunnable sets READ, so the knob is not pulled back during the gesture; a matching
		// level also skips the redraw.
		if (!isMenuSlided()) {

			if (deviceStateModel.deviceState != ApplicationConstants.DEVICE_STATE.WRITE) {
				int currentVolumeLevel = getVolumeLevelFromProgress();
				if (currentVolumeLevel != deviceStateModel.volumeLevel) {
					rotateKnobAccordingToRivaDeviceVolume(deviceStateModel.volumeLevel);
				}
			}
		}
	}

	/**
	 * This method will rotate the knob according to Rivas volume
	 * 
	 * @param rivaVolumeLevel
	 *            Rivas set volume
	 */
	private void rotateKnobAccordingToRivaDeviceVolume(int rivaVolumeLevel) {

		// Levels above 16 are ignored. The wheel jumps to the level's progress, the knob turns by
		// the difference, and both stored angles are overwritten so the next drag starts there.
		// Example at 208 with 16 levels: from progress 39, reported level 5 sets 65 and turns the
		// knob by 26.
		if (rivaVolumeLevel <= 16) {
			int previousProgress = getVolumeProgressView().getProgress();
			int currentProgress = getVolumeProgress(rivaVolumeLevel);
			getVolumeProgressView().setProgress(currentProgress);

			int increment = currentProgress - previousProgress;
			getVolumeDialerObject().rotateVolumeKnob(increment);

			VolumeKnobOnTouchListener touchListener = getVolumeKnobTouchListener();
			setRotationAngle(touchListener, currentProgress);
			setCumulateAngle(touchListener, currentProgress);
			setIncreasedVolumePercentageInView();
		}
	}

	/**
	 * This will set the battery level in the view
	 * 
	 * @param deviceStateModel
	 */
	private void setBatteryLevelInView(DeviceStateModel deviceStateModel) {

		// Battery-level reports redraw only on battery power; while charging, the CHARGING report
		// draws the image.
		if (!isMenuSlided()) {
			if (deviceStateModel.powerSource == ApplicationConstants.POWER_SOURCE.POWER_SOURCE_BATTERY) {
				setBatteryStatusImage(deviceStateModel, false);
			}
		}
	}

	/**
	 * Charging reports redraw only when the power source is charging, and then use the plug
	 * images.
	 */
	private void setChargingImage(DeviceStateModel deviceStateModel) {

		if (!isMenuSlided()) {
			if (deviceStateModel.powerSource == ApplicationConstants.POWER_SOURCE.POWER_SOURCE_CHARGING) {
				setBatteryStatusImage(deviceStateModel, true);
			}
		}
	}

	private void setBatteryStatusImage(DeviceStateModel deviceStateModel, boolean shouldSetCharginImage) {

		if (deviceStateModel == null) {
			deviceStateModel = ApplicationDelegate.getDeviceStateModel();
		}

		setBatteryView(deviceStateModel);

		// Starts at green full, or the plug image when charging; below 30 it becomes red, 30 to 59
		// orange, 60 and up stays green, and a negative level also stays green. Example: 45 while
		// charging gives orange text and battery_plugin_orange.
		int textColorId = R.color.green_battery;
		int drawableIdOfBackgroundImage = R.drawable.batteryfull;
		if (shouldSetCharginImage) {
			drawableIdOfBackgroundImage = R.drawable.battery_plugin;
		}

		if (deviceStateModel.batteryLevel >= 0 && deviceStateModel.batteryLevel < 30) {
			textColorId = R.color.red_battery;
			drawableIdOfBackgroundImage = R.drawable.red_batteryfull;
			if (shouldSetCharginImage) {
				drawableIdOfBackgroundImage = R.drawable.battery_plugin_red;
			}
		} else if (deviceStateModel.batteryLevel >= 30 && deviceStateModel.batteryLevel < 60) {
			textColorId = R.color.orange_battery;
			drawableIdOfBackgroundImage = R.drawable.orange_batteryfull;
			if (shouldSetCharginImage) {
				drawableIdOfBackgroundImage = R.drawable.battery_plugin_orange;
			}
		}

		ColorStateList textColor = getResources().getColorStateList(textColorId);
		setBatteryImageAndTextColor(textColor, drawableIdOfBackgroundImage);
	}

	/**
	 * The drawable is set as the background, not the image content, of the battery view.
	 */
	private void setBatteryImageAndTextColor(ColorStateList textColor, int drawableIdOfBackgroundImage) {

		ImageView batteryImageView = (ImageView) findViewById(R.id.battery_background_imageview);
		TextView batteryView = getBatteryLevelTextView();
		batteryImageView.setBackgroundResource(drawableIdOfBackgroundImage);
		batteryView.setTextColor(textColor);
	}

	private void setBatteryView(DeviceStateModel deviceStateModel) {
		TextView batteryView = getBatteryLevelTextView();
		// Shows the raw level with a percent sign, so 45 becomes 45%.
		String batteryLevel = String.valueOf(deviceStateModel.batteryLevel) + "%";
		batteryView.setText(batteryLevel);
	}

	private TextView getBatteryLevelTextView() {
		return (TextView) findViewById(R.id.battery_textview);
	}

	/**
	 * Set on each ACTION_DOWN and read by every later step until the next press.
	 */
	private void setBoolForDecrementProgress(boolean shouldDecrement) {
		shouldDecrementProgress = shouldDecrement;
	}

	// ==========================================Getters Start===================================================

	private VolumeKnobOnTouchListener getVolumeKnobTouchListener() {
		// Built once, with the knob image the theme gives at that moment; later skin changes
		// update the image through the dialer instead.
		if (mVolumeKnobTouchListener == null) {
			mVolumeKnobTouchListener = new VolumeKnobOnTouchListener(this, this, getVolumeDialerObject(),
					getVolumeKnobImageView(), getVolumeKnobDrawableAsPerTheme());
		}
		return mVolumeKnobTouchListener;
	}

	/**
	 * Looked up once and reused by slideRight.
	 */
	private View getRootLayout() {
		if (rootLayout == null) {
			rootLayout = findViewById(R.id.remote_control_layout);
		}
		return rootLayout;
	}

	/**
	 * Looked up once and reused by slideRight.
	 */
	private View getStaticLayout() {
		if (staticLayout == null) {
			staticLayout = findViewById(R.id.settings_scrollview);
		}
		return staticLayout;
	}

	/**
	 * The knob listener is given this same dialer, so turns from touches and from code act on one
	 * knob image.
	 */
	private VolumeDialer getVolumeDialerObject() {
		if (volumeDialer == null) {
			volumeDialer = new VolumeDialer(this, getVolumeKnobImageView());
		}
		return volumeDialer;
	}

	/**
	 * Cached after the first lookup; every volume method reads and writes progress through this
	 * view.
	 */
	private ProgressWheel getVolumeProgressView() {
		if (mVolumeProgressBar == null) {
			mVolumeProgressBar = (ProgressWheel) findViewById(R.id.volume_progressbar);
		}
		return mVolumeProgressBar;
	}

	// ==========================================Getters End===================================================

	@Override
	public void onBackPressed() {
		// Clears the shared device model, then kills the app's own process rather than only
		// finishing this activity.
		ApplicationDelegate.setDeviceStateModel(null);
		android.os.Process.killProcess(android.os.Process.myPid());
		super.onBackPressed();
	}

	/**
	 * Previous is sent only while music is playing.
	 */
	public void onPreviousClicked(View view) {
		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if (mAudioManager.isMusicActive()) {
			sendCommandToMusicService("previous");
		}
	}

	/**
	 * Next is sent only while music is playing.
	 */
	public void onNextClicked(View view) {
		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if (mAudioManager.isMusicActive()) {
			sendCommandToMusicService("next");
		}
	}

	/**
	 * Flips the toggle at once and sends togglepause; the receiver later sets it again from the
	 * real play state.
	 */
	public void togglePlayPause(View view) {

		ToggleButton playPauseButton = (ToggleButton) findViewById(R.id.play_pause_toggle_button);
		playPauseButton.setChecked(!playPauseButton.isChecked());
		sendCommandToMusicService("togglepause");
	}

	/**
	 * Posted through runOnUiThread so it can be called from delayed handlers and the receiver;
	 * checked means music is not active.
	 */
	protected void setPlayPauseStatus() {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				ToggleButton playPauseButton = (ToggleButton) findViewById(R.id.play_pause_toggle_button);
				playPauseButton.setChecked(!mAudioManager.isMusicActive());
			}
		});
	}

	/**
	 * The track title is shown as sent, and artist and album are joined with " / " only when an
	 * album is present. Examples: artist A and album B give A / B; artist A alone gives A; no
	 * artist with album B gives / B.
	 */
	private void setTrackDetails(Intent intent) {

		TextView trackTextView = (TextView) findViewById(R.id.song_name_textview);
		TextView albumTextView = (TextView) findViewById(R.id.album_textview);

		String artist = null, album = null;
		try {
			trackTextView.setText(intent.getStringExtra("track"));
			artist = intent.getStringExtra("artist");
			album = intent.getStringExtra("album");
		} catch (Exception e) {
			e.printStackTrace();
		}

		String albumArtist = " / ";
		if (artist == null || artist.equals("")) {
			artist = "";
		}

		if (album == null || album.equals("")) {
			album = "";
			albumArtist = "";
		}

		String albumInfo = artist + albumArtist + album;
		albumTextView.setText(albumInfo);
	}

	/**
	 * With forceOpen, as from the menu, the dialog always opens with a close button; otherwise it
	 * opens only when no language is saved, and the device scan starts only once a language
	 * exists.
	 */
	public void showLanguageSelection(boolean forceOpen) {
		String selectedLanguage = SharedPreferenceManager.getSharedInstance().getSelectedLanguage();
		if (forceOpen || selectedLanguage == null || selectedLanguage.isEmpty()) {
			showLanguageDialog(forceOpen);
		} else {
			scanBluetoothDevices();
		}
	}

	/**
	 * Without forceOpen the close button is hidden and the dialog is not cancelable, so the first
	 * launch must pick a language. A tap on a non-null item applies it and drops the dialog.
	 */
	private void showLanguageDialog(boolean forceOpen) {
		if (languageDialog == null) {
			languageDialog = new Dialog(this, R.style.CustomDialogTheme);
		}

		languageDialog.setContentView(R.layout.language_dialog);
		languageDialog.setCancelable(false);

		LanguageManager.getSharedInstance().setLanguageForLanguageDialog(this, languageDialog);

		Button closeButton = (Button) languageDialog.findViewById(R.id.close_button);
		if (forceOpen) {
			closeButton.setVisibility(View.VISIBLE);
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					languageDialog.dismiss();
					languageDialog = null;
					System.gc();
				}
			});
		} else {
			closeButton.setVisibility(View.GONE);
		}

		ArrayList<String> languages = LanguageManager.getSharedInstance().getLanguageList(this);
		ListView listView = (ListView) languageDialog.findViewById(R.id.language_list);

		listView.setAdapter(new LanguageListAdapter(this, languages));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				ListView listView = (ListView) parent;
				LanguageListAdapter adapter = (LanguageListAdapter) listView.getAdapter();
				String language = adapter.getItem(position);
				if (language != null) {
					onLanguageSelected(language);
					languageDialog.dismiss();
					languageDialog = null;
					System.gc();
				}
			}
		});

		languageDialog.show();
	}

	/**
	 * Saves the choice, sends it to the device, applies it to the app and then starts the scan
	 * that showLanguageSelection held back while no language was saved.
	 */
	private void onLanguageSelected(String language) {
		SharedPreferenceManager.getSharedInstance().setSelectedLanguageName(language);
		generateCommand(ApplicationConstants.COMMAND.CMD_SET_LANGUAGE);
		setApplicationLanguage();
		scanBluetoothDevices();
	}

	/**
	 * Falls back to the lang_english string when no language is saved.
	 */
	private void setApplicationLanguage() {

		String language = SharedPreferenceManager.getSharedInstance().getSelectedLanguage();
		if (language == null || language.isEmpty()) {
			language = getString(R.string.lang_english);
		}
		LanguageManager.getSharedInstance().setLanguage(this, language);
	}
}
