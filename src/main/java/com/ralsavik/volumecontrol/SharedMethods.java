package com.ralsavik.volumecontrol;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralsavik.volumecontrol.activity.RemoteActvity;

/**
 * Preference helpers. Progress and angle use a file named after the caller's class, so they must
 * be read with a context of the same class; turbo state always uses the RemoteActvity file.
 */
public class SharedMethods {

	/**
	 * Saves the currently displayed progress of the VolumeDial
	 * 
	 * @param context
	 *            the current context
	 * @param progress
	 * @return true if the progress is successfully saved.
	 */
	public static boolean saveLastProgressInSharedPreferences(Context context,
			int progress) {
		// commit writes synchronously and reports success, unlike apply.
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				context.getClass().getSimpleName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("saved_progress", progress);
		return editor.commit();
	}

	public static void setTurboStateInSharedPreference(Context context,
			boolean isOn) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				RemoteActvity.class.getSimpleName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("turbo_state", isOn);
		editor.commit();
	}

	public static boolean getTurboStateInSharedPreference(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				RemoteActvity.class.getSimpleName(), Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("turbo_state", false);
	}

	/**
	 * Returns the last saved progress of the displayed progress of
	 * VolumeDialer.
	 * 
	 * @param context
	 *            Current context
	 * @return the last saved progress amount of 0 if none is available to the
	 *         application
	 */
	public static int getLastSavedProgress(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				context.getClass().getSimpleName(), Context.MODE_PRIVATE);
		return sharedPreferences.getInt("saved_progress", 0);
	}

	/**
	 * Get the quadrant of the point.
	 * 
	 * @param xValue
	 *            add the horizontal distance of the point from center point (x-center)
	 * @param yValue
	 *            add the vertical distance of the point from center point (center-y)
	 * @return integer indicating the quadrant of the point
	 */
	public static int getQuadrant(double xValue, double yValue) {
		// Zero counts as positive: (0, 0) is quadrant 1, (0, -1) is 4, (-1, 0) is 2.
		if (xValue >= 0) {
			return yValue >= 0 ? 1 : 4;
		} else {
			return yValue >= 0 ? 2 : 3;
		}
	}

	/**
	 * Saves the face images angle in shared preferences.
	 * 
	 * @param context
	 *            current context
	 * @param angle
	 *            the last saved face images angle.
	 */
	public static void saveVolumeKnobProgressInSharedPreferences(
			Context context, double angle) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				context.getClass().getSimpleName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Stored as float, so the double angle loses precision.
		editor.putFloat("saved_angle", (float) angle);
		editor.commit();
	}

	public static float getLastSavedVolumeKnobAngle(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				context.getClass().getSimpleName(), Context.MODE_PRIVATE);
		return sharedPreferences.getFloat("saved_angle", 0.0f);

	}

}
