/*
 * Owns the global audio effects on session 0 (two Equalizers, a BassBoost, a Virtualizer and a
 * PresetReverb) and applies the settings stored in Hawk to them. onCreate registers with EventBus
 * before calling all four update methods, and each change event runs just the matching update.
 * Every update first builds its effect if it is missing, then disables it when "on_off_equalizer"
 * is false, and otherwise applies the stored values. The two equalizer priorities are saved in
 * onDestroy and read back in onCreate, and all effects are released there.
 */
package com.miralor.bassbooster.equalizerpro.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.orhanobut.hawk.Hawk;
import com.miralor.bassbooster.equalizerpro.model.Const;
import com.miralor.bassbooster.equalizerpro.model.Eq;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.BassChangedEvent;
import unnamed.EqualizerChangedEvent;
import unnamed.ForegroundHelper;
import unnamed.ServiceSetup;
import unnamed.SurroundChangedEvent;
import unnamed.VirtualizerChangedEvent;

public class EqualizerService extends Service {
    private Equalizer equalizer;
    private Equalizer surroundEqualizer;
    private BassBoost bassBoost;
    private Virtualizer virtualizer;
    private PresetReverb presetReverb;
    /**
     * Starts at 99, so the first raised priority is 100, above the fixed 99 given to the reverb,
     * bass and virtualizer effects.
     */
    int priorityCounter =99;
    int equalizerPriority = 0;
    int surroundPriority = 0;
    /**
     * Holds the IS_ON_OFF flag; the local isOn variables in the update methods shadow it and hold
     * "on_off_equalizer" instead.
     */
    boolean isOn;

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ForegroundHelper.startForegroundCompat(this);
        } else {
            startForeground(1000, new Notification());
        }

        // Registered before the first updates, so change events posted from now on reach the
        // handlers below.
        EventBus.getDefault().register(this);

        ServiceSetup.prepare(this);
        ServiceSetup.configure(this);
        equalizerPriority = Hawk.get(Const.NUMBER_PRIORITY_EQUALIZER,0);
        surroundPriority = Hawk.get(Const.NUMBER_PRIORITY_SURROUND,0);
        // The equalizer is updated before the surround, so with both stored priorities at 0 and
        // IS_ON_OFF false, the equalizer gets 100 and the surround equalizer gets 101.
        updateEqualizer();
        updateBass();
        updateSurround();
        updateVirtualizer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("VolumePlayerService", "onStartCommand intent="+intent);

        // START_STICKY lets the system recreate the service after killing it, and onCreate then
        // rebuilds every effect from the stored settings.
        return Service.START_STICKY;
    }


    @Override
    public void onDestroy() {
        // Saved so the next onCreate starts from these priorities rather than 0.
        Hawk.put(Const.NUMBER_PRIORITY_EQUALIZER,equalizerPriority);
        Hawk.put(Const.NUMBER_PRIORITY_SURROUND,surroundPriority);
        EventBus.getDefault().unregister(this);
        // An effect may still be null if its update threw before constructing it, hence the check.
        for (AudioEffect effect : new AudioEffect[]{equalizer, surroundEqualizer, bassBoost, virtualizer, presetReverb}) {
            if (effect != null) effect.release();
        }
        super.onDestroy();
    }

    /**
     * With no thread mode given, each handler runs on the thread that posted the event.
     */
    @Subscribe
    public void onEventEqualizerChanged(EqualizerChangedEvent event) {
        Log.e("VolumePlayerService", "onEventEqualizerChanged");
        updateEqualizer();
    }

    @Subscribe
    public void onEventBassChanged(BassChangedEvent event) {
        Log.e("VolumePlayerService", "onEventBassChanged");
        updateBass();
    }

    @Subscribe
    public void onEventVitualizerChanged(VirtualizerChangedEvent event) {
        Log.e("VolumePlayerService", "onEventVitualizerChanged");
        updateVirtualizer();
    }

    @Subscribe
    public void onEventSurroundChanged(SurroundChangedEvent event) {
        Log.e("VolumePlayerService", "onEventSurroundChanged");
        updateSurround();
    }



    /**
     * When the change did not come from the notification toggle, the equalizer is recreated with a
     * fresh, higher priority. It is built when missing, as after a restart with stored priorities,
     * and otherwise rebuilt only while its priority is not above the surround's.
     * Starting from both at 0: this gives 100, updateSurround gives 101, and the next call here
     * gives 102.
     */
    private void updateEqualizer() {
        try{
            // Read into the field; when true, no new priority is drawn: a missing equalizer is
            // built with the stored priority, and an existing one is kept if it already outranks
            // the surround one.
            isOn = Hawk.get(Const.IS_ON_OFF,false);
            if (isOn){
                if (equalizer == null || equalizerPriority<=surroundPriority) {
                    if (equalizer != null) {
                        // The old instance is released before its replacement is built on session
                        // 0.
                        equalizer.release();
                        equalizer = new Equalizer(equalizerPriority, 0);
                    } else {
                        equalizer = new Equalizer(equalizerPriority, 0);
                    }
                }
            }
            else{
                if (equalizer == null || equalizerPriority<=surroundPriority) {
                    priorityCounter++;
                    equalizerPriority = priorityCounter;
                    if (equalizer != null) {
                        equalizer.release();
                        equalizer = new Equalizer(equalizerPriority, 0);
                    } else {
                        equalizer = new Equalizer(equalizerPriority, 0);
                    }
                }
            }

            Log.e("VolumePlayerService", "updateEqualizer: " + equalizerPriority);
            // This local flag, default true, is the master switch written by the notification;
            // when it is off, the equalizer stays built but disabled.
            boolean isOn = Hawk.get("on_off_equalizer", true);
            if (!isOn) {
                equalizer.setEnabled(false);
                return;
            }
            Eq eq = Hawk.get(Const.PREF_EQUALIZER_ACTIVATING);
            Log.e("VolumePlayerService", "updateEqualizer: eq=" + eq);
            if (eq==null){
                equalizer.setEnabled(false);
                return;
            }
            // Band i of the stored Eq goes to device band i; an exception from the engine or a
            // null array is caught below, leaving later bands unset and the enabled state
            // unchanged.
            for (short i = 0; i < eq.getBandLevels().length; i++) {
                equalizer.setBandLevel(i, eq.getBandLevels()[i]);
            }
            equalizer.setEnabled(true);
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Mirrors updateEqualizer for the second Equalizer, drawing its raised priority from the same
     * counter and comparing it against equalizerPriority; the PresetReverb is built once at
     * priority 99 and is switched on and off together with that equalizer.
     */
    private void updateSurround() {
        try {
            if (presetReverb == null) {
                presetReverb = new PresetReverb(99, 0);
            }
            isOn = Hawk.get(Const.IS_ON_OFF,false);
            if (isOn){
                if (surroundEqualizer == null || surroundPriority<=equalizerPriority){
                    if (surroundEqualizer!=null){
                        surroundEqualizer.release();
                        surroundEqualizer = new Equalizer(surroundPriority,0);
                    }
                    else{
                        surroundEqualizer = new Equalizer(surroundPriority,0);
                    }
                }
            }
            else{
                if (surroundEqualizer == null || surroundPriority<=equalizerPriority){
                    priorityCounter++;
                    surroundPriority = priorityCounter;
                    if (surroundEqualizer!=null){
                        surroundEqualizer.release();
                        surroundEqualizer = new Equalizer(surroundPriority,0);
                    }
                    else{
                        surroundEqualizer = new Equalizer(surroundPriority,0);
                    }
                }
            }
            Log.e("VolumePlayerService", "updateSurround: "+surroundPriority);
            boolean isOn = Hawk.get("on_off_equalizer", true);
            if (!isOn) {
                presetReverb.setEnabled(false);
                surroundEqualizer.setEnabled(false);
                return;
            }
            Eq eq = Hawk.get(Const.PREF_SURROUND_ACTIVATING);
            Log.e("VolumePlayerService", "updateSurround: eq=" + eq);
            if (eq == null) {
                presetReverb.setEnabled(false);
                surroundEqualizer.setEnabled(false);
                return;
            }
            for (short i = 0; i < eq.getBandLevels().length; i++) {
                surroundEqualizer.setBandLevel(i, eq.getBandLevels()[i]);
            }
            // The stored Eq's preset number selects the reverb preset; both effects are enabled
            // only after the bands and preset are set.
            presetReverb.setPreset(eq.getPreset());
            presetReverb.setEnabled(true);
            surroundEqualizer.setEnabled(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    /**
     * Builds the BassBoost once at priority 99 and sets its strength from the stored "bass" value,
     * scaled by 1000/15 with integer arithmetic: 15 gives 1000, and 7 gives 7000/15 = 466.
     */
    private void updateBass(){
        try{
            if (bassBoost==null){
                bassBoost=new BassBoost(99,0);
            }
            boolean isOn = Hawk.get("on_off_equalizer",true);
            if (!isOn){
                bassBoost.setEnabled(false);
                return;
            }
            int bass = Hawk.get("bass",0);
            Log.e("VolumePlayerService", "bass_service" +bass);
            bassBoost.setStrength((short) (bass*1000/15));
            bassBoost.setEnabled(true);
            Log.e("VolumePlayerService", "updateBass: " + bassBoost.getRoundedStrength()+ "  "+bassBoost.getRoundedStrength());
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Follows the same pattern as updateBass for the Virtualizer, reading key "vitualizer": 15
     * gives strength 1000, and 1 gives 66.
     */
    private void updateVirtualizer(){
        try{
            if (virtualizer==null){
                virtualizer = new Virtualizer(99,0);
            }
            boolean isOn = Hawk.get("on_off_equalizer",true);
            if (!isOn){
                virtualizer.setEnabled(false);
                return;
            }
            int vitualizer = Hawk.get("vitualizer",0);
            Log.e("VolumePlayerService", "vitualizer_service" +vitualizer);
            virtualizer.setStrength((short) (vitualizer*1000/15));
            virtualizer.setEnabled(true);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and runs only when started.
        return null;
    }

}
