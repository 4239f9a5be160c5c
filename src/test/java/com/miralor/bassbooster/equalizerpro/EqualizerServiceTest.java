/*
 * Tests the effect service through its public flow: values stored in Hawk, then events on the
 * default EventBus or broadcasts, then each effect's state read from the service's private fields
 * by name. start runs every queued service the way AppStart does, so the on/off service and its
 * notification exist as well. DeviceEqualizer supplies the -1500..1500 band range.
 */
package com.miralor.bassbooster.equalizerpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miralor.bassbooster.equalizerpro.model.Const;
import com.miralor.bassbooster.equalizerpro.model.Eq;
import com.miralor.bassbooster.equalizerpro.service.EqualizerOnOffService;
import com.miralor.bassbooster.equalizerpro.service.EqualizerService;
import com.orhanobut.hawk.Hawk;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import unnamed.BassChangedEvent;
import unnamed.EqualizerChangedEvent;
import unnamed.SurroundChangedEvent;
import unnamed.VirtualizerChangedEvent;

/** The effect engine and the notification, through the services as MainApplication starts them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceEqualizer.class)
public class EqualizerServiceTest {
    /**
     * Five levels in millibels, one per band; the last sits at DeviceEqualizer's maximum.
     */
    static final short[] LEVELS = {300, -200, 0, 100, 1500};
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by start, so the notification tests can fetch EqualizerOnOffService.
     */
    private Map<Class<?>, android.app.Service> services;

    private EqualizerService start() throws Exception {
        services = AppStart.startServices(RuntimeEnvironment.getApplication());
        return (EqualizerService) services.get(EqualizerService.class);
    }

    /**
     * Reads a private field by name; the names must match EqualizerService's fields, or the test
     * fails.
     */
    static <T extends AudioEffect> T effect(EqualizerService service, String name) {
        return ReflectionHelpers.getField(service, name);
    }

    private static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    @Test
    public void storedEqAndItsEventSetTheBandsAndEnableTheEqualizer() throws Exception {
        EqualizerService service = start();
        // With no curve stored, the main equalizer starts disabled.
        assertFalse(effect(service, "equalizer").getEnabled());

        // Cloned, so nothing done to the stored array can change LEVELS for later tests.
        Hawk.put(Const.PREF_EQUALIZER_ACTIVATING, new Eq().setBandLevels(LEVELS.clone()));
        post(new EqualizerChangedEvent());
        Equalizer equalizer = effect(service, "equalizer");
        for (short band = 0; band < LEVELS.length; band++) {
            assertEquals(LEVELS[band], equalizer.getBandLevel(band));
        }
        assertTrue(equalizer.getEnabled());
    }

    @Test
    public void switchedOffDisablesEveryEffect() throws Exception {
        // Stored before start, so the service builds every effect from these values when it is
        // created.
        Hawk.put(Const.PREF_EQUALIZER_ACTIVATING, new Eq().setBandLevels(LEVELS.clone()));
        Hawk.put(Const.PREF_SURROUND_ACTIVATING, new Eq().setPreset(PresetReverb.PRESET_PLATE).setBandLevels(new short[5]));
        EqualizerService service = start();
        // Bass boost is on after start even though no bass level is stored.
        assertTrue(effect(service, "bassBoost").getEnabled());

        // The switch is stored as off before the four events are posted, so each effect rebuilds
        // and finds it off.
        Hawk.put("on_off_equalizer", false);
        for (Object event : new Object[]{new EqualizerChangedEvent(), new BassChangedEvent(),
                new VirtualizerChangedEvent(), new SurroundChangedEvent()}) {
            post(event);
        }
        // Both equalizers, the bass boost, the virtualizer and the reverb all end up disabled.
        for (String name : new String[]{"equalizer", "surroundEqualizer", "bassBoost", "virtualizer", "presetReverb"}) {
            assertFalse(name, effect(service, name).getEnabled());
        }
    }

    @Test
    public void bassAndVirtualizerLevelsScaleToStrength() throws Exception {
        EqualizerService service = start();
        Hawk.put("bass", 15);
        Hawk.put("vitualizer", 7);
        post(new BassChangedEvent());
        post(new VirtualizerChangedEvent());
        // State 15 gives full strength, 1000. State 7 gives 7 * 1000 / 15 = 466.67, and the
        // expected 466 shows the fraction is dropped.
        assertEquals(1000, ((BassBoost) effect(service, "bassBoost")).getRoundedStrength());
        assertEquals(466, ((Virtualizer) effect(service, "virtualizer")).getRoundedStrength());
        // A non-zero level also switches the virtualizer on.
        assertTrue(effect(service, "virtualizer").getEnabled());
    }

    @Test
    public void surroundEqSetsTheReverbPresetAndTheSecondEqualizer() throws Exception {
        EqualizerService service = start();
        // Stored, then announced: the preset goes to the reverb and the curve's levels go to the
        // second equalizer.
        Hawk.put(Const.PREF_SURROUND_ACTIVATING, new Eq().setPreset(PresetReverb.PRESET_LARGEHALL).setBandLevels(LEVELS.clone()));
        post(new SurroundChangedEvent());
        PresetReverb reverb = effect(service, "presetReverb");
        Equalizer surround = effect(service, "surroundEqualizer");
        assertEquals(PresetReverb.PRESET_LARGEHALL, reverb.getPreset());
        // Band 4 carries 1500, the top of the range, so a clipped or unset band would fail this
        // check.
        assertEquals(LEVELS[4], surround.getBandLevel((short) 4));
        assertTrue(reverb.getEnabled() && surround.getEnabled());
    }

    @Test
    public void prioritiesStepOnEachChangeButNotOnTheNotificationsToggleAndAreStored() throws Exception {
        EqualizerService service = start();
        // With a fresh store, the main equalizer starts at priority 100 and the surround one at
        // 101.
        assertEquals(100, priority(service, "equalizerPriority"));
        assertEquals(101, priority(service, "surroundPriority"));
        post(new EqualizerChangedEvent());
        // One change moves equalizerPriority from 100 to 102.
        assertEquals(102, priority(service, "equalizerPriority"));
        // IS_ON_OFF true marks a change made by the notification's toggle, which leaves
        // surroundPriority at 101.
        Hawk.put(Const.IS_ON_OFF, true);
        post(new SurroundChangedEvent());
        assertEquals(101, priority(service, "surroundPriority"));

        // onDestroy writes the current priorities to Hawk under the NUMBER_PRIORITY keys.
        service.onDestroy();
        assertEquals(102, (int) Hawk.get(Const.NUMBER_PRIORITY_EQUALIZER, 0));
        assertEquals(101, (int) Hawk.get(Const.NUMBER_PRIORITY_SURROUND, 0));
    }

    @Test
    public void destroyReleasesTheEffectsAndARestartBuildsBothEqualizersAgain() throws Exception {
        Hawk.put(Const.PREF_EQUALIZER_ACTIVATING, new Eq().setBandLevels(LEVELS.clone()));
        Hawk.put(Const.PREF_SURROUND_ACTIVATING, new Eq().setPreset(PresetReverb.PRESET_PLATE).setBandLevels(new short[5]));
        EqualizerService service = start();
        post(new EqualizerChangedEvent());
        service.onDestroy();
        for (String name : new String[]{"equalizer", "surroundEqualizer", "bassBoost", "virtualizer", "presetReverb"}) {
            // A released AudioEffect throws IllegalStateException on any call, which shows that
            // each effect was released.
            assertThrows(name, IllegalStateException.class, effect(service, name)::getEnabled);
        }

        // Built without a start command, so create alone must enable both equalizers from the
        // stored curves.
        EqualizerService restarted = Robolectric.buildService(EqualizerService.class).create().get();
        assertTrue(effect(restarted, "equalizer").getEnabled());
        assertTrue(effect(restarted, "surroundEqualizer").getEnabled());
    }

    private static int priority(EqualizerService service, String name) {
        return ReflectionHelpers.getField(service, name);
    }

    @Test
    public void setupStoresTheDevicesBandLevelRange() throws Exception {
        start();
        // The stored range is the one DeviceEqualizer reports, written during start.
        assertEquals(DeviceEqualizer.MIN_LEVEL, (short) Hawk.get(Const.PREF_EQUALIZER_BAND_MIN_LEVEL));
        assertEquals(DeviceEqualizer.MAX_LEVEL, (short) Hawk.get(Const.PREF_EQUALIZER_BAND_MAX_LEVEL));
    }

    @Test
    public void notificationTogglesTheEffectsAndShowsTheState() throws Exception {
        Hawk.put(Const.PREF_EQUALIZER_ACTIVATING, new Eq().setBandLevels(LEVELS.clone()));
        EqualizerService service = start();
        android.app.Service onOff = services.get(EqualizerOnOffService.class);
        // While the switch is unset, the on/off service's notification shows the on image.
        assertEquals(R.drawable.bt_on, onOffImage(shadowOf(onOff).getLastForegroundNotification()));

        // The notification's button sends this broadcast, and idling the main looper delivers it.
        app.sendBroadcast(new Intent("On_Off_Equalizer"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Hawk.get("on_off_equalizer", true));
        // The toggle sets IS_ON_OFF to true, unlike changes made on the main screen.
        assertTrue(Hawk.get(Const.IS_ON_OFF, false));
        assertFalse(effect(service, "equalizer").getEnabled());
        // The notification is rebuilt with the off image.
        assertEquals(R.drawable.bt_off, onOffImage(shadowOf(onOff).getLastForegroundNotification()));

        app.sendBroadcast(new Intent("On_Off_Equalizer"));
        shadowOf(Looper.getMainLooper()).idle();
        // A second toggle turns the effects back on.
        assertTrue(effect(service, "equalizer").getEnabled());

        Notification notification = shadowOf(onOff).getLastForegroundNotification();
        // Tapping the notification opens StartActivity.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void notificationCloseSwitchesTheEffectsOffAndRemovesIt() throws Exception {
        Hawk.put(Const.PREF_EQUALIZER_ACTIVATING, new Eq().setBandLevels(LEVELS.clone()));
        EqualizerService service = start();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The service posts its own notification under ID -3.
        assertNotNull(shadowOf(manager).getNotification(-3));

        app.sendBroadcast(new Intent("Close_Equalizer"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(effect(service, "equalizer").getEnabled());
        // Close both disables the effects and cancels that notification.
        assertNull(shadowOf(manager).getNotification(-3));
    }

    private int onOffImage(Notification notification) {
        // The RemoteViews are inflated into a throwaway parent, so the image's drawable can be
        // read back as its resource ID.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        ImageView image = view.findViewById(R.id.img_on_off);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }
}
