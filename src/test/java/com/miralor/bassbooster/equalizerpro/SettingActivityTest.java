/*
 * Clicks each row of SettingActivity under Robolectric and checks what it starts, toasts or stores
 * in Hawk.
 */
package com.miralor.bassbooster.equalizerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * JUnit makes a new test instance for each method, so each test gets a freshly set-up
     * activity.
     */
    private final SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

    @Test
    public void policyOpensABrowserAndToastsWhenNoneCan() {
        // With activity checking on, startActivity throws when nothing resolves the intent, so the
        // first click must end in the apology toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        settings.relayPolicy.performClick();
        assertEquals(" Sorry, Not able to open!", ShadowToast.getTextOfLatestToast());

        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/policy"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registering a browser for this exact view intent lets the next click start it; the data
        // must match what the activity opens.
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(browse, browser);
        settings.relayPolicy.performClick();
        assertEquals(browse.getData(), shadowOf(settings).getNextStartedActivity().getData());
    }

    @Test
    public void rateIsStoredAndShareSendsTheStoreLink() {
        settings.relayRate.performClick();
        assertTrue(Hawk.get("on_click_rate", false));
        // Clears whatever the rate click started, so the next read is the share intent.
        shadowOf(settings).clearNextStartedActivities();

        settings.relayShare.performClick();
        Intent share = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text must end with the store's id query for this package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + settings.getPackageName()));
    }

    @Test
    public void vibrationSwitchIsStoredAndShown() {
        assertEquals(R.drawable.bt_on, shadowOf(settings.switchVibration.getDrawable()).getCreatedFromResId());
        // Each click flips vibration_feedback and the switch image. Each read uses the opposite
        // default, so a missing value fails the check.
        settings.relayVibration.performClick();
        assertFalse(Hawk.get("vibration_feedback", true));
        assertEquals(R.drawable.bt_off, shadowOf(settings.switchVibration.getDrawable()).getCreatedFromResId());
        settings.relayVibration.performClick();
        assertTrue(Hawk.get("vibration_feedback", false));
    }

    @Test
    public void backFinishes() {
        settings.imgBack.performClick();
        assertTrue(settings.isFinishing());
    }
}
