package com.ralsavik.volumecontrol;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralsavik.volumecontrol.volumecirclesensor.VolumeDialer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Checks VolumeDialer's angle math and the limits of VolumeKnobOnTouchListener on a knob laid out
 * at 200 by 200 pixels. turn feeds a drag along the knob's edge and returns the angle the listener
 * has accumulated.
 */
@RunWith(RobolectricTestRunner.class)
public class VolumeKnobTest {

    private ImageView knob;
    private VolumeDialer dialer;

    @Before
    public void knobOf200Pixels() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        knob = new ImageView(RuntimeEnvironment.getApplication());
        parent.addView(knob);
        // Sets width and height to 200 without a measure pass, putting the centre at (100, 100),
        // which the points below assume.
        knob.layout(0, 0, 200, 200);
        dialer = new VolumeDialer(RuntimeEnvironment.getApplication(), knob);
    }

    @Test
    public void anglesRunCounterclockwiseFromThreeOClockInEveryQuadrant() {
        // Screen y grows downward, so (150, 50), right of and above the centre, is 45 degrees, and
        // (50, 150) is 225.
        float[][] points = {{200, 100}, {150, 50}, {100, 0}, {50, 50}, {0, 100}, {50, 150}, {100, 200}, {150, 150}};
        double[] angles = {0, 45, 90, 135, 180, 225, 270, 315};
        for (int i = 0; i < points.length; i++) {
            assertEquals("point " + i, angles[i], dialer.getAngle(points[i][0], points[i][1]), 1e-9);
        }
    }

    /** Drags from twelve o'clock in steps of this many degrees, clockwise when positive. */
    private double turn(VolumeKnobOnTouchListener listener, int steps, int stepDegrees) {
        long now = SystemClock.uptimeMillis();
        // Starts at twelve o'clock, the DOWN point (100, 0). Subtracting stepDegrees makes
        // positive steps clockwise, and each MOVE lies on the knob's edge at radius 100.
        double angle = 90;
        listener.onTouch(knob, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 0, 0));
        for (int i = 0; i < steps; i++) {
            angle -= stepDegrees;
            float x = (float) (100 + 100 * Math.cos(Math.toRadians(angle)));
            float y = (float) (100 - 100 * Math.sin(Math.toRadians(angle)));
            listener.onTouch(knob, MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        return listener.getCumulatedAngle();
    }

    @Test
    public void theKnobStopsAtTwoHundredSixtyDegreesOrTwoHundredEightyFourInTurboAndNeverBelowZero() {
        final double[] reported = new double[1];
        VolumeKnobOnTouchListener.AngleChangeListener recorder = new VolumeKnobOnTouchListener.AngleChangeListener() {
            public void onRotatedAngleChange(double newAngle) {
            }

            public void onCumulatedAngleChange(double newAngle) {
                reported[0] = newAngle;
            }
        };
        int point = R.drawable.black_dial_circle_point;
        VolumeKnobOnTouchListener listener = new VolumeKnobOnTouchListener(knob.getContext(), recorder, dialer, knob, point);
        // Twenty 20-degree steps make 400 degrees clockwise. The angle stops at 260, reached after
        // thirteen steps, and the callback reports the same value.
        assertEquals(260, turn(listener, 20, 20), 0.01);
        assertEquals(260, reported[0], 0.01);
        listener.onTouch(knob, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 0, 0));
        assertEquals("lifting the finger past the end leaves the angle at the end", 260, listener.getRotatedAngle(), 0.01);

        VolumeKnobOnTouchListener turbo = new VolumeKnobOnTouchListener(knob.getContext(), recorder, dialer, knob, point);
        turbo.setTurboState(true);
        // With turbo set before the drag, the same twenty steps end at 280 instead.
        assertEquals(280, turn(turbo, 20, 20), 0.01);

        VolumeKnobOnTouchListener down = new VolumeKnobOnTouchListener(knob.getContext(), recorder, dialer, knob, point);
        // Three counterclockwise steps from the start leave the angle at 0.
        assertEquals(0, turn(down, 3, -20), 0.01);
    }
}
