/*
 * Drives MainActivity under Robolectric with the DeviceEqualizer shadow. Each control must both
 * write its setting to Hawk and reach the audio effects held by the running EqualizerService. A
 * test seeds Hawk if it needs to, then calls open(). open() starts the app's services before
 * building the activity, so the activity's changes land on that service's effects. Effects are
 * read back by field name through EqualizerServiceTest.effect, and private state through
 * ReflectionHelpers, so the assertions follow the service and activity internals.
 */
package com.miralor.bassbooster.equalizerpro;

import static com.miralor.bassbooster.equalizerpro.EqualizerServiceTest.LEVELS;
import static com.miralor.bassbooster.equalizerpro.EqualizerServiceTest.effect;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.miralor.bassbooster.equalizerpro.model.Const;
import com.miralor.bassbooster.equalizerpro.model.Eq;
import com.miralor.bassbooster.equalizerpro.service.EqualizerOnOffService;
import com.miralor.bassbooster.equalizerpro.service.EqualizerService;
import com.orhanobut.hawk.Hawk;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import unnamed.PresetChangedEvent;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceEqualizer.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open(). The tests read this service's effects to see what a control really applied.
     */
    private EqualizerService service;

    private MainActivity open() throws Exception {
        // Services are started before the activity is set up, since the activity's first writes
        // must reach this service. setup() then runs create, start and resume.
        service = (EqualizerService) AppStart.startServices(app).get(EqualizerService.class);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void move(SeekBar seekBar, int level) {
        // Progress is the level offset by DeviceEqualizer.MIN_LEVEL, so the bar's zero is the
        // lowest band level: a level of -600 becomes progress -600 - MIN_LEVEL.
        seekBar.setProgress(level - DeviceEqualizer.MIN_LEVEL);
        // setProgress reports fromUser as false, so the listener is called again with true, as a
        // drag would, for the activity to treat the change as the user's.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, seekBar.getProgress(), true);
    }

    /**
     * Reads one level per band from the effect, taking the band count from LEVELS, so it suits
     * only equalizers with that many bands.
     */
    private static short[] levels(Equalizer equalizer) {
        short[] levels = new short[LEVELS.length];
        for (short band = 0; band < levels.length; band++) levels[band] = equalizer.getBandLevel(band);
        return levels;
    }

    @Test
    public void bandsShowTheActiveEqAndAMoveStoresACustomCurve() throws Exception {
        // Seeds a named active preset before opening, so the bars and labels must come from
        // storage.
        Hawk.put(Const.PREF_EQUALIZER_ACTIVATING, new Eq().setName("Rock").setBandLevels(LEVELS.clone()));
        MainActivity main = open();
        // Levels are millibels: LEVELS[0] of 300 shows as +3.0 dB, and the bar spans 3000 steps
        // above MIN_LEVEL.
        assertEquals(3000, main.seek60hz.getMax());
        assertEquals(LEVELS[0] - DeviceEqualizer.MIN_LEVEL, main.seek60hz.getProgress());
        assertEquals("+3.0 dB", main.tv60hzValue.getText().toString());
        assertEquals("Rock", main.tvEqName.getText().toString());

        move(main.seek14000hz, -600);
        assertEquals("-6.0 dB", main.tv14000hzValue.getText().toString());
        // Moving any band turns the active curve into a custom one. It keeps the other stored
        // levels, takes -600 for the last band and stores IS_ON_OFF as false; the read's default
        // of true would otherwise pass through.
        Eq active = Hawk.get(Const.PREF_EQUALIZER_ACTIVATING);
        assertEquals(main.getString(R.string.custom), active.getName());
        assertEquals(main.getString(R.string.custom), main.tvEqName.getText().toString());
        assertArrayEquals(new short[]{300, -200, 0, 100, -600}, active.getBandLevels());
        assertFalse(Hawk.get(Const.IS_ON_OFF, true));
        // The same curve must be on the service's equalizer, not only in storage.
        assertArrayEquals(active.getBandLevels(), levels(effect(service, "equalizer")));
    }

    @Test
    public void savedCurvesAreAppliedInTurn() throws Exception {
        MainActivity main = open();
        // Two saves of different 60 Hz levels build the preset list. Each click on linerCustom
        // then applies the next preset to the name, the bar, the stored active curve and the
        // effect.
        move(main.seek60hz, 900);
        main.linearSave.performClick();
        move(main.seek60hz, -900);
        main.linearSave.performClick();
        List<Eq> presets = Hawk.get(Const.PREF_EQUALIZER_PRESETS);
        assertEquals(2, presets.size());

        main.linerCustom.performClick();
        assertEquals("Preset 1", main.tvEqName.getText().toString());
        assertEquals(900 - DeviceEqualizer.MIN_LEVEL, main.seek60hz.getProgress());
        assertEquals(900, ((Eq) Hawk.get(Const.PREF_EQUALIZER_ACTIVATING)).getBandLevels()[0]);
        assertEquals(900, ((Equalizer) effect(service, "equalizer")).getBandLevel((short) 0));
        // With two presets, two more clicks go to Preset 2 and wrap back to Preset 1, so the
        // choice cycles.
        main.linerCustom.performClick();
        main.linerCustom.performClick();
        assertEquals("Preset 1", main.tvEqName.getText().toString());
    }

    @Test
    public void surroundPageIsStoredAndApplied() throws Exception {
        MainActivity main = open();
        // The pager's page index is taken as the PresetReverb preset number, so page
        // PRESET_LARGEROOM selects that reverb.
        main.viewPager.setCurrentItem(PresetReverb.PRESET_LARGEROOM);
        Eq surround = Hawk.get(Const.PREF_SURROUND_ACTIVATING);
        assertEquals(PresetReverb.PRESET_LARGEROOM, surround.getPreset());
        assertEquals("Large room", surround.getName());
        assertEquals(PresetReverb.PRESET_LARGEROOM, ((PresetReverb) effect(service, "presetReverb")).getPreset());
        assertTrue(effect(service, "presetReverb").getEnabled());

        // A fresh activity reads the stored surround back and opens on the same page.
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(PresetReverb.PRESET_LARGEROOM, reopened.viewPager.getCurrentItem());
    }

    @Test
    public void knobsStoreTheirLevelsSetTheVolumeAndVibrate() throws Exception {
        // Knob levels are stored under the plain key "bass", and a stored 5 must show on the knob
        // at start.
        Hawk.put("bass", 5);
        MainActivity main = open();
        assertEquals(5, main.knobBass.getState());
        main.knobBass.setState(15);
        main.knobVitualizer.setState(7);
        assertEquals(15, (int) Hawk.get("bass"));
        // The expected strengths fit state × 1000 / 15 in integer arithmetic: 15 gives 1000, and 7
        // gives 7000 / 15 = 466.
        assertEquals(1000, ((BassBoost) effect(service, "bassBoost")).getRoundedStrength());
        assertEquals(466, ((Virtualizer) effect(service, "virtualizer")).getRoundedStrength());
        assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());

        AudioManager audio = app.getSystemService(AudioManager.class);
        // The last knob state maps to the music stream's maximum volume.
        main.knobVolumn.setState(MainActivity.KNOB_STATES - 1);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        Hawk.put("vibration_feedback", false);
        // reset() clears the vibrating state left by the earlier turns, so the next check sees
        // only the last one.
        shadowOf(app.getSystemService(Vibrator.class)).reset();
        main.knobBass.setState(3);
        assertFalse(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
    }

    @Test
    public void onOffSwitchesTheEffectsAndFollowsTheNotification() throws Exception {
        Hawk.put(Const.PREF_EQUALIZER_ACTIVATING, new Eq().setBandLevels(LEVELS.clone()));
        MainActivity main = open();
        // Seeding an active curve makes the equalizer start enabled.
        assertTrue(effect(service, "equalizer").getEnabled());
        // One click on the visual page's button turns off every effect and stores the flag. It
        // also updates the equalizer page's button and starts EqualizerOnOffService.
        main.btnOnOffVisual.performClick();
        assertFalse(Hawk.get("on_off_equalizer", true));
        assertFalse(effect(service, "equalizer").getEnabled());
        assertFalse(effect(service, "bassBoost").getEnabled());
        assertEquals(R.drawable.bt_off, image(main.btnOnOffEqua));
        assertEquals(EqualizerOnOffService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        Hawk.put("on_off_equalizer", true);
        // The event on the default EventBus makes the activity re-read the stored flag and redraw
        // the button.
        EventBus.getDefault().post(new PresetChangedEvent());
        assertEquals(R.drawable.bt_on, image(main.btnOnOffVisual));
    }

    @Test
    public void tabsFlipTheFacesAndSettingsOpen() throws Exception {
        MainActivity main = open();
        // The equalizer tab is selected at start. The visual tab flips to the back face and
        // creates the visualizer, and going back sets it to null again.
        assertTrue(main.btnEquaLight.isSelected());
        main.btnVisualLight.performClick();
        assertFalse(main.easyFlipView.isFrontSide());
        assertTrue(main.btnVisualLight.isSelected() && !main.btnEquaLight.isSelected());
        assertNotNull(visualizer(main));
        main.btnEquaLight.performClick();
        assertTrue(main.easyFlipView.isFrontSide());
        assertNull(visualizer(main));

        main.btnSettingVisual.performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void zoomSwitchesBetweenInsetAndFullScreenAndAdsAreHidden() throws Exception {
        MainActivity main = open();
        // The inset layout keeps a 25 dp top margin. Zooming stores is_zoom_out and goes full
        // screen: no container margin, a 30 dp toolbar margin and the full-screen background.
        assertEquals(Const.dipToPx(25, main), margins(main.relayVisualContainer).topMargin);
        main.btnZoomEqua.performClick();
        assertTrue(Hawk.get("is_zoom_out", false));
        assertEquals(0, margins(main.relayVisualContainer).topMargin);
        assertEquals(Const.dipToPx(30, main), margins(main.relayToolbarEqua).topMargin);
        assertEquals(R.drawable.bg_fullscreen, shadowOf(main.bgMainEqua.getBackground()).getCreatedFromResId());

        // All four ad labels and images are hidden.
        for (View ad : new View[]{main.txtAdsEqua, main.txtAdsVisual, main.imgAdsEqua, main.imgAdsVisual}) {
            assertEquals(View.GONE, ad.getVisibility());
        }
    }

    /**
     * Reaches through the activity's visualizerDriver to its private visualizer field, which is
     * null once the driver has stopped.
     */
    private static Object visualizer(MainActivity main) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(main, "visualizerDriver"), "visualizer");
    }

    private static ViewGroup.MarginLayoutParams margins(View view) {
        return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    }

    /**
     * Gives the drawable resource id the image was created from, so a button's state is checked by
     * which drawable it shows.
     */
    private static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
