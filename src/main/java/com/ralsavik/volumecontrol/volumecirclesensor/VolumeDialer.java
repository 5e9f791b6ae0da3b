/*
 * Renders the dial drawable into an ImageView and turns it with one Matrix kept in a static field,
 * so all VolumeDialer instances share one accumulated transform. setVolumeKnobImageMatrix rescales
 * the drawable and appends a centring translation to that matrix, rotateVolumeKnob post-rotates it
 * about the view centre, and getAngle converts a touch point to degrees around that centre.
 */
package com.ralsavik.volumecontrol.volumecirclesensor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.ralsavik.utility.Utility;
import com.ralsavik.volumecontrol.SharedMethods;

public class VolumeDialer
{
	private Context mContext;

	private static Matrix volumeKnobImageMatrix;

	private ImageView volumeKnobImageView;

	public VolumeDialer(Context context, ImageView volumeKnobImageView)
	{
		this.mContext = context;
		this.volumeKnobImageView = volumeKnobImageView;
	}

	public void setVolumeKnobImageMatrix(int ResID)
	{

		updateVolumeKnobImage(ResID, volumeKnobImageView);
	}

	private void updateVolumeKnobImage(int ResID, ImageView v)
	{

		Matrix mat = getVolumeKnobImageMatrix();

		// Bitmap of the knob drawable.
		Bitmap b = BitmapFactory.decodeResource(mContext.getResources(), ResID);

		// Size of the knob in pixels
		int bitmapSize = (int) Utility.getPixelFromDp(mContext, 225f);

		// Final Size of the bitmap.
		int bitmapWidth = bitmapSize;
		int bitmapHeight = bitmapSize;

		// Scaling the bitmap.
		Matrix resize = new Matrix();
		// Both axes scale independently to bitmapSize, so a non-square drawable is stretched
		// square; e.g. a 300 px drawable with bitmapSize 450 gets factor 1.5.
		resize.postScale((float) Math.min(bitmapWidth, bitmapHeight) / (float) b.getWidth(), (float) Math.min(bitmapWidth, bitmapHeight)
				/ (float) b.getHeight());
		Bitmap newbm = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), resize, false);

		// Translation of the bitmap.
		float tx = (bitmapWidth / 2) - (newbm.getWidth() / 2);
		float ty = (bitmapHeight / 2) - (newbm.getHeight() / 2);
		mat.postTranslate(tx, ty);

		v.setImageBitmap(newbm);

		// Apply transformations to the ImageView in the Matrix.
		v.setImageMatrix(mat);
	}

	public Matrix getVolumeKnobImageMatrix()
	{
		if (volumeKnobImageMatrix == null)
		{
			volumeKnobImageMatrix = new Matrix();
		}

		return volumeKnobImageMatrix;
	}

	public double getAngle(double xTouch, double yTouch)
	{
		double x = xTouch - (volumeKnobImageView.getWidth() / 2d);

		// Coordinates are made relative to the view centre with y flipped so that up is positive.
		double y = volumeKnobImageView.getHeight() - yTouch - (volumeKnobImageView.getHeight() / 2d);

		switch (SharedMethods.getQuadrant(x, y))
		{
		case 1:
			return Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;

		case 2:
			return 180 - Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
		case 3:
			return 180 - Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;

		case 4:
			// Below the centre asin is negative, so 360 plus it yields 270 to 360 degrees.
			return 360 + Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;

		default:
			return 0;
		}
	}

	public void rotateVolumeKnob(float angle)
	{
		Matrix mat = getVolumeKnobImageMatrix();
		// Pivot uses integer-divided view size; rotations compose with earlier ones, so angles
		// accumulate.
		mat.postRotate(angle, volumeKnobImageView.getWidth() / 2, volumeKnobImageView.getHeight() / 2);

		volumeKnobImageView.setImageMatrix(mat);
	}
}
