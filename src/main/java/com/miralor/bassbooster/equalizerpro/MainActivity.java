/*
 * Runs the app's main screen. Each control writes its setting to Hawk and then posts an event on
 * the default EventBus, and the effect service reapplies the setting from there. onCreate builds
 * the five band bars, the surround pager and the three knobs from stored values, and the screen
 * stays registered on the bus until onDestroy. The bars show band levels offset by the stored
 * minimum, so progress 0 is the lowest millibel level. onResume reapplies the zoom mode and
 * restarts drawing if the visual face is up, and onPause always stops the VisualizerDriver.
 */
package com.miralor.bassbooster.equalizerpro;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.miralor.bassbooster.equalizerpro.model.Const;
import com.miralor.bassbooster.equalizerpro.model.Eq;
import com.miralor.bassbooster.equalizerpro.service.EqualizerOnOffService;
import com.orhanobut.hawk.Hawk;
import com.wajahatkarim3.easyflipview.EasyFlipView;

import it.beppi.knoblibrary.Knob;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import unnamed.AdsHelper;
import unnamed.BassChangedEvent;
import unnamed.CloseEqualizerEvent;
import unnamed.EqualizerChangedEvent;
import unnamed.PresetChangedEvent;
import unnamed.SurroundChangedEvent;
import unnamed.VirtualizerChangedEvent;
import unnamed.VisualizerDriver;

