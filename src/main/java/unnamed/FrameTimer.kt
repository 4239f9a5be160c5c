/*
 * Paces a render loop at 24 frames per second, which gives a 41 ms frame budget. syncFrame starts
 * each frame's budget from the clock, and onFrame subtracts the time since the last call and
 * counts whole frames missed. Both methods share lastTimeMillis, so syncFrame must come before
 * onFrame. getFrameBudget then gives the milliseconds left to wait. The frame rate is logged once
 * a counting window passes one second.
 */
package unnamed

import android.os.SystemClock
import android.util.Log

class FrameTimer {

    companion object {
        private const val SMOOTHING_FACTOR = 2
        private const val RESET_INTERVAL_MILLIS = 2000L
    }

    private val frameTimeMillis = (1000f / 24).toInt()

    private var frameBudget = 0
    private var lastTimeMillis: Long = -1
    private var fpsWindowStart: Long = -1
    private var skippedFrames = 0
    private var fpsFrameCount = 0

    /**
     * Starts a new frame budget, carrying over the remaining wait of the previous frame.
     */
    fun syncFrame() {
        val currentTimeMillis = SystemClock.elapsedRealtime()

        val elapsedSinceMillis = currentTimeMillis - lastTimeMillis
        val awaitMillis = frameBudget
        frameBudget = frameTimeMillis
        if (elapsedSinceMillis < RESET_INTERVAL_MILLIS) {
            if (lastTimeMillis >= 0) {
                // Unused wait from the last frame is credited back: a 10 ms leftover with 15 ms
                // elapsed gives 41 - 5 - 2 = 34. A gap of 2 s or more drops this carry-over and
                // restarts the fps window.
                frameBudget -= elapsedSinceMillis.toInt() - awaitMillis
            }
        } else {
            fpsFrameCount = 0
            fpsWindowStart = currentTimeMillis
        }

        frameBudget -= SMOOTHING_FACTOR

        lastTimeMillis = currentTimeMillis
        if (fpsWindowStart == -1L) {
            fpsWindowStart = currentTimeMillis
        }
    }

    /**
     * Deducts the elapsed time from the budget, counts skipped frames and logs the frame rate.
     */
    fun onFrame() {
        val currentTimeMillis = SystemClock.elapsedRealtime()

        val elapsedSinceMillis = currentTimeMillis - lastTimeMillis
        frameBudget -= elapsedSinceMillis.toInt()
        if (frameBudget < 0) {
            // Rolls the budget forward by whole frames until it is positive: -50 gives 50 / 41 + 1
            // = 2 skipped frames and a budget of 32.
            skippedFrames = -frameBudget / frameTimeMillis + 1
            frameBudget += skippedFrames * frameTimeMillis
            Log.d(VisualizerLog.TAG, "skipped frame: $skippedFrames, await: $frameBudget")
        } else {
            skippedFrames = 0
        }

        lastTimeMillis = currentTimeMillis
        fpsFrameCount += 1

        val elapsedSinceMillisFromFpsWindowStart = currentTimeMillis - fpsWindowStart
        if (elapsedSinceMillisFromFpsWindowStart > 1000) {
            Log.d(VisualizerLog.TAG, "current fps: "
                    + (1000.0 / (currentTimeMillis - fpsWindowStart) * fpsFrameCount).toInt())
            fpsFrameCount = 0
            fpsWindowStart = currentTimeMillis
        }
    }

    fun getFrameBudget(): Long = frameBudget.toLong()
}
