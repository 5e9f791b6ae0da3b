/*
 * Holds the slide animation length, in milliseconds, that Test uses.
 */
package com.ralsavik.navigationdrawer;

public class ApplicationConstants {
	public static final int DURATION=500;

public ApplicationConstants() {
	super();
}


}
