/*
 * Checks the app's start-up under Robolectric, with the band range supplied by DeviceEqualizer.
 * The first test checks that Hawk is ready and that both services run in the foreground. The
 * second checks that the audio session broadcast reaches EqualizerService only at an older SDK,
 * trying it at the current SDK and again at N_MR1.
 */
package com.miralor.bassbooster.equalizerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.os.Build;
import android.os.Looper;

import com.miralor.bassbooster.equalizerpro.service.EqualizerOnOffService;
import com.miralor.bassbooster.equalizerpro.service.EqualizerService;
import com.orhanobut.hawk.Hawk;

import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceEqualizer.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startBuildsHawkAndStartsBothServicesInTheForeground() throws Exception {
        // Hawk must already be built once the application is set up, before the test body runs.
        assertTrue(Hawk.isBuilt());
        Map<Class<?>, Service> services = AppStart.startServices(app);
        // Exactly these two services were queued at start, and no others.
        assertEquals(Set.of(EqualizerService.class, EqualizerOnOffService.class), services.keySet());
        for (Service service : services.values()) {
            // Each service has called startForeground, so its last foreground notification is set.
            assertNotNull(shadowOf(service).getLastForegroundNotification());
        }
    }

    @Test
    public void receiverForwardsSessionBroadcastsToEqualizerServiceBelowOnly() {
        // Clears what start-up queued, so only services started by the broadcast are seen.
        shadowOf(app).clearStartedServices();
        Intent broadcast = new Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION)
                .putExtra(AudioEffect.EXTRA_AUDIO_SESSION, 7);
        app.sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();
        // At the test's default SDK, the broadcast starts nothing.
        assertNull(shadowOf(app).getNextStartedService());

        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field. It is changed by reflection for the second broadcast and put
        // back in finally, so later tests see the real value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            app.sendBroadcast(broadcast);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        Intent forwarded = shadowOf(app).getNextStartedService();
        assertEquals(EqualizerService.class.getName(), forwarded.getComponent().getClassName());
        assertEquals(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION, forwarded.getAction());
        // Both the action and the session ID 7 are carried over to the service's intent.
        assertEquals(7, forwarded.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, 0));
    }
}
