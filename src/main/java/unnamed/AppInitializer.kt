/*
 * Installs Calligraphy's default font config, built with no options, for every screen that wraps
 * its context.
 */
package unnamed

import android.content.Context
import uk.co.chrisjenx.calligraphy.CalligraphyConfig

/** App-wide set-up that reads no stored value. */
object AppInitializer {
    @JvmStatic
    fun init(context: Context) {
        // Every screen's CalligraphyContextWrapper reads this default config.
        CalligraphyConfig.initDefault(CalligraphyConfig.Builder().build())
    }
}
