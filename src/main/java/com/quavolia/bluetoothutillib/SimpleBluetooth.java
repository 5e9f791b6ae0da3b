/*
 * Registers one receiver for ACL connect and disconnect, discovery start and finish, and bond
 * changes, and turns each event into a call on the current listener. initializeSimpleBluetooth and
 * endSimpleBluetooth must be called in pairs on the same object. scan launches DeviceDialog for a
 * result, and the activity receives that result through the request code.
 */
package com.quavolia.bluetoothutillib;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.quavolia.bluetoothutillib.dialogs.DeviceDialog;
import com.quavolia.bluetoothutillib.utils.BluetoothUtility;
import com.quavolia.bluetoothutillib.utils.SimpleBluetoothListener;

/**
 * Hands the system's Bluetooth broadcasts to a SimpleBluetoothListener and opens the device
 * picker.
 */
public class SimpleBluetooth {

	private final Context mContext;
	private final Activity mActivity;
	/**
	 * Created together with this object; getBluetoothUtility hands out this same instance.
	 */
	private final BluetoothUtility mBluetoothUtility = new BluetoothUtility();
	private SimpleBluetoothListener mListener;
	/**
	 * Guards against registering twice and against unregistering a receiver that is not
	 * registered, which throws IllegalArgumentException.
	 */
	private boolean mReceiverRegistered;

	private final BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive before a listener is set are dropped, not queued.
			if (mListener == null) {
				return;
			}
			String action = intent.getAction();
			// Null for the discovery actions, which carry no device.
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
				mListener.onDeviceConnected(device);
			} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
				mListener.onDeviceDisconnected(device);
			} else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
				mListener.onDiscoveryStarted();
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				mListener.onDiscoveryFinished();
			} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)
					&& intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1) == BluetoothDevice.BOND_BONDED) {
				// Only a change into BOND_BONDED is reported; bonding in progress or bond removal
				// is ignored.
				mListener.onDevicePaired(device);
			}
		}
	};

	public SimpleBluetooth(Context context, Activity activity) {
		// The context owns the receiver and the activity launches the picker; both may be the same
		// object.
		mContext = context;
		mActivity = activity;
	}

	/**
	 * Starts listening; a second call while listening changes nothing.
	 */
	public void initializeSimpleBluetooth() {
		if (!mReceiverRegistered) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
			filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
			// The receiver must be unregistered on this same context, which endSimpleBluetooth
			// does.
			mContext.registerReceiver(mBluetoothReceiver, filter);
			mReceiverRegistered = true;
		}
	}

	public void endSimpleBluetooth() {
		if (mReceiverRegistered) {
			mContext.unregisterReceiver(mBluetoothReceiver);
			mReceiverRegistered = false;
		}
	}

	public void setSimpleBluetoothListener(SimpleBluetoothListener listener) {
		// Takes effect from the next broadcast; passing null silences the callbacks without
		// unregistering.
		mListener = listener;
	}

	public void setInputStreamType(BluetoothUtility.InputStreamType inputStreamType) {
		mBluetoothUtility.setInputStreamType(inputStreamType);
	}

	public BluetoothUtility getBluetoothUtility() {
		return mBluetoothUtility;
	}

	/**
	 * Opens the device picker; its result comes back to the activity with this request code.
	 */
	public void scan(int requestCode) {
		// The picker's result reaches mActivity.onActivityResult with the DeviceDialog address and
		// device extras.
		mActivity.startActivityForResult(new Intent(mActivity, DeviceDialog.class), requestCode);
	}
}
