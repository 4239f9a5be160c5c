/*
 * Initializes app-wide helpers at process start and then launches the two equalizer services.
 */
package com.miralor.bassbooster.equalizerpro;

import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDexApplication;

import com.orhanobut.hawk.Hawk;
import com.miralor.bassbooster.equalizerpro.service.EqualizerOnOffService;
import com.miralor.bassbooster.equalizerpro.service.EqualizerService;

import unnamed.AppInitializer;

public class MainApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // AppInitializer and Hawk are set up before the services are started, so both are ready
        // when those services run.
        AppInitializer.init(this);
        Hawk.init(this)
                .build();
        // From Android O, background service starts are refused, so startForegroundService is used
        // there instead of startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, EqualizerService.class));
            startForegroundService(new Intent(this, EqualizerOnOffService.class));
        } else {
            startService(new Intent(this, EqualizerService.class));
            startService(new Intent(this, EqualizerOnOffService.class));
        }
    }
}
