package com.GalteTix.RivaS;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.GalteTix.RivaS.remote.RemoteFragmentActivity;
import com.ralsavik.volumecontrol.ProgressWheel;

import org.junit.Test;

import java.time.Duration;

/**
 * Drives the remote's plus and minus buttons and its knob with synthetic touch events. It checks
 * wheel progress, the level label and the frames sent to the speaker. touch, press and onKnob are
 * static, so VolumeLevelsTest reuses press.
 */
public class VolumeTest extends RemoteTestCase {

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The arguments are downTime, eventTime, action, x, y and metaState; the pooled event is
        // recycled once it has been dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    static void press(View button) {
        touch(button, MotionEvent.ACTION_DOWN, 1, 1);
        touch(button, MotionEvent.ACTION_UP, 1, 1);
    }

    /** A point on the knob at this angle, counterclockwise from three o'clock. */
    static float[] onKnob(View knob, double degrees) {
        // A radius of a third of the width keeps the point inside the knob. y is subtracted
        // because screen y grows downward, so 90 degrees lands straight above the centre.
        double radius = knob.getWidth() / 3d;
        return new float[]{(float) (knob.getWidth() / 2d + radius * Math.cos(Math.toRadians(degrees))),
                (float) (knob.getHeight() / 2d - radius * Math.sin(Math.toRadians(degrees)))};
    }

    @Test
    public void plusAndMinusMoveTheWheelAndTheLevelAndSendVolumeFrames() throws Exception {
        RemoteFragmentActivity remote = openConnectedRemote();
        // Drops the bytes sent while connecting, so each check sees only what the presses sent.
        sentToSpeaker();
        ProgressWheel wheel = (ProgressWheel) remote.findViewById(R.id.volume_progressbar);

        press(remote.findViewById(R.id.decrease_volume_button));
        assertEquals(0, wheel.getProgress());
        assertArrayEquals(new byte[0], sentToSpeaker());

        press(remote.findViewById(R.id.increase_volume_button));
        press(remote.findViewById(R.id.increase_volume_button));
        // Each press moves the wheel 16 degrees. At 32 the label reads "1", the normal label for
        // level 2, and the two frames end in 0x01 and 0x02.
        assertEquals(32, wheel.getProgress());
        assertEquals("1", text(remote, R.id.progress_textview));
        assertArrayEquals(new byte[]{0x01, 0x30, 0x01, 0x01, 0x30, 0x02}, sentToSpeaker());

        press(remote.findViewById(R.id.decrease_volume_button));
        assertEquals(16, wheel.getProgress());
        assertArrayEquals(new byte[]{0x01, 0x31, 0x01}, sentToSpeaker());

        // Moves the fake clock on 100 ms, running what the presses queued, before the speaker's
        // level 16 arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        speakerSends(statusPacket(3, 16));
        sentToSpeaker();
        int top = wheel.getProgress();
        press(remote.findViewById(R.id.increase_volume_button));
        assertEquals(top, wheel.getProgress());
        assertEquals("10", text(remote, R.id.progress_textview));
        assertArrayEquals(new byte[0], sentToSpeaker());
    }

    @Test
    public void draggingTheKnobClockwiseTurnsTheVolumeUp() throws Exception {
        RemoteFragmentActivity remote = openConnectedRemote();
        sentToSpeaker();
        View knob = remote.findViewById(R.id.volume_knob_inner_layout);
        ProgressWheel wheel = (ProgressWheel) remote.findViewById(R.id.volume_progressbar);

        float[] start = onKnob(knob, 90);
        float[] end = onKnob(knob, 40);
        touch(knob, MotionEvent.ACTION_DOWN, start[0], start[1]);
        touch(knob, MotionEvent.ACTION_MOVE, end[0], end[1]);
        touch(knob, MotionEvent.ACTION_UP, end[0], end[1]);

        // Dragging from 90 to 40 degrees turns the knob 50 degrees clockwise, giving progress 50.
        // The frame ends in 0x03, and the label shows "2", the normal label for level 3.
        assertEquals(50, wheel.getProgress());
        assertEquals("2", text(remote, R.id.progress_textview));
        assertArrayEquals(new byte[]{0x01, 0x30, 0x03}, sentToSpeaker());
    }
}