/**
 * The main screen: an equalizer face (bands, saved curves, surround, knobs) and a visual face that
 * draws the output. Each change is stored with Hawk and announced to EqualizerService by an event.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /** The knobs' levels run from 0 to 15, the range that EqualizerService scales. */
    static final int KNOB_STATES = 16;
    /**
     * Length of the haptic tick in milliseconds, given to Vibrator.vibrate on each knob step.
     */
    private static final long VIBRATION_MILLIS = 30;

    VerticalSeekBar seek60hz;
    VerticalSeekBar seek230hz;
    VerticalSeekBar seek910hz;
    VerticalSeekBar seek3600hz;
    VerticalSeekBar seek14000hz;
    TextView tv60hzValue;
    TextView tv230hzValue;
    TextView tv910hzValue;
    TextView tv3600hzValue;
    TextView tv14000hzValue;
    TextView tvEqName;
    ImageView imgEq;
    TextView btnEquaLight;
    TextView btnVisualLight;
    EasyFlipView easyFlipView;
    ImageView btnOnOffEqua;
    ImageView btnOnOffVisual;
    ImageView btnSettingEqua;
    ImageView btnSettingVisual;
    Knob knobBass;
    Knob knobVitualizer;
    Knob knobVolumn;
    TextView txtAdsEqua;
    TextView txtAdsVisual;
    RelativeLayout imgAdsEqua;
    RelativeLayout imgAdsVisual;
    TextView txtMessage;
    RelativeLayout layoutEqualizerContainer;
    LinearLayout linerCustom;
    LinearLayout linearSave;
    RelativeLayout relayEquaContainer;
    RelativeLayout relayToolbarEqua;
    ImageView bgMainEqua;
    RelativeLayout relaySurrounds;
    LinearLayout linearBassEqua;
    ImageView btnZoomEqua;
    RelativeLayout relayButtonEqua;
    RelativeLayout relayVisualContainer;
    ImageView bgMainVisual;
    RelativeLayout relayToolbarVisual;
    RelativeLayout relayButtonVisual;
    ImageView btnZoomVisual;
    ViewPager viewPager;
    SurfaceView svWave;

    /**
     * The five bars in band order, 60 Hz first; index i here is band i in every Eq's band levels
     * and in levelLabels.
     */
    private VerticalSeekBar[] seekBars;
    private TextView[] levelLabels;
    /**
     * Lowest band level in millibels. It is subtracted from a level to get a bar's progress and
     * added back to read one, and it stays 0 when no range has been stored.
     */
    private short minLevel;
    /** Position in the saved presets of the one that linerCustom applied last. */
    private int presetIndex = -1;
    /**
     * Created once in onCreate, and started and stopped only through showFace and onPause.
     */
    private VisualizerDriver visualizerDriver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // setupBands has to run before setupSurround, because the page listener reads
        // seekBars.length to size the surround curve.
        setupBands();
        setupSurround();
        setupKnobs();
        for (View view : new View[]{linearSave, linerCustom, btnOnOffEqua, btnOnOffVisual, btnEquaLight,
                btnVisualLight, btnSettingEqua, btnSettingVisual, btnZoomEqua, btnZoomVisual}) {
            view.setOnClickListener(this);
        }
        // Both power buttons take the stored switch state before the screen is first shown.
        refreshOnOff();
        if (!AdsHelper.shouldShow(this, "native_main")) {
            for (View ad : new View[]{txtAdsEqua, txtAdsVisual, imgAdsEqua, imgAdsVisual}) {
                ad.setVisibility(View.GONE);
            }
        }
        visualizerDriver = new VisualizerDriver(svWave);
        // It is registered here and unregistered only in onDestroy, so the notification's events
        // still refresh the buttons while the screen is paused.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both steps run on every resume: the zoom mode is read from Hawk again, and showFace
        // restarts the drawing that onPause stopped if the visual face is up.
        applyLayoutMode();
        showFace();
    }

    @Override
    protected void onPause() {
        // Stopped before super.onPause on either face, so the Visualizer is released whenever the
        // screen leaves the foreground.
        visualizerDriver.stop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void setupBands() {
        seekBars = new VerticalSeekBar[]{seek60hz, seek230hz, seek910hz, seek3600hz, seek14000hz};
        levelLabels = new TextView[]{tv60hzValue, tv230hzValue, tv910hzValue, tv3600hzValue, tv14000hzValue};
        // ServiceSetup stores the device's band level range, in millibels.
        minLevel = Hawk.get(Const.PREF_EQUALIZER_BAND_MIN_LEVEL, (short) 0);
        // For example, a range of -1500..1500 gives each bar a max of 3000, one step per millibel.
        // If nothing is stored, both ends are 0 and every bar is pinned at 0.
        short maxLevel = Hawk.get(Const.PREF_EQUALIZER_BAND_MAX_LEVEL, (short) 0);
        // With no stored curve, a flat one named custom, with a zero level for each of the five
        // bands, is shown.
        Eq active = Hawk.get(Const.PREF_EQUALIZER_ACTIVATING,
                new Eq().setName(getString(R.string.custom)).setBandLevels(new short[seekBars.length]));
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // showEq moves the bars with setProgress, which calls back with fromUser false.
                // This check keeps that from storing and posting the curve a second time.
                if (fromUser) {
                    // Every drag step stores the whole set of bars as a new custom curve, which
                    // becomes the active one in place of any applied preset.
                    applyEq(new Eq().setName(getString(R.string.custom)).setBandLevels(currentLevels()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        for (VerticalSeekBar seekBar : seekBars) {
            seekBar.setMax(maxLevel - minLevel);
            seekBar.setOnSeekBarChangeListener(listener);
        }
        // Runs after setMax, so stored levels are clamped against the device range rather than the
        // bar's earlier max.
        showEq(active);
    }

    private short[] currentLevels() {
        short[] levels = new short[seekBars.length];
        for (int i = 0; i < seekBars.length; i++) {
            // Converts progress back to millibels: with minLevel -1500, progress 1800 reads as
            // 300.
            levels[i] = (short) (seekBars[i].getProgress() + minLevel);
        }
        return levels;
    }

    private void showEq(Eq eq) {
        for (int i = 0; i < seekBars.length; i++) {
            // Requires eq to hold at least one level per bar. For example, a level of 300 with
            // minLevel -1500 sets progress 1800.
            seekBars[i].setProgress(eq.getBandLevels()[i] - minLevel);
            // Millibels divided by 100 are decibels, so a level of 300 passes 3.0 to the level_db
            // format.
            levelLabels[i].setText(getString(R.string.level_db, eq.getBandLevels()[i] / 100f));
        }
        tvEqName.setText(eq.getName());
    }

    /** Shows the curve and makes it the active one. */
    private void applyEq(Eq eq) {
        // The curve is stored before the event is posted, because the service applies whatever
        // Hawk holds when the event reaches it.
        showEq(eq);
        Hawk.put(Const.PREF_EQUALIZER_ACTIVATING, eq);
        postChange(new EqualizerChangedEvent());
    }

    /**
     * The change was made here, not by the notification's toggle, so EqualizerService rebuilds its
     * effects at a higher priority.
     */
    private void postChange(Object... events) {
        // Written before the first post, so every event in this call goes out with the flag
        // already false.
        Hawk.put(Const.IS_ON_OFF, false);
        for (Object event : events) {
            EventBus.getDefault().post(event);
        }
    }

    /** The pages are PresetReverb's presets, in the order of their numbers (PRESET_NONE is 0). */
    private void setupSurround() {
        final String[] names = getResources().getStringArray(R.array.surround_names);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return names.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so an identity check is
                // the match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(MainActivity.this);
                page.setText(names[position]);
                page.setTextColor(Color.WHITE);
                page.setGravity(Gravity.CENTER);
                // Each page is built in code as one centred white label; destroyItem removes that
                // same view.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Null until a page has been chosen once, and until then the pager stays on its first
        // page.
        Eq surround = Hawk.get(Const.PREF_SURROUND_ACTIVATING);
        if (surround != null) {
            // Set before the listener is added, so restoring the saved page neither stores nor
            // posts a change.
            viewPager.setCurrentItem(surround.getPreset());
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The page position becomes the preset number, and the surround curve gets five
                // band levels that are all zero.
                Hawk.put(Const.PREF_SURROUND_ACTIVATING, new Eq().setPreset((short) position)
                        .setName(names[position]).setBandLevels(new short[seekBars.length]));
                postChange(new SurroundChangedEvent());
            }
        });
    }

    private void setupKnobs() {
        final AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        for (Knob knob : new Knob[]{knobBass, knobVitualizer, knobVolumn}) {
            knob.setNumberOfStates(KNOB_STATES);
        }
        // The service reads the same keys, bass and vitualizer, as states 0 to 15.
        knobBass.setState(Hawk.get("bass", 0));
        knobVitualizer.setState(Hawk.get("vitualizer", 0));
        // Converts the volume to a knob state, truncating: with a stream max of 25 and a volume of
        // 10, the state is 10 * 15 / 25 = 6.
        knobVolumn.setState(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * (KNOB_STATES - 1) / maxVolume);
        knobBass.setOnStateChanged(state -> {
            Hawk.put("bass", state);
            postChange(new BassChangedEvent());
            vibrate();
        });
        knobVitualizer.setOnStateChanged(state -> {
            Hawk.put("vitualizer", state);
            postChange(new VirtualizerChangedEvent());
            vibrate();
        });
        knobVolumn.setOnStateChanged(state -> {
            // Converts the knob state back to a volume: state 6 with a max of 25 gives 6 * 25 / 15
            // = 10. Flags 0 sets the level without showing the system volume panel, and no event
            // is posted because this setting lives in AudioManager, not Hawk.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, state * maxVolume / (KNOB_STATES - 1), 0);
            vibrate();
        });
    }

    private void vibrate() {
        // Vibration is on unless vibration_feedback was stored as false.
        if (Hawk.get("vibration_feedback", true)) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(VIBRATION_MILLIS);
        }
    }

    private void refreshOnOff() {
        // The switch counts as on when it was never stored, and the buttons on both faces always
        // show the same state.
        int image = Hawk.get("on_off_equalizer", true) ? R.drawable.bt_on : R.drawable.bt_off;
        btnOnOffEqua.setImageResource(image);
        btnOnOffVisual.setImageResource(image);
    }

    @Subscribe
    public void onEventPresetChanged(PresetChangedEvent event) {
        // The notification's toggle changed the switch outside this screen, so the buttons are
        // redrawn from Hawk.
        refreshOnOff();
    }

    @Subscribe
    public void onEventCloseEqualizer(CloseEqualizerEvent event) {
        // The close button stored the switch as off, so the buttons are redrawn to match.
        refreshOnOff();
    }

    /** Marks the tab of the face shown; the visual face draws while it shows. */
    private void showFace() {
        // The front of the flip view is the equalizer face.
        boolean equalizerShown = easyFlipView.isFrontSide();
        btnEquaLight.setSelected(equalizerShown);
        btnVisualLight.setSelected(!equalizerShown);
        if (equalizerShown) {
            visualizerDriver.stop();
        } else {
            visualizerDriver.start();
        }
    }

    /** Inset or full-screen mode after "is_zoom_out", on both faces, as the other screens do. */
    private void applyLayoutMode() {
        boolean zoomOut = Hawk.get("is_zoom_out", false);
        applyLayoutMode(relayEquaContainer, bgMainEqua, relayToolbarEqua, zoomOut);
        applyLayoutMode(relayVisualContainer, bgMainVisual, relayToolbarVisual, zoomOut);
    }

    private void applyLayoutMode(RelativeLayout container, ImageView background, RelativeLayout toolbar, boolean zoomOut) {
        for (View view : new View[]{container, background}) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // Inset mode uses 15 dp at the sides and bottom and 25 dp at the top, while
            // full-screen mode leaves no margins.
            if (!zoomOut) {
                layoutParams.setMargins(Const.dipToPx(15, this), Const.dipToPx(25, this),
                        Const.dipToPx(15, this), Const.dipToPx(15, this));
            }
            view.setLayoutParams(layoutParams);
        }
        RelativeLayout.LayoutParams toolbarParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, Const.dipToPx(40, this));
        // The toolbar is always 40 dp tall, and only its margins change between the two modes.
        if (zoomOut) {
            toolbarParams.setMargins(Const.dipToPx(10, this), Const.dipToPx(30, this),
                    Const.dipToPx(10, this), Const.dipToPx(10, this));
        } else {
            toolbarParams.setMargins(Const.dipToPx(15, this), Const.dipToPx(15, this),
                    Const.dipToPx(12, this), Const.dipToPx(15, this));
        }
        toolbar.setLayoutParams(toolbarParams);
        background.setBackgroundResource(zoomOut ? R.drawable.bg_fullscreen : R.drawable.bg_main);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_save_:
                // Saving appends the bars' current positions, not the stored active curve. Names
                // count up from the list size, so with two saved the new one is numbered 3, and an
                // identical curve can be saved twice.
                List<Eq> presets = Hawk.get(Const.PREF_EQUALIZER_PRESETS, new ArrayList<Eq>());
                presets.add(new Eq().setName(getString(R.string.preset_name, presets.size() + 1))
                        .setBandLevels(currentLevels()));
                Hawk.put(Const.PREF_EQUALIZER_PRESETS, presets);
                break;
            case R.id.linear_custom:
                List<Eq> saved = Hawk.get(Const.PREF_EQUALIZER_PRESETS, new ArrayList<Eq>());
                // Each tap applies the next saved curve and wraps around: presetIndex -1 gives 0
                // first, and with three saved, 2 goes back to 0. The index is kept only in this
                // instance, so it starts over when the screen is recreated.
                if (!saved.isEmpty()) {
                    presetIndex = (presetIndex + 1) % saved.size();
                    applyEq(saved.get(presetIndex));
                }
                break;
            case R.id.btn_on_off_equa:
            case R.id.btn_on_off_visual:
                // Flips the stored switch, which counts as on when unset, then posts all four
                // events so each effect rebuilds against the new state.
                Hawk.put("on_off_equalizer", !Hawk.get("on_off_equalizer", true));
                postChange(new EqualizerChangedEvent(), new BassChangedEvent(),
                        new VirtualizerChangedEvent(), new SurroundChangedEvent());
                refreshOnOff();
                // Started again so that the notification's button follows.
                startService(new Intent(this, EqualizerOnOffService.class));
                break;
            case R.id.btn_equa_light:
                // Each tab flips the view only when the other face is showing, so tapping the
                // current tab does nothing.
                if (!easyFlipView.isFrontSide()) flip();
                break;
            case R.id.btn_visual_light:
                if (easyFlipView.isFrontSide()) flip();
                break;
            case R.id.btn_settings_equa:
            case R.id.btn_settings_visual:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.btn_zoom_equa:
            case R.id.btn_zoom_visual:
                // Toggled in Hawk and reapplied at once to both faces.
                Hawk.put("is_zoom_out", !Hawk.get("is_zoom_out", false));
                applyLayoutMode();
                break;
        }
    }

    private void flip() {
        // showFace follows every flip, so the tabs and the drawing match the new side.
        easyFlipView.flipTheView();
        showFace();
    }
}
