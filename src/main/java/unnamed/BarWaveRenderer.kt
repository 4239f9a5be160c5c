package unnamed

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF

/**
 * Renders a wave using vertical bars.
 *
 * @param paint - A reference to the paint used to provide style data for drawing shapes to the screen.
 */
class BarWaveRenderer(private val paint: Paint) : WaveRenderer {

    /** Renders a wave using vertical bars with default styles. */
    constructor() : this(Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.CYAN })

    override fun getMode() = WaveRenderer.Mode.WAVE

    private lateinit var columns: Array<RectF>
    private var maxHeight = 0f
    private val bounds = Rect()
    private val barWidthRatio = 0.7f
    private val cornerRadius = 10f

    // Allocates at most COLUMN_COUNT columns, each starting with the minimum height
    override fun allocatePoints(n: Int) {
        columns = Array(COLUMN_COUNT.coerceAtMost(n)) { RectF(0f, -5f, 0f, 5f) }
        // An empty bounds never equals a real frame, so the next update lays out the new columns.
        bounds.set(0, 0, 0, 0)
    }

    override fun updatePoints(viewFrame: Rect, rawData: ByteArray) {
        if (viewFrame != bounds) {
            layoutColumns(viewFrame)
            bounds.set(viewFrame)
        }
        updateColumns(rawData)
    }

    override fun draw(canvas: Canvas) {
        // Position on the center-line
        canvas.save()
        canvas.translate(bounds.left.toFloat(), (bounds.top + bounds.bottom) / 2f)

        for (column in columns) canvas.drawRoundRect(column, cornerRadius, cornerRadius, paint)

        canvas.restore()
    }

    private fun setColumnHeight(v: Byte, column: RectF) {
        // The unsigned sample minus 128 gives -1 to 127/128 of maxHeight. For example, 192 gives
        // half of maxHeight. The top mirrors the bottom about the center line.
        column.bottom = maxHeight * (((v.toInt() and 0xFF) - 128f) / 128f)
        // Hard code a minimum height
        column.bottom = if (column.bottom == 0f) 5f else column.bottom
        column.top = -column.bottom
    }

    private fun updateColumns(rawData: ByteArray) {
        if (columns.size >= rawData.size) {
            // Simple case: 1-to-1 correspondence between data and columns
            var k = 0
            for (v in rawData) setColumnHeight(v, columns[k++])
        } else {
            // Integer stride: 100 samples over 40 columns give stride 2, so samples 0 to 78 are
            // read.
            val stride = rawData.size / columns.size
            var k = 0
            for (c in columns) setColumnHeight(rawData[(k++) * stride], c)
        }
    }

    private fun layoutColumns(viewFrame: Rect) {
        maxHeight = viewFrame.height() / 3f
        val w = viewFrame.width().toFloat()
        // p is one gap. Each column is a 0.7p bar plus a gap, with one more gap at the end. Width
        // 1000 with 40 columns gives p ≈ 14.5.
        val p = w / (columns.size * (barWidthRatio + 1) + 1)
        var k = 0
        for (c in columns) {
            c.left = (++k * (barWidthRatio + 1) - barWidthRatio) * p
            c.right = c.left + barWidthRatio * p
        }
    }

    override fun reset() {
        //nothing to reset here
    }

    private companion object {
        /** The maximum number of columns allocated by this renderer. */
        const val COLUMN_COUNT = 40
    }
}
