/*
 * Subclasses override only the events they need. SimpleBluetooth calls them from its broadcast
 * receiver, which registerReceiver without a handler runs on the main thread.
 */
package com.quavolia.bluetoothutillib.utils;

import android.bluetooth.BluetoothDevice;

/**
 * Callbacks of SimpleBluetooth; each does nothing unless overridden.
 */
public abstract class SimpleBluetoothListener {

	public void onBluetoothDataReceived(byte[] bytes, String data) {
	}

	public void onDeviceConnected(BluetoothDevice device) {
	}

	public void onDeviceDisconnected(BluetoothDevice device) {
	}

	public void onDiscoveryStarted() {
	}

	public void onDiscoveryFinished() {
	}

	public void onDevicePaired(BluetoothDevice device) {
	}
}
