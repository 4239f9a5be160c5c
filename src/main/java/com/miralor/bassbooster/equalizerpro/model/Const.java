/*
 * Holds preference key strings, several of which the services use with Hawk, and converts
 * density-independent pixels to whole device pixels.
 */
package com.miralor.bassbooster.equalizerpro.model;

import android.content.Context;
import android.content.res.Resources;

public class Const {
    public static final String PREF_EQUALIZER_BAND_MIN_LEVEL = "pref_equalizers_band_min_level_";
    public static final String PREF_EQUALIZER_BAND_MAX_LEVEL = "pref_equalizers_band_max_level_";
    public static final String PREF_EQUALIZER_PRESETS = "pref_equalizers_presets_save_";
    public static final String PREF_EQUALIZER_ACTIVATING = "pref_equalizers_activating_";
    public static final String PREF_SURROUND_ACTIVATING = "pref_surround_activating_";
    public static final String NUMBER_PRIORITY_EQUALIZER = "number_priority_equalizer";
    public static final String NUMBER_PRIORITY_SURROUND = "number_priority_surround";
    public static final String IS_ON_OFF = "is_on_off";




    public static int dipToPx(float dip, Context context) {
        Resources r = context.getResources();
        // Adding 0.5 with the sign of dip and then casting, which truncates toward zero, rounds
        // half away from zero: 3 dip at density 1.5 gives 4.5 + 0.5 = 5, and -3 gives -5.
        return (int) (dip * r.getDisplayMetrics().density + (dip >= 0 ? 1 : -1) * 0.5f);
    }
}
