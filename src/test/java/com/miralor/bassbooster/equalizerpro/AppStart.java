/*
 * Drives one launch under Robolectric. It runs the services the application queued, opens the
 * launcher activity, grants audio recording, lets the splash move on, and opens the activity the
 * splash started, saving the window after each screen. Drawing uses native graphics on a 360 by
 * 640 dp xhdpi screen, so the PNGs show real pixels. The other tests reuse startServices.
 */
package com.miralor.bassbooster.equalizerpro;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the app as a launcher would and saves a PNG of each screen
 * it reaches under target/screens/. The device's equalizer is DeviceEqualizer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = DeviceEqualizer.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Drained first, so the services the application queued at start exist before any screen
        // is opened.
        startServices(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class, launch).setup();
        save(splash.get(), "start");
        // Granted after the first screen is saved; the pause and resume that follow give
        // StartActivity another onResume with the permission held.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        splash.pause().resume();
        // Advances the main looper's clock by three seconds, so posts delayed by up to that long
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        // Built from the intent StartActivity asked for, so MainActivity receives its extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        save(main, "main");
    }

    /** Creates and starts the services that the app asked for, as Android would. */
    static Map<Class<?>, Service> startServices(Application app) throws Exception {
        Map<Class<?>, Service> services = new HashMap<>();
        Intent started;
        // getNextStartedService pops the queue, so a service started while another is being
        // created is also picked up.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
            // startCommand with flags 0 and start ID 1 follows create, as on a first start.
            services.put(type, Robolectric.buildService(type, started).create().startCommand(0, 1).get());
        }
        return services;
    }

    private static void save(Activity activity, String name) throws Exception {
        // Idling first lets layout and posted work finish before the view is drawn into a bitmap
        // of its own size.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("saved " + out.getAbsolutePath());
    }
}
