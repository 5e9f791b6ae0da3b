package com.ralsavik.volumecontrol.constants;

public class ApplicationConstants
{
	/**This defines how much the progress increases based on each begin touch**/
	public static final int INCREMENT_PROGRESS_BY_POINTS = 2;

	/**The max progress allowable in normal mode**/
	public static final int MAX_PROGRESS_NORMAL = 260;
	
	/**The max progress allowable in turbo mode**/
	public static final int MAX_PROGRESS_IN_TURBO_MODE = 284;
	
	/**The start angle of the volume progress**/
	public static final int PROGRESS_START_ANGLE = 139;
	
	/**The absolute position of the volume knob**/
	public static final int VOLUME_KNOB_ABSOLUTE_POSITION = -132;
	
	/**Key to save the progress**/
	public static final String SAVED_PROGRESS_KEY = "saved_progress";
	
	/**Key to save the angle**/
	public static final String SAVED_ANGLE_KEY = "saved_angle";

	/**Key to save the status of turbo**/
	public static final String TURBO_STATE = "turbo_state";
	
}
