/*
 * Shows FFT magnitudes as up to 36 rounded bars that rise from the vertical middle of a draw area.
 * allocate must run first: it builds the bars and zeroes the stored bounds, so the next update
 * lays them out. Each update re-spaces the bars only when the area changes, then sets each bar's
 * height from the data. draw paints the bars shifted into that area.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import kotlin.math.log10
import kotlin.math.min

class FftBarRenderer(private val paint: Paint) : Renderer {

    constructor() : this(Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.CYAN })

    companion object {
        private const val MINIMUM_AMPLITUDE = -5f
        private const val MAXIMUM_AMPLITUDE = 75f
    }

    private val bounds = Rect()
    private lateinit var mRenderColumns: Array<RectF>

    private val barWidthRatio = 0.7f
    private val cornerRadius = 10f

    override fun allocate(captureSize: Int) {
        val numberColumns = min(36, captureSize)
        mRenderColumns = Array(numberColumns) { RectF(0f, MINIMUM_AMPLITUDE, 0f, 0f) }
        bounds.set(0, 0, 0, 0)
    }

    override fun getType() = Renderer.Type.FFT

    override fun update(drawArea: Rect, data: ByteArray) {
        if (drawArea != bounds) {
            layoutColumns(drawArea)
            bounds.set(drawArea)
        }

        updateColumns(data)
    }

    private fun updateColumns(fft: ByteArray) {
        val n = fft.size / 2
        val count = min(n, mRenderColumns.size)
        for (k in 0 until count) {
            // The Visualizer's FFT holds bin k's real and imaginary parts at 2k and 2k + 1.
            val rfk = fft[2 * k].toFloat()
            val ifk = fft[2 * k + 1].toFloat()
            // Squared magnitude on a log scale: r 3 and i 4 give 25, so 75 × log10(25) ≈ 105 and
            // the bar top sits at -105. A zero bin gives negative infinity, which makes the top
            // positive infinity, and that is then clamped.
            val magnitude = MAXIMUM_AMPLITUDE * log10(rfk * rfk + ifk * ifk)

            with(mRenderColumns[k]) {
                top = -magnitude
                if (top > MINIMUM_AMPLITUDE) {
                    top = MINIMUM_AMPLITUDE
                }
            }
        }
    }

    private fun layoutColumns(rect: Rect) {
        val width = rect.width().toFloat()
        // One unit is a gap, and a bar is 0.7 of a unit, with a one-unit margin at each end. For
        // example, 36 bars over 622 px give 10 px gaps and 7 px bars.
        val barWidth = width / (mRenderColumns.size * (barWidthRatio + 1) + 1)
        for ((index, column) in mRenderColumns.withIndex()) {
            column.left = (barWidth * ((index + 1) * (barWidthRatio + 1) - barWidthRatio))
            column.right = column.left + barWidth * barWidthRatio
        }
    }

    override fun draw(canvas: Canvas) {
        canvas.save()
        // Moves y = 0 to the area's middle, so bars with negative tops and zero bottoms rise above
        // it.
        canvas.translate(bounds.left.toFloat(), (bounds.top + bounds.bottom) / 2f)

        for (column in mRenderColumns) {
            canvas.drawRoundRect(column, cornerRadius, cornerRadius, paint)
        }
        canvas.restore()
    }

    override fun release() {}
}
