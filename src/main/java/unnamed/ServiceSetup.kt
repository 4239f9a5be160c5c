/*
 * Reads the equalizer's band level range while a service runs and stores it for the main screen.
 * prepare must run before configure; otherwise bandLevelRange is null and configure stores
 * nothing.
 */
package unnamed

import android.app.Service
import android.media.audiofx.Equalizer
import com.miralor.bassbooster.equalizerpro.model.Const
import com.orhanobut.hawk.Hawk

/**
 * Device facts that the main screen reads: the equalizer's band level range, in millibels. prepare
 * reads them from a temporary Equalizer on session 0, configure stores them.
 */
object ServiceSetup {
    private var bandLevelRange: ShortArray? = null

    @JvmStatic
    fun prepare(service: Service) {
        val equalizer = Equalizer(0, 0)
        try {
            bandLevelRange = equalizer.bandLevelRange
        } finally {
            equalizer.release()
        }
    }

    @JvmStatic
    fun configure(service: Service) {
        val range = bandLevelRange ?: return
        Hawk.put(Const.PREF_EQUALIZER_BAND_MIN_LEVEL, range[0])
        Hawk.put(Const.PREF_EQUALIZER_BAND_MAX_LEVEL, range[1])
    }
}
