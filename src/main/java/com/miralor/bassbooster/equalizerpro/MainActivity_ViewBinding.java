/*
 * Wires MainActivity's view fields to the views of its inflated layout, and later clears them. The
 * constructor looks up each field's view by resource ID inside the given source view and casts it
 * to the field's type. unbind sets the same fields back to null, so the two methods must cover the
 * same field list. The order is fixed: construct once after the layout exists, and call unbind at
 * most once, since a second call throws.
 */
package com.miralor.bassbooster.equalizerpro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.wajahatkarim3.easyflipview.EasyFlipView;

import it.beppi.knoblibrary.Knob;

/**
 * Implements ButterKnife's Unbinder so the object returned from binding can release the activity's
 * view references later.
 */
public class MainActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It is non-null from construction until unbind, which stores null
     * here to mark the bindings as already cleared.
     */
    private MainActivity target;

    /**
     * Must run on the UI thread after the activity's layout is set, because every lookup goes
     * through source. Each findRequiredViewAsType call throws if the ID is absent from source or
     * the view is not of the class given. A layout edit that drops or retypes one of these views
     * therefore fails here at bind time rather than later on first use. The quoted field name is
     * only used in that error message.
     */
    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // The five vertical seek bars, one per band, keyed by IDs that carry the band frequency.
        // Each pairs with the value label bound just below.
        target.seek60hz = Utils.findRequiredViewAsType(source, R.id.seek60hz, "field 'seek60hz'", VerticalSeekBar.class);
        target.seek230hz = Utils.findRequiredViewAsType(source, R.id.seek230hz, "field 'seek230hz'", VerticalSeekBar.class);
        target.seek910hz = Utils.findRequiredViewAsType(source, R.id.seek910hz, "field 'seek910hz'", VerticalSeekBar.class);
        target.seek3600hz = Utils.findRequiredViewAsType(source, R.id.seek3600hz, "field 'seek3600hz'", VerticalSeekBar.class);
        target.seek14000hz = Utils.findRequiredViewAsType(source, R.id.seek14000hz, "field 'seek14000hz'", VerticalSeekBar.class);
        // Text labels for the five bands, bound in the same band order as the seek bars above.
        target.tv60hzValue = Utils.findRequiredViewAsType(source, R.id.tv60hz_value, "field 'tv60hzValue'", TextView.class);
        target.tv230hzValue = Utils.findRequiredViewAsType(source, R.id.tv230hz_value, "field 'tv230hzValue'", TextView.class);
        target.tv910hzValue = Utils.findRequiredViewAsType(source, R.id.tv910hz_value, "field 'tv910hzValue'", TextView.class);
        target.tv3600hzValue = Utils.findRequiredViewAsType(source, R.id.tv3600hz_value, "field 'tv3600hzValue'", TextView.class);
        target.tv14000hzValue = Utils.findRequiredViewAsType(source, R.id.tv14000hz_value, "field 'tv14000hzValue'", TextView.class);
        target.tvEqName = Utils.findRequiredViewAsType(source, R.id.tv_eq_name, "field 'tvEqName'", TextView.class);
        target.imgEq = Utils.findRequiredViewAsType(source, R.id.img_eq, "field 'imgEq'", ImageView.class);
        target.btnEquaLight = Utils.findRequiredViewAsType(source, R.id.btn_equa_light, "field 'btnEquaLight'", TextView.class);
        target.btnVisualLight = Utils.findRequiredViewAsType(source, R.id.btn_visual_light, "field 'btnVisualLight'", TextView.class);
        // The flip view switching between the equalizer face and the visualizer face. Many of the
        // fields below come in pairs, one per face.
        target.easyFlipView = Utils.findRequiredViewAsType(source, R.id.easyFlipView, "field 'easyFlipView'", EasyFlipView.class);
        target.btnOnOffEqua = Utils.findRequiredViewAsType(source, R.id.btn_on_off_equa, "field 'btnOnOffEqua'", ImageView.class);
        target.btnOnOffVisual = Utils.findRequiredViewAsType(source, R.id.btn_on_off_visual, "field 'btnOnOffVisual'", ImageView.class);
        target.btnSettingEqua = Utils.findRequiredViewAsType(source, R.id.btn_settings_equa, "field 'btnSettingEqua'", ImageView.class);
        target.btnSettingVisual = Utils.findRequiredViewAsType(source, R.id.btn_settings_visual, "field 'btnSettingVisual'", ImageView.class);
        // The three knobs. Field names are tied to layout IDs only through these lines, so which
        // view a knob field holds is decided by the ID passed here, not by the field name.
        target.knobBass = Utils.findRequiredViewAsType(source, R.id.knob_treble, "field 'knobBass'", Knob.class);
        target.knobVitualizer = Utils.findRequiredViewAsType(source, R.id.knob_high, "field 'knobVitualizer'", Knob.class);
        target.knobVolumn = Utils.findRequiredViewAsType(source, R.id.knob_volumn, "field 'knobVolumn'", Knob.class);
        target.txtAdsEqua = Utils.findRequiredViewAsType(source, R.id.txt_ads_equa, "field 'txtAdsEqua'", TextView.class);
        target.txtAdsVisual = Utils.findRequiredViewAsType(source, R.id.txt_ads_visual, "field 'txtAdsVisual'", TextView.class);
        // These two are bound as RelativeLayout, so the matching fields in MainActivity must be
        // declared with a type that a RelativeLayout can be assigned to.
        target.imgAdsEqua = Utils.findRequiredViewAsType(source, R.id.img_ads_equa, "field 'imgAdsEqua'", RelativeLayout.class);
        target.imgAdsVisual = Utils.findRequiredViewAsType(source, R.id.img_ads_visual, "field 'imgAdsVisual'", RelativeLayout.class);
        target.txtMessage = Utils.findRequiredViewAsType(source, R.id.txt_message, "field 'txtMessage'", TextView.class);
        target.layoutEqualizerContainer = Utils.findRequiredViewAsType(source, R.id.layout_equalizer_container, "field 'layoutEqualizerContainer'", RelativeLayout.class);
        target.linerCustom = Utils.findRequiredViewAsType(source, R.id.linear_custom, "field 'linerCustom'", LinearLayout.class);
        target.linearSave = Utils.findRequiredViewAsType(source, R.id.linear_save_, "field 'linearSave'", LinearLayout.class);
        target.relayEquaContainer = Utils.findRequiredViewAsType(source, R.id.relay_equa_container, "field 'relayEquaContainer'", RelativeLayout.class);
        target.relayToolbarEqua = Utils.findRequiredViewAsType(source, R.id.relay_toolbar_equa, "field 'relayToolbarEqua'", RelativeLayout.class);
        target.bgMainEqua = Utils.findRequiredViewAsType(source, R.id.bg_main_equa, "field 'bgMainEqua'", ImageView.class);
        target.relaySurrounds = Utils.findRequiredViewAsType(source, R.id.relay_surrounds, "field 'relaySurrounds'", RelativeLayout.class);
        target.linearBassEqua = Utils.findRequiredViewAsType(source, R.id.linear_bass_equa, "field 'linearBassEqua'", LinearLayout.class);
        target.btnZoomEqua = Utils.findRequiredViewAsType(source, R.id.btn_zoom_equa, "field 'btnZoomEqua'", ImageView.class);
        target.relayButtonEqua = Utils.findRequiredViewAsType(source, R.id.relay_button_equa, "field 'relayButtonEqua'", RelativeLayout.class);
        target.relayVisualContainer = Utils.findRequiredViewAsType(source, R.id.relay_visual_container, "field 'relayVisualContainer'", RelativeLayout.class);
        target.bgMainVisual = Utils.findRequiredViewAsType(source, R.id.bg_main_visual, "field 'bgMainVisual'", ImageView.class);
        target.relayToolbarVisual = Utils.findRequiredViewAsType(source, R.id.relay_toolbar_visual, "field 'relayToolbarVisual'", RelativeLayout.class);
        target.relayButtonVisual = Utils.findRequiredViewAsType(source, R.id.relay_button_visual, "field 'relayButtonVisual'", RelativeLayout.class);
        target.btnZoomVisual = Utils.findRequiredViewAsType(source, R.id.btn_zoom_visual, "field 'btnZoomVisual'", ImageView.class);
        // The pager and the surface view are the last two lookups. Adding a binding here means
        // adding the matching null assignment in unbind.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.svWave = Utils.findRequiredViewAsType(source, R.id.sv_wave, "field 'svWave'", SurfaceView.class);
    }

    /**
     * Marked CallSuper so that a subclass overriding unbind must still call this to clear the
     * fields.
     */
    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A second call finds target already null and throws, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before the views are nulled through the local copy, so this object
        // stops holding the activity.
        this.target = null;

        // Nulling each field drops the activity's references to views of the old layout.
        // Afterwards any use of these fields in MainActivity throws NullPointerException.
        target.seek60hz = null;
        target.seek230hz = null;
        target.seek910hz = null;
        target.seek3600hz = null;
        target.seek14000hz = null;
        target.tv60hzValue = null;
        target.tv230hzValue = null;
        target.tv910hzValue = null;
        target.tv3600hzValue = null;
        target.tv14000hzValue = null;
        target.tvEqName = null;
        target.imgEq = null;
        target.btnEquaLight = null;
        target.btnVisualLight = null;
        target.easyFlipView = null;
        target.btnOnOffEqua = null;
        target.btnOnOffVisual = null;
        target.btnSettingEqua = null;
        target.btnSettingVisual = null;
        target.knobBass = null;
        target.knobVitualizer = null;
        target.knobVolumn = null;
        target.txtAdsEqua = null;
        target.txtAdsVisual = null;
        target.imgAdsEqua = null;
        target.imgAdsVisual = null;
        target.txtMessage = null;
        target.layoutEqualizerContainer = null;
        target.linerCustom = null;
        target.linearSave = null;
        target.relayEquaContainer = null;
        target.relayToolbarEqua = null;
        target.bgMainEqua = null;
        target.relaySurrounds = null;
        target.linearBassEqua = null;
        target.btnZoomEqua = null;
        target.relayButtonEqua = null;
        target.relayVisualContainer = null;
        target.bgMainVisual = null;
        target.relayToolbarVisual = null;
        target.relayButtonVisual = null;
        target.btnZoomVisual = null;
        target.viewPager = null;
        target.svWave = null;
    }
}
