package com.ralsavik.volumecontrol.activity;

import static com.ralsavik.volumecontrol.constants.ApplicationConstants.INCREMENT_PROGRESS_BY_POINTS;
import static com.ralsavik.volumecontrol.constants.ApplicationConstants.MAX_PROGRESS_IN_TURBO_MODE;
import static com.ralsavik.volumecontrol.constants.ApplicationConstants.MAX_PROGRESS_NORMAL;
import static com.ralsavik.volumecontrol.constants.ApplicationConstants.PROGRESS_START_ANGLE;
import static com.ralsavik.volumecontrol.constants.ApplicationConstants.VOLUME_KNOB_ABSOLUTE_POSITION;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsavik.volumecontrol.ProgressWheel;
import com.ralsavik.volumecontrol.R;
import com.ralsavik.volumecontrol.SharedMethods;
import com.ralsavik.volumecontrol.VolumeKnobOnTouchListener;
import com.ralsavik.volumecontrol.volumecirclesensor.VolumeDialer;

/**
 * Main activity which handles the volume changes of the
 * application
 * 
 */
public class RemoteActvity extends Activity implements
		VolumeKnobOnTouchListener.AngleChangeListener
{


	
	
	/**
	 * Handler which handles the delayed and repeating action
	 * of increasing/decreasing volume up to it's limits
	 */
	final Handler volumeButtonOnTouchHandler = new Handler();

	/** The last saved volume - For persisting the volume **/
	static int lastSavedProgress;

	/** The max progress that user is allowed in the current mode **/
	private int maxProgress;

	/** The progress bar that displays the volume **/
	ProgressWheel volumeProgressBar;

	/** The physical panel touch listener **/
	VolumeKnobOnTouchListener touchListener;

	/** The angle traversed by the circular volume **/
	private double startAngle;

	/** Should decrement progress setter for volume buuton touch **/
	private boolean shouldDecrementProgress;

	/** Returns if the turbo mode is enabled or not **/
	private boolean isTurboOn;

	/** The plate which is supposed to animate with touch **/
	VolumeDialer volumeDialer;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.remote_activity);

		setListenerForViews();

	}

	/**
	 * Saves the volume knob rotated angle in persistent storage. This method
	 * is called everytime you exit the app.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();

		// Stores the rotated angle, not the cumulated angle, so onResume restores the knob from
		// this value.
		SharedMethods.saveVolumeKnobProgressInSharedPreferences(this, touchListener.getRotatedAngle());

	}

	/**
	 * This method is called everytime you open the app. The progress is set of
	 * the volume knob and the progress bar based on precalculated values.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();

		setVolumeControlStatus();
		
		// Runs before setMaxProgress, which sets the same field again from isTurboOn, so both must
		// read the same turbo state.
		setVolumeProgressLimits();

		setMaxProgress();
	}

	private void setMaxProgress()
	{
		if (isTurboOn)
		{
			maxProgress = MAX_PROGRESS_IN_TURBO_MODE;
		}

		else
		{
			maxProgress = MAX_PROGRESS_NORMAL;
		}

	}

	private VolumeDialer getVolumeDialerObject()
	{
		if (volumeDialer == null)
		{
			volumeDialer = new VolumeDialer(this, getVolumeKnobImageView());
		}

		return volumeDialer;
	}

	private ProgressWheel getVolumeProgressView()
	{
		if (volumeProgressBar == null)
		{
			volumeProgressBar = (ProgressWheel) findViewById(R.id.volume_progressbar);
		}

		return volumeProgressBar;
	}

	private void setVolumeControlStatus()
	{
		touchListener.setRotatedAngle(SharedMethods.getLastSavedVolumeKnobAngle(this));
		touchListener.setCumulatedAngle(touchListener.getRotatedAngle());
		setProgressBarStatus();
		setIncreasedVolumePercentageInView(getPercentText());

		// The knob view takes its rest rotation; the dial matrix keeps the turned angle, so it is
		// not rotated here.
		getVolumeKnobImageView().setRotation(VOLUME_KNOB_ABSOLUTE_POSITION);
	}

	private void setVolumeProgressLimits()
	{
		// Set the MIN and MAX Progress based on the state of the turbo mode
		if (isTurboOn)
		{
			getVolumeProgressView().setMaxProgress(MAX_PROGRESS_IN_TURBO_MODE);
			maxProgress = MAX_PROGRESS_IN_TURBO_MODE;
		}

		else
		{
			getVolumeProgressView().setMaxProgress(MAX_PROGRESS_NORMAL);
			maxProgress = MAX_PROGRESS_NORMAL;
		}

		getVolumeProgressView().setMinProgress(PROGRESS_START_ANGLE);
	}
	
	private void setListenerForViews()
	{
		setVolumeButtonsTouchListeners();

		ImageView volumeKnob = getVolumeKnobImageView();

		touchListener = new VolumeKnobOnTouchListener(this, this, getVolumeDialerObject(), volumeKnob, R.drawable.black_dial_circle_point);

		volumeKnob.setOnTouchListener(touchListener);

		volumeKnob.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout()
			{
				// A dial matrix still at rest (a new process) is turned to the restored angle.
				if (getVolumeDialerObject().getVolumeKnobImageMatrix().isIdentity())
				{
					getVolumeDialerObject().rotateVolumeKnob((float) touchListener.getRotatedAngle());
				}
				getVolumeDialerObject().setVolumeKnobImageMatrix(R.drawable.black_dial_circle_point);
			}
		});
	}
	
	private ImageView getVolumeKnobImageView()
	{
		return (ImageView) findViewById(R.id.volume_knob_inner_layout);
	}

	private void decreaseVolume()
	{
		double angle = touchListener.getRotatedAngle();

		if (angle > 0.0)
		{
			// The bar is set to the angle after the step, as the listener angles drop by 2.
			getVolumeProgressView().setProgress((int) angle - INCREMENT_PROGRESS_BY_POINTS);
			touchListener.setRotatedAngle(touchListener.getRotatedAngle() - INCREMENT_PROGRESS_BY_POINTS);
			touchListener.setCumulatedAngle(touchListener.getCumulatedAngle() - INCREMENT_PROGRESS_BY_POINTS);
		}
	}

	private void increaseVolume()
	{
		double angle = touchListener.getRotatedAngle();

		// Clamps an overshoot back to the mode limit, e.g. after leaving turbo mode with an angle
		// above 260.
		if (angle >= maxProgress)
		{
			touchListener.setRotatedAngle(maxProgress);
		}

		else
		{
			// The bar is set to the angle after the step, as in decreaseVolume.
			getVolumeProgressView().setProgress((int) touchListener.getRotatedAngle() + INCREMENT_PROGRESS_BY_POINTS);
			touchListener.setRotatedAngle(touchListener.getRotatedAngle() + INCREMENT_PROGRESS_BY_POINTS);
			touchListener.setCumulatedAngle(touchListener.getCumulatedAngle() + INCREMENT_PROGRESS_BY_POINTS);
		}
	}

	private String getPercentText()
	{
		// The divisor is fixed at the normal maximum, so in turbo mode a full turn reads above
		// 100, e.g. 284 / 260 * 100 rounds to 109%.
		return Math.round((float) touchListener.getRotatedAngle() / MAX_PROGRESS_NORMAL * 100) + "%";
	}
	
	private void setIncreasedVolumePercentageInView(String percenttage)
	{
		TextView percentageTextView = (TextView) findViewById(R.id.progress_textview);
		percentageTextView.setText(percenttage);
	}

	/**
	 * Sets the touch listeners for the touch buttons
	 */
	private void setVolumeButtonsTouchListeners()
	{
		Button increaseVolumeButton = (Button) findViewById(R.id.increase_volume_button);

		increaseVolumeButton.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				increaseVolumeButtonTouched(event);
				// Returning false lets the button keep its normal pressed-state handling.
				return false;
			}
		});

		Button decreaseVolumeButton = (Button) findViewById(R.id.decrease_volume_button);
		decreaseVolumeButton.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				decreaseVolumeButtonTouched(event);
				return false;
			}

		});
	}

	

	/** Runnable to handle the repeating touch of volume buttons **/
	final Runnable onVolumeButtonTouched = new Runnable()
	{
		
		@Override
		public void run()
		{
			if (shouldDecrementProgress)
			{
				// The threshold is 1.0 rather than 0, so with steps of 2 the loop stops at an
				// angle of 0 or 1 and never goes negative.
				if (touchListener.getRotatedAngle() > 1.0)
				{
					decreaseVolume();
					setIncreasedVolumePercentageInView(getPercentText());
					setVolumeKnobPosition((int)touchListener.getRotatedAngle(), false);
				}
				else
				{
					// Lower limit reached, stop repeating
					return;
				}
			} else
			{
				if (touchListener.getRotatedAngle() >= maxProgress)
				{
					// Upper limit reached, stop repeating
					return;
				}

				else if (touchListener.getRotatedAngle() < maxProgress)
				{
					increaseVolume();
					setVolumeKnobPosition((int)touchListener.getRotatedAngle(), true);
					setIncreasedVolumePercentageInView(getPercentText());
				}
			}
			
			// Reposts itself every 15 ms while the button is held; ACTION_UP or ACTION_CANCEL
			// removes the pending run.
			volumeButtonOnTouchHandler.postDelayed(onVolumeButtonTouched, 15);
		}
	};

	private void increaseVolumeButtonTouched(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// Exact equality, so an angle already beyond maxProgress still starts the loop, which
			// then stops at once in run.
			if (touchListener.getRotatedAngle() != maxProgress)
			{
				// The first step waits 50 ms on increase and 100 ms on decrease before repeating.
				volumeButtonOnTouchHandler.postDelayed(onVolumeButtonTouched, 50);
				shouldDecrementProgress = false;
			}
		}

		else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
		{
			volumeButtonOnTouchHandler.removeCallbacks(onVolumeButtonTouched);
		}
	}

	private void decreaseVolumeButtonTouched(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			if (touchListener.getRotatedAngle() <= 0.0)
			{
				// Do nothing
			}

			else
			{
				volumeButtonOnTouchHandler.postDelayed(onVolumeButtonTouched, 100);
				shouldDecrementProgress = true;
			}
		}

		else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
		{
			volumeButtonOnTouchHandler.removeCallbacks(onVolumeButtonTouched);
		}
	}

	private void setVolumeKnobPosition(float degrees, boolean increase)
	{
		ImageView volumeKnob = (ImageView) findViewById(R.id.volume_knob_inner_layout);

		// At zero the knob view snaps to its rest rotation instead of rotating the matrix.
		if (touchListener.getRotatedAngle() == 0.0)
		{
			volumeKnob.setRotation(VOLUME_KNOB_ABSOLUTE_POSITION);
		}

		else
		{
			if (increase)
			{
				getVolumeDialerObject().rotateVolumeKnob(INCREMENT_PROGRESS_BY_POINTS);
				startAngle += INCREMENT_PROGRESS_BY_POINTS;
			}

			else
			{
				getVolumeDialerObject().rotateVolumeKnob(-INCREMENT_PROGRESS_BY_POINTS);
				// Subtracting a negative step adds 2, so startAngle grows on both increase and
				// decrease.
				startAngle -= -INCREMENT_PROGRESS_BY_POINTS;
			}
		}
	}
	
	private void setProgressBarStatus()
	{
		getVolumeProgressView().setProgress((int) touchListener.getRotatedAngle());
	}
	

	
	@Override
	public void onRotatedAngleChange(double rotatedAngle)
	{
	}

	@Override
	public void onCumulatedAngleChange(double cumulatedAngle)
	{
		// Progress follows the cumulated angle from the knob listener, not the rotated angle.
		getVolumeProgressView().setProgress((int) cumulatedAngle);
		setIncreasedVolumePercentageInView(getPercentText());
	}

}
