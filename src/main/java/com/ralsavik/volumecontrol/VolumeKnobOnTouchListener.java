package com.ralsavik.volumecontrol;

import static com.ralsavik.volumecontrol.constants.ApplicationConstants.MAX_PROGRESS_IN_TURBO_MODE;
import static com.ralsavik.volumecontrol.constants.ApplicationConstants.MAX_PROGRESS_NORMAL;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ralsavik.volumecontrol.observers.TouchEndedObserver;
import com.ralsavik.volumecontrol.observers.TouchStartedObserver;
import com.ralsavik.volumecontrol.volumecirclesensor.VolumeDialer;

/**
 * This listener for touch events on the volume dial(the outer circle form of the volume knob) rotates the
 * face images of the volume knob and also
 * notifies the caller with an AngleChangeListener object.
 * 
 * @see AngleChangeListener
 * 
 */
public class VolumeKnobOnTouchListener implements View.OnTouchListener {

	/**
	 * Turns touch drags on the dial into rotation deltas, rotates the knob image and reports the
	 * total angle to an AngleChangeListener.
	 */
	private Context mContext;

	private double startAngle;

	private GestureDetector volumeKnobGestureDetector;

	private VolumeDialer volumeDialer;

	private ImageView volumeKnobImageView;

	/**
	 * Angle the finger has reached during a drag, which may pass the limits; cumulatedAngle only
	 * grows while the knob is allowed to turn. Lifting the finger sets it back to cumulatedAngle.
	 */
	private double rotatedAngle;

	private double cumulatedAngle;

	private boolean isTurboOn;

	private AngleChangeListener angleChangeListener;

	/**
	 * This constructor is used to initialize new VolumeKnobOnTouchListener objects.
	 * 
	 * @param context
	 * @param listener
	 *            the object to be notified about the angles of rotated face images are changed.
	 * @param volumeDialer
	 *            An object which knows how to find the angle between touched point and the volume
	 *            knob's center
	 * @param volumeKnobImageView
	 *            the imageview which displays face images on the volume knob
	 * @param volumeKnobImageMatrixID
	 *            integer resource Id of the the image matrix to be set for the ImageView
	 */
	public VolumeKnobOnTouchListener(Context context,
			AngleChangeListener listener, VolumeDialer volumeDialer,
			ImageView volumeKnobImageView, int volumeKnobImageMatrixID) {
		this.mContext = context;
		this.volumeDialer = volumeDialer;
		this.volumeKnobImageView = volumeKnobImageView;
		// Also sets the image matrix on volumeDialer, so volumeDialer must not be null.
		setAngleChangeListener(listener, volumeKnobImageMatrixID);
	}

	/**
	 * An object to be notified about importatnt changes in the angle of the volume knob's face image.
	 * 
	 */
	public interface AngleChangeListener {

		public void onRotatedAngleChange(double newAngle);

		public void onCumulatedAngleChange(double newAngle);

	}

	/**
	 * Sets the matrix to be used to rotate volume Dial Top face image
	 * 
	 * @param volumeKnobImageMatrixID
	 *            the integer resource id of an array of float values which for the image rotation
	 *            matrix.
	 */
	private void setVolumeKnobImageMatrix(int volumeKnobImageMatrixID) {

		volumeDialer.setVolumeKnobImageMatrix(volumeKnobImageMatrixID);
	}

	public void setAngleChangeListener(AngleChangeListener listener,
			int volumeKnobImageMatrixID) {
		this.angleChangeListener = listener;
		setVolumeKnobImageMatrix(volumeKnobImageMatrixID);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View view, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Down only records the starting angle; nothing rotates until a move.
			TouchStartedObserver.getSharedInstance().raiseNotification(null);
			startAngle = getCurrentAngle(event);
			break;
		case MotionEvent.ACTION_MOVE:
			double currentAngle = getCurrentAngle(event);
			// Positive when the current angle is smaller than the start angle.
			double valueOfRotation = getDifference(currentAngle);
			double angleOfRotation = getAbsoluteAngleForRotation(valueOfRotation);
			if (angleChangeListener != null) {
				angleChangeListener
						.onRotatedAngleChange(cumulatedAngle
								+ angleOfRotation);
				// Updated on every move, even when the knob will not rotate, so
				// shouldVolumeKnobRotate sees the finger passing the limits.
				setRotatedAngle(cumulatedAngle + angleOfRotation);
			}
			if (shouldVolumeKnobRotate()) {
				rotateKnobAndSetAngles(angleOfRotation);
				// startAngle moves only after a rotation; when blocked, the delta keeps growing
				// from the last accepted angle.
				startAngle = currentAngle;
			}
			break;
		
		case MotionEvent.ACTION_UP:
			setRotatedAngle(cumulatedAngle);
			TouchEndedObserver.getSharedInstance().raiseNotification(null);
			break;
		}
		getGestureDetectorObject().onTouchEvent(event);
		// Stops parent views such as scroll containers taking the drag from the dial. The event is
		// always consumed.
		view.getParent().requestDisallowInterceptTouchEvent(true);
		return true;
	}

	private void rotateKnobAndSetAngles(double angleOfRotation) {
		// Called without a null check; a rotation with no listener throws, though the move case
		// guards its own call.
		angleChangeListener.onCumulatedAngleChange(cumulatedAngle
				+ angleOfRotation);
		setCumulatedAngle(cumulatedAngle + angleOfRotation);
		 volumeDialer.rotateVolumeKnob((float) angleOfRotation);
	}

	public void setCumulatedAngle(double angle) {
		this.cumulatedAngle = angle;
	}

	public void setRotatedAngle(double angle) {
		this.rotatedAngle = angle;
	}

	private double getCurrentAngle(MotionEvent event) {
		return volumeDialer.getAngle(event.getX(), event.getY());
	}

	private double getDifference(double currentAngle) {
		return startAngle - currentAngle;
	}

	/*
	 * Eliminate the negative and 360 parts. zero degree means the pointer is at the initial position
	 */
	private double getAbsoluteAngleForRotation(double angleOfRotation) {

		// Wraps crossing the 0/360 seam into a short step: 350 becomes -10 and -350 becomes 10.
		if (angleOfRotation > 180) {
			angleOfRotation -= 360;
		} else if (angleOfRotation < -180) {
			angleOfRotation += 360;
		}
		return angleOfRotation;

	}

	private boolean shouldVolumeKnobRotate() {
		int maxProgress = getMaxPorgress();

		// Allowed range is -1 to max+1 exclusive, e.g. 260 normal or 284 turbo gives -1 < angle <
		// 261 or 285. One overshooting step is still applied.
		return rotatedAngle > -1 && rotatedAngle < maxProgress + 1;

	}

	private int getMaxPorgress() {
		return isTurboOn ? MAX_PROGRESS_IN_TURBO_MODE : MAX_PROGRESS_NORMAL;
	}

	private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Consumes flings so they do nothing further.
			return true;
		}
	}

	private GestureDetector getGestureDetectorObject() {
		if (volumeKnobGestureDetector == null) {
			volumeKnobGestureDetector = new GestureDetector(mContext,
					new MyGestureDetector());
		}
		return volumeKnobGestureDetector;
	}

	public void setStartAngle(double startAngle) {
		this.startAngle = startAngle;
	}

	public double getRotatedAngle() {
		return rotatedAngle;
	}

	public double getCumulatedAngle() {
		return cumulatedAngle;
	}

	public void setTurboState(boolean isTurboOn) {
		this.isTurboOn = isTurboOn;
	}

}
