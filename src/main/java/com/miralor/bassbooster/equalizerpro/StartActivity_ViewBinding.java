/*
 * Binds StartActivity's five view fields by resource ID and clears them in unbind, which may run
 * only once.
 */
package com.miralor.bassbooster.equalizerpro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StartActivity_ViewBinding implements Unbinder {
    private StartActivity target;

    /**
     * Each required lookup throws if the ID is absent from source or the view is not of the
     * requested class.
     */
    @UiThread
    public StartActivity_ViewBinding(StartActivity target, View source) {
        this.target = target;

        target.relayWave1 = Utils.findRequiredViewAsType(source, R.id.relay_wave1, "field 'relayWave1'", RelativeLayout.class);
        target.relayWave2 = Utils.findRequiredViewAsType(source, R.id.relay_wave2, "field 'relayWave2'", RelativeLayout.class);
        target.relayTitle = Utils.findRequiredViewAsType(source, R.id.relay_title_splash, "field 'relayTitle'", RelativeLayout.class);
        target.relayStartContainer = Utils.findRequiredViewAsType(source, R.id.relay_start_container, "field 'relayStartContainer'", RelativeLayout.class);
        target.bgMainStart = Utils.findRequiredViewAsType(source, R.id.bg_main_start, "field 'bgMainStart'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StartActivity target = this.target;
        // A null target means unbind already ran, so a repeated call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.relayWave1 = null;
        target.relayWave2 = null;
        target.relayTitle = null;
        target.relayStartContainer = null;
        target.bgMainStart = null;
    }
}
