/*
 * Lazily created single Observable that relays touch-end payloads to each registered observer.
 */
package com.ralsavik.volumecontrol.observers;

import java.util.Observable;

public class TouchEndedObserver extends Observable


{
	
	private static TouchEndedObserver self;

	private TouchEndedObserver()
	{
		
	}
	
	public static TouchEndedObserver getSharedInstance()
	{
		if(self == null)
		{
			self = new TouchEndedObserver();
		}
		
		return self;
	}

	public void raiseNotification(Object dataObject)
	{
		// notifyObservers does nothing unless the changed flag is set first.
		setChanged();
		notifyObservers(dataObject);
	}
}
