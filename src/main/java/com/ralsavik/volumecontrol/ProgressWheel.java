package com.ralsavik.volumecontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The volume wheel: the whole rim in the rim colour, and the bar as an arc from the start angle
 * over progress degrees in the bar colour.
 */
public class ProgressWheel extends View {

	private static final float BAR_WIDTH_DP = 10;

	private int progress;
	/**
	 * Progress is drawn as degrees whatever the maximum. With a maximum of 100, full progress
	 * sweeps only 100°.
	 */
	private int maxProgress = 360;
	private int minProgress;
	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF circleBounds = new RectF();

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 10 dp at density 3 gives a 30 px stroke.
		float barWidth = BAR_WIDTH_DP * context.getResources().getDisplayMetrics().density;
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(barWidth);
		rimPaint.setColor(Color.DKGRAY);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(barWidth);
		barPaint.setColor(Color.WHITE);
	}

	/**
	 * Never passes the maximum progress.
	 */
	public void setProgress(int progress) {
		// Only the upper bound is applied; a negative value is kept as it is.
		this.progress = Math.min(progress, maxProgress);
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
		// Clamps the current progress again against the new maximum.
		setProgress(progress);
	}

	/**
	 * The angle, in degrees clockwise from three o'clock, that the bar starts from.
	 */
	public void setMinProgress(int minProgress) {
		this.minProgress = minProgress;
		invalidate();
	}

	public void setRimColor(int rimColor) {
		rimPaint.setColor(rimColor);
		invalidate();
	}

	public void setBarColor(int barColor) {
		barPaint.setColor(barColor);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Half the stroke inset keeps it inside the view. A 30 px stroke gives a 15 px inset on
		// every side.
		float inset = rimPaint.getStrokeWidth() / 2;
		circleBounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
				getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
		// useCenter false draws a ring, not a wedge. The full rim is drawn first so the bar covers
		// it.
		canvas.drawArc(circleBounds, 0, 360, false, rimPaint);
		canvas.drawArc(circleBounds, minProgress, progress, false, barPaint);
	}
}
