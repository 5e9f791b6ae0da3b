/*
 * Lazily created single Observable that hands touch-start payloads to all registered observers.
 */
package com.ralsavik.volumecontrol.observers;

import java.util.Observable;

public class TouchStartedObserver extends Observable
{
	private static TouchStartedObserver self;

	private TouchStartedObserver() 
	{
	
	}
	
	public static TouchStartedObserver getSharedInstance()
	{
		if(self == null)
		{
			self = new TouchStartedObserver();
		}
		
		return self;
	}

	public void raiseNotification(Object dataObject)
	{
		// Marking the object changed is required, or notifyObservers skips every observer.
		setChanged();
		notifyObservers(dataObject);
	}
}
