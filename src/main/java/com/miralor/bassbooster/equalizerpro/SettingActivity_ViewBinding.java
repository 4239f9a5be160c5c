/*
 * Binds SettingActivity's eleven view fields to views in its layout by resource ID, and clears
 * them on unbind. The constructor must run after the layout is set. unbind may be called only
 * once, since a second call throws.
 */
package com.miralor.bassbooster.equalizerpro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    /**
     * Each lookup throws if its ID is missing from source or the view has another type, so layout
     * edits surface here at bind time.
     */
    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        target.imgBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'imgBack'", ImageView.class);
        // The field name and the layout ID differ in form. The link between them exists only in
        // this line and the matching BindView in SettingActivity.
        target.relayVibration = Utils.findRequiredViewAsType(source, R.id.vibration_feedback, "field 'relayVibration'", RelativeLayout.class);
        target.relayShare = Utils.findRequiredViewAsType(source, R.id.relay_share, "field 'relayShare'", RelativeLayout.class);
        target.relayRate = Utils.findRequiredViewAsType(source, R.id.relay_rate, "field 'relayRate'", RelativeLayout.class);
        target.relayPolicy = Utils.findRequiredViewAsType(source, R.id.relay_policy, "field 'relayPolicy'", RelativeLayout.class);
        target.switchVibration = Utils.findRequiredViewAsType(source, R.id.switch_vibration, "field 'switchVibration'", ImageView.class);
        target.nativeAdContainerBox = Utils.findRequiredViewAsType(source, R.id.native_ad_container_box, "field 'nativeAdContainerBox'", LinearLayout.class);
        target.relaySettingContainer = Utils.findRequiredViewAsType(source, R.id.relay_setting_container, "field 'relaySettingContainer'", RelativeLayout.class);
        target.relaySettingToolbar = Utils.findRequiredViewAsType(source, R.id.relay_setting_toolbar, "field 'relaySettingToolbar'", RelativeLayout.class);
        target.bgMainSetting = Utils.findRequiredViewAsType(source, R.id.bg_main_setting, "field 'bgMainSetting'", ImageView.class);
        target.img1nSetting = Utils.findRequiredViewAsType(source, R.id.img1_settings, "field 'img1nSetting'", ImageView.class);
    }

    /**
     * CallSuper makes overriding subclasses still call this, so the fields are cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // A null target marks a finished unbind. Clearing it first means a repeated call throws
        // instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
        target.relayVibration = null;
        target.relayShare = null;
        target.relayRate = null;
        target.relayPolicy = null;
        target.switchVibration = null;
        target.nativeAdContainerBox = null;
        target.relaySettingContainer = null;
        target.relaySettingToolbar = null;
        target.bgMainSetting = null;
        target.img1nSetting = null;
    }
}
