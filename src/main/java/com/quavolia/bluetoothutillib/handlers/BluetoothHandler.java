package com.quavolia.bluetoothutillib.handlers;

import android.os.Handler;
import android.os.Message;

/**
 * Base for handlers of the bluetooth message codes below; subclasses must implement handleMessage
 * and switch on msg.what against these constants.
 */
public abstract class BluetoothHandler extends Handler {
	
	public static final int MESSAGE_READ = 121;		//message for when the bluetooth device is reading data.
	public static final int MESSAGE_CONNECTION_MADE = 155;		//message for when the bluetooth service is connected to ANOTHER bluetooth device
	public static final int MESSAGE_A2DP_PROXY_RECEIVED = 157;    //message for when the A2DP proxy is received.
	public static final int MESSAGE_WAIT_FOR_CONNECTION = 143; //message for when the bluetooth service is not connected to a bluetooth device and is waiting or searching.
	
	
	@Override
	public abstract void handleMessage(Message msg);
	

}
