/*
 * Checks that the splash screen StartActivity asks for RECORD_AUDIO once and opens MainActivity
 * three seconds after the permission is held. It also checks that the splash lays itself out inset
 * or full screen from the is_zoom_out flag. Time is driven by idling the main looper for set
 * durations, so delays are checked to the millisecond without waiting.
 */
package com.miralor.bassbooster.equalizerpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.ViewGroup;

import com.miralor.bassbooster.equalizerpro.model.Const;
import com.orhanobut.hawk.Hawk;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    @Test
    public void asksForTheMicrophoneOnceAndMovesOnWhenItIsGrantedInSettings() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity splash = controller.get();
        // Without the permission, the splash shows the confirm_per_setting toast and requests only
        // RECORD_AUDIO.
        assertEquals(splash.getString(R.string.confirm_per_setting), ShadowToast.getTextOfLatestToast());
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        // Clears anything started so far, so later reads see only a launch of MainActivity.
        shadowOf(splash).clearNextStartedActivities();
        // Refused: the dialog closes and the splash resumes.
        controller.pause().resume();
        // The same request object means a resume after a refusal asks no second time, and three
        // seconds later still nothing is launched.
        assertSame(request, shadowOf(splash).getLastRequestedPermission());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Granting as if from system settings, then resuming, starts the three-second wait that
        // ends with MainActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void opensTheMainScreenThreeSecondsAfterTheMicrophoneIsGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Frames wait for the clock, so the splash's endless animations do not move it on.
        ShadowChoreographer.setPaused(true);
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity splash = controller.get();
        // The wait runs from the first resume. After 1000 ms, a pause and resume, and 1900 ms
        // more, nothing has launched; another 100 ms makes 3000 and launches MainActivity, so the
        // resume did not restart the timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        // peek leaves the queue as it is, so the later get still sees the launch.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The splash finishes itself once it hands over.
        assertTrue(splash.isFinishing());
        // A resume within the three seconds posts no second launch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void layoutIsInsetOrFullScreenAfterIsZoomOut() {
        // Without is_zoom_out, the container keeps a 25 dp top margin and the normal background.
        // Once the flag is stored, a new splash drops the margin, uses the full-screen background
        // and stays open.
        StartActivity inset = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(Const.dipToPx(25, inset), margins(inset).topMargin);
        assertEquals(R.drawable.bg_main, shadowOf(inset.bgMainStart.getBackground()).getCreatedFromResId());

        Hawk.put("is_zoom_out", true);
        StartActivity full = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(0, margins(full).topMargin);
        assertEquals(R.drawable.bg_fullscreen, shadowOf(full.bgMainStart.getBackground()).getCreatedFromResId());
        assertFalse(full.isFinishing());
    }

    private static ViewGroup.MarginLayoutParams margins(StartActivity splash) {
        // The container's layout params must be MarginLayoutParams for this cast.
        return (ViewGroup.MarginLayoutParams) splash.relayStartContainer.getLayoutParams();
    }
}
