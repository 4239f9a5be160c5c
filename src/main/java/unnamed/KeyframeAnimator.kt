/*
 * Produces a looping value that moves through keyframe values over a fixed duration, with each
 * segment shaped by an interpolator. start records the start time and the segment length. getValue
 * reads the clock on each call. Before start, or after reset, it returns the stored value instead.
 */
package unnamed

import android.animation.TimeInterpolator
import android.os.SystemClock
import android.view.animation.LinearInterpolator

class KeyframeAnimator(
        private var interpolator: TimeInterpolator = LinearInterpolator(),
        private var duration: Int = 2000,
        private var values: FloatArray = floatArrayOf(1f)
) {
    private var startTime: Long = 0
    private var segmentDuration = 0f
    private var currentValue = 0f

    private var running = false

    fun start() {
        startTime = SystemClock.elapsedRealtime()
        running = true
        segmentDuration = duration.toFloat() / (values.size - 1)
    }

    fun reset() {
        currentValue = 0f
        running = false
    }

    fun getValue(): Float {
        if (!running) return currentValue
        val elapsed = SystemClock.elapsedRealtime() - startTime
        // Example: duration 2000 and 3 values give 1000 ms segments. At 2500 ms, index 0 and the
        // fraction is 0.5. A single value has no next one and holds.
        val index = (elapsed % duration / segmentDuration).toInt()
        // Position inside the current segment, from 0 to 1. It is passed through the interpolator
        // and then used to blend the segment's two end values.
        currentValue = elapsed % segmentDuration / segmentDuration
        currentValue = interpolator.getInterpolation(currentValue)
        currentValue = values[index] + (values[minOf(index + 1, values.size - 1)] - values[index]) * currentValue
        return currentValue
    }
}
