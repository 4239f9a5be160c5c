package com.miralor.bassbooster.equalizerpro;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.miralor.bassbooster.equalizerpro.service.EqualizerService;

public class Receiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // From Android O on, the broadcast is received and ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        } else {
            // Below Android O the broadcast is copied, keeping its action, data and extras, and
            // redirected to EqualizerService.
            Intent i = new Intent(intent);
            i.setComponent(new ComponentName(context, EqualizerService.class));
            context.startService(i);
        }
    }
}
