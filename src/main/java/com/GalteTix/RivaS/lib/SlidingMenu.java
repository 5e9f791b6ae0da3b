package com.GalteTix.RivaS.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the activity's content above a menu. While the menu shows, the content is moved aside so
 * that only a strip of behindOffset pixels stays in view; a tap on that strip shows the content
 * again. The menu opens only from code (showMenu); there is no swipe or animation.
 */
public class SlidingMenu extends FrameLayout {

	/**
	 * LEFT and LEFT_RIGHT place the menu the same way; only RIGHT puts the menu on the right.
	 */
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;

	private final FrameLayout mViewBehind;
	private final FrameLayout mViewAbove;
	private final View mShadow;
	private final View mContentStrip;
	private int mMode = LEFT;
	private int mBehindOffset;
	private boolean mMenuShowing;

	public SlidingMenu(Context context) {
		super(context);
		mViewBehind = new FrameLayout(context);
		// INVISIBLE rather than GONE, so the menu keeps its layout and is sized before it first
		// shows.
		mViewBehind.setVisibility(View.INVISIBLE);
		addView(mViewBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mViewAbove = new FrameLayout(context);
		addView(mViewAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mShadow = new View(context);
		mShadow.setBackgroundColor(Color.argb(96, 0, 0, 0));
		mShadow.setVisibility(View.GONE);
		// The shadow has zero width until setShadowWidthRes gives it one. It must be added before
		// the strip so the strip stays on top and takes the taps.
		mViewAbove.addView(mShadow, new LayoutParams(0, LayoutParams.MATCH_PARENT));

		mContentStrip = new View(context);
		mContentStrip.setVisibility(View.GONE);
		mContentStrip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showContent();
			}
		});
		// The strip covers all of the content, so whatever part of the content is still in view
		// catches the tap while the menu shows.
		mViewAbove.addView(mContentStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutResId) {
		mViewBehind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, mViewBehind, true);
	}

	/**
	 * LEFT or LEFT_RIGHT open the menu from the left, RIGHT from the right.
	 */
	public void setMode(int mode) {
		mMode = mode;
		placeMenuAndShadow();
	}

	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getContext().getResources().getDimensionPixelSize(resId);
		placeMenuAndShadow();
	}

	public void setShadowWidthRes(int resId) {
		mShadow.getLayoutParams().width = getContext().getResources().getDimensionPixelSize(resId);
		placeMenuAndShadow();
	}

	/**
	 * 2 (none) is the only mode built: the content takes no swipe, the menu opens from code.
	 */
	public void setTouchModeAbove(int touchMode) {
	}

	/**
	 * How much the content strip left in view is darkened while the menu shows, from 0 to 1.
	 */
	public void setFadeDegree(float fadeDegree) {
		// A fade of 0.5 gives alpha 127.
		mContentStrip.setBackgroundColor(Color.argb((int) (fadeDegree * 255), 0, 0, 0));
	}

	/**
	 * Slide style 1 (content): the activity's content view moves into this menu, which takes its
	 * place.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup host = (ViewGroup) activity.findViewById(android.R.id.content);
		while (host.getChildCount() > 0) {
			View child = host.getChildAt(0);
			host.removeViewAt(0);
			// The shadow and the strip are always the last two children, so inserting at count - 2
			// puts each moved view under them. Moved views keep their original order.
			mViewAbove.addView(child, mViewAbove.getChildCount() - 2);
		}
		host.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void showMenu() {
		setMenuShowing(true);
	}

	public void showContent() {
		setMenuShowing(false);
	}

	private void setMenuShowing(boolean showing) {
		mMenuShowing = showing;
		mViewBehind.setVisibility(showing ? View.VISIBLE : View.INVISIBLE);
		mShadow.setVisibility(showing ? View.VISIBLE : View.GONE);
		mContentStrip.setVisibility(showing ? View.VISIBLE : View.GONE);
		placeContent();
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	private boolean opensFromRight() {
		return mMode == RIGHT;
	}

	private void placeMenuAndShadow() {
		LayoutParams menuParams = (LayoutParams) mViewBehind.getLayoutParams();
		// The margin leaves a gap of behindOffset on the side the content stays on, so the menu
		// fills exactly the part the content leaves.
		menuParams.leftMargin = opensFromRight() ? mBehindOffset : 0;
		menuParams.rightMargin = opensFromRight() ? 0 : mBehindOffset;
		mViewBehind.setLayoutParams(menuParams);

		LayoutParams shadowParams = (LayoutParams) mShadow.getLayoutParams();
		// The shadow sits on the content's edge that faces the open menu.
		shadowParams.gravity = opensFromRight() ? Gravity.RIGHT : Gravity.LEFT;
		mShadow.setLayoutParams(shadowParams);
	}

	/**
	 * The content moves by the menu's width, so behindOffset pixels of it stay in view.
	 */
	private void placeContent() {
		float shift = 0;
		if (mMenuShowing) {
			// Width 1080 with offset 200 gives a shift of 880, leaving 200 px of content in view.
			// An offset wider than the view clamps to 0, so the content does not move.
			shift = Math.max(getWidth() - mBehindOffset, 0);
			if (!opensFromRight()) {
				shift = -shift;
			}
		}
		// From the left the translation is +880, moving the content right. From the right it is
		// -880, moving it left.
		mViewAbove.setTranslationX(-shift);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// getWidth() is 0 before the first layout and changes when the view is resized, so the
		// shift is worked out again on every layout.
		placeContent();
	}
}
