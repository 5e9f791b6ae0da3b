package com.quavolia.bluetoothutillib.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service with no binding support; it does no work of its own in the shown code.
 */
public class BluetoothService extends Service {

	/**
	 * Binding is not supported; always returns null.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
