package com.quavolia.bluetoothutillib.utils;

import android.bluetooth.BluetoothAdapter;

/**
 * Adapter state and the way incoming streams are read.
 */
public class BluetoothUtility {

	public enum InputStreamType {
		NORMAL,
		BUFFERED
	}

	/**
	 * Stays NORMAL until setInputStreamType changes it.
	 */
	private InputStreamType inputStreamType = InputStreamType.NORMAL;

	/**
	 * True when the device has a Bluetooth adapter and it is on.
	 */
	public boolean checkIfEnabled() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// The null check runs first, so isEnabled is never called on a missing adapter.
		return adapter != null && adapter.isEnabled();
	}

	public void setInputStreamType(InputStreamType inputStreamType) {
		this.inputStreamType = inputStreamType;
	}
}
