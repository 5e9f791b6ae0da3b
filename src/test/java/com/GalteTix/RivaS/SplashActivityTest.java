/*
 * Checks that the splash screen starts the remote screen and finishes, but only after one second
 * on the main looper. It is not a RemoteTestCase, so no phone setup or cleanup applies and the
 * controller is destroyed by hand.
 */
package com.GalteTix.RivaS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.GalteTix.RivaS.remote.RemoteFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void opensTheRemoteScreenAfterOneSecondAndFinishes() {
        // Only create runs, not start or resume; the delayed start must already be pending from
        // it.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        SplashActivity splash = controller.get();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // Advancing the main looper's clock by one second runs the delayed start, which had not
        // happened before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(RemoteFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        controller.destroy();
    }
}
