package unnamed

import android.content.Context

/**
 * Stand-in for the ad service, which is not rebuilt: nothing is loaded, so no ad is ever ready.
 */
object AdsHelper {
    @JvmStatic
    fun preload(context: Context, key: String) {}

    @JvmStatic
    fun shouldShow(context: Context, key: String) = false
}
