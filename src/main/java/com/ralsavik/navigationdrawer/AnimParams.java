package com.ralsavik.navigationdrawer;

/**
 * The bounds SlideController lays the sliding view out at once its animation ends.
 */
class AnimParams {
	int left, top, right, bottom;

	void init(int left, int top, int right, int bottom) {
		// init sets all four bounds, so a reused instance keeps none of its old values.
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
