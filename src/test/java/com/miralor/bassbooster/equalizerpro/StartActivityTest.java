package com.miralor.bassbooster.equalizerpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    @Test
    public void asksForTheMicrophoneWhileItIsRefused() {
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(splash.getString(R.string.confirm_per_setting), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        shadowOf(splash).clearNextStartedActivities();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void opensTheMainScreenThreeSecondsAfterTheMicrophoneIsGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Frames wait for the clock, so the splash's endless animations do not move it on.
        ShadowChoreographer.setPaused(true);
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void layoutIsInsetOrFullScreenAfterIsZoomOut() {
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
        return (ViewGroup.MarginLayoutParams) splash.relayStartContainer.getLayoutParams();
    }
}
