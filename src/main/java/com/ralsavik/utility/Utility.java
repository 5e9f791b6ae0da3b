package com.ralsavik.utility;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

/**
 * Screen and keyboard helpers shared by the remote screens.
 */
public class Utility {

	/**
	 * Pixels for the given dp on this screen's density.
	 */
	public static float getPixelFromDp(Context context, float dp) {
		// 16 dp at density 2.0 gives 32.0 px. The result is not rounded.
		return dp * context.getResources().getDisplayMetrics().density;
	}

	public static void hideSoftKeyboard(Context context, IBinder windowToken) {
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 hides the keyboard even when the user opened it. The token must belong to a
		// window that has the keyboard.
		inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
	}
}
