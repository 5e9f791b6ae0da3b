/*
 * Slides a root view sideways by 80% of its measured width to show or hide a second view
 * underneath, through one shared instance. slideView builds a TranslateAnimation and stores the
 * final bounds in animParams. When the animation ends, the inner listener flips menuSlided, hides
 * the second view if the menu is now closed, and calls layoutApp to move the root view to those
 * bounds.
 */
package com.ralsavik.navigationdrawer;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class SlideController {
	View rootView, staticView;
	private static SlideController slideController;
	SliderAnimationListener listener;
	boolean menuSlided = false;
	Animation anim;
	AnimParams animParams = new AnimParams();

	private SlideController() {

	}

	public static SlideController getSharedInstance() {
		if (slideController == null) {
			slideController = new SlideController();
		}
		return slideController;
	}
	public boolean slideView(View rootView, View staticView, long duration,
			boolean isLeftSldier) {
		
		if (rootView!=null&&staticView!=null)
			
		{
		this.rootView = rootView;
		this.staticView = staticView;
		int rootWidth = rootView.getMeasuredWidth();
		int rootHeight = rootView.getMeasuredHeight();
		// For a width of 1000 px the move is 800 px: opening rightward ends at bounds (800, 0,
		// 1800, height), and opening leftward ends at (-800, 0, 200, height).
		int pixelsToMove=(int) (rootWidth*0.8);
		
		if (!menuSlided)
		{
			if (!isLeftSldier) {
				anim = new TranslateAnimation(0.0f, pixelsToMove, 0.0f, 0.0f);
				animParams.init(pixelsToMove, 0, pixelsToMove + rootWidth, rootHeight);
			} else {
				anim = new TranslateAnimation(0.0f, -pixelsToMove, 0.0f, 0.0f);
				animParams.init(-pixelsToMove, 0, rootWidth - pixelsToMove, rootHeight);
			
			}
			
			staticView.setVisibility(View.VISIBLE);
		}
		else
		{
			if (!isLeftSldier) {
				anim=new TranslateAnimation(0.0f, -pixelsToMove, 0.0f, 0.0f);
				// Both closing branches put the view back at its original bounds (0, 0, width,
				// height).
				animParams.init(0, 0, rootWidth, rootHeight);
			} else {
				anim=new TranslateAnimation(0.0f, pixelsToMove, 0.0f, 0.0f);
				animParams.init(0, 0, rootWidth, rootHeight);
			
			}
			
		}
		anim.setDuration(duration);
		if (listener == null) {
			listener = new SliderAnimationListener();
		}
		anim.setAnimationListener(listener);
		anim.setFillAfter(true);
		this.rootView.startAnimation(anim);
		}

		// Returns the state from before this slide, because menuSlided only flips when the
		// animation ends; if either view is null, nothing moves and the current state is returned.
		return menuSlided;
	}

	void layoutApp() {

		rootView.layout(animParams.left, animParams.top, animParams.right,
				animParams.bottom);
		rootView.clearAnimation();
	}

	public void setBoolForMenu(boolean isMenuOut) {
		menuSlided = isMenuOut;

	}

	public boolean isMenuSlided() {
		return menuSlided;
	}
	private class SliderAnimationListener implements Animation.AnimationListener
	{

		@Override
		public void onAnimationEnd(Animation animation) {
			menuSlided = !menuSlided;
			if (!menuSlided) {
				staticView.setVisibility(View.INVISIBLE);
				
			}
			
			layoutApp();
			
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
			
			
		}

		@Override
		public void onAnimationStart(Animation animation) {
			
			
		}
		
	}

}
