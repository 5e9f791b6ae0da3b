package com.ralsavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsavik.navigationdrawer.SlideController;
import com.ralsavik.navigationdrawer.activity.Test;
import com.ralsavik.volumecontrol.ProgressWheel;
import com.ralsavik.volumecontrol.R;
import com.ralsavik.volumecontrol.activity.RemoteActvity;
import com.ralsavik.volumecontrol.volumecirclesensor.VolumeDialer;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Runs the demo activities of the volume control and navigation drawer libraries. The volume test
 * holds plus and checks the wheel, the label and the knob's image matrix. It then pauses and
 * resumes, and finally rebuilds the activity to see the turned state come back. The slide test
 * clicks the slide button twice and lets each slide finish.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoScreensTest {

    /**
     * Touches at (1, 1), inside the view. It does not run the looper itself; callers idle it where
     * needed.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 1, 1, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Fully qualified because the imported Test is the demo activity, not the JUnit annotation.
     */
    @org.junit.Test
    public void theVolumeDemoDrawsItsKnobAndHoldingPlusTurnsItUp() {
        Matrix dial = new VolumeDialer(null, null).getVolumeKnobImageMatrix();
        dial.reset(); // the dial matrix lives for the process; each start here is a new process
        ActivityController<RemoteActvity> controller = Robolectric.buildActivity(RemoteActvity.class).setup();
        RemoteActvity demo = controller.get();
        ImageView knob = (ImageView) demo.findViewById(R.id.volume_knob_inner_layout);
        // The knob bitmap is expected to be 225 dp wide, converted to pixels at the display
        // density.
        int knobSize = Math.round(225 * demo.getResources().getDisplayMetrics().density);
        assertEquals(knobSize, ((BitmapDrawable) knob.getDrawable()).getBitmap().getWidth());

        View plus = demo.findViewById(R.id.increase_volume_button);
        touch(plus, MotionEvent.ACTION_DOWN);
        // Holds plus for 110 ms of fake clock before releasing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50 + 15 * 4));
        touch(plus, MotionEvent.ACTION_UP);

        ProgressWheel wheel = (ProgressWheel) demo.findViewById(R.id.volume_progressbar);
        int progress = wheel.getProgress();
        assertTrue(progress > 0);
        String percent = ((TextView) demo.findViewById(R.id.progress_textview)).getText().toString();
        // This demo labels the level as a percentage, unlike the level numbers of the main app,
        // and the label must have moved off 0%.
        assertTrue(percent.endsWith("%") && !percent.equals("0%"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("releasing the button stops the turn", progress, wheel.getProgress());

        // ImageView.getImageMatrix returns the view's own matrix, which changes as the knob turns,
        // so a copy is kept for the later comparisons.
        Matrix turned = new Matrix(knob.getImageMatrix());
        controller.pause().resume();
        assertEquals("resuming leaves the knob as it was", turned, knob.getImageMatrix());

        // Destroys the demo and clears the shared matrix, so a restored turn must come from state
        // kept elsewhere, not from the leftover matrix.
        controller.pause().stop().destroy();
        dial.reset();
        RemoteActvity reopened = Robolectric.buildActivity(RemoteActvity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(progress, ((ProgressWheel) reopened.findViewById(R.id.volume_progressbar)).getProgress());
        assertEquals(percent, ((TextView) reopened.findViewById(R.id.progress_textview)).getText().toString());
        // Matrix.equals compares floats exactly, so after the rebuild each of the nine values only
        // has to be within 0.01.
        float[] expected = new float[9], actual = new float[9];
        turned.getValues(expected);
        ((ImageView) reopened.findViewById(R.id.volume_knob_inner_layout)).getImageMatrix().getValues(actual);
        for (int i = 0; i < 9; i++) {
            assertEquals("knob matrix value " + i, expected[i], actual[i], 0.01);
        }
    }

    @org.junit.Test
    public void theSlideDemoSlidesItsPanelAsideAndBack() {
        Test demo = Robolectric.buildActivity(Test.class).setup().get();
        View menu = demo.findViewById(com.ralsavik.navigationdrawer.R.id.menu);

        demo.findViewById(com.ralsavik.navigationdrawer.R.id.slide_right_button).performClick();
        // A second of fake clock lets the slide run to its end before the controller's state is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(SlideController.getSharedInstance().isMenuSlided());
        assertEquals(View.VISIBLE, menu.getVisibility());

        // The same button slides the panel back; the menu then ends INVISIBLE, not GONE.
        demo.findViewById(com.ralsavik.navigationdrawer.R.id.slide_right_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(false, SlideController.getSharedInstance().isMenuSlided());
        assertEquals(View.INVISIBLE, menu.getVisibility());
    }
}
