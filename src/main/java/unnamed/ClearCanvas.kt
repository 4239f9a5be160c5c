/*
 * Erases a whole canvas by drawing one lazily created clear-mode paint.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Paint

private val clearPaint: Paint by lazy(ClearPaintFactory)

fun Canvas.clearCanvas() = drawPaint(clearPaint)
