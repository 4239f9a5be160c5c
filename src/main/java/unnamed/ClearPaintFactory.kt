/*
 * Builds an anti-aliased paint whose CLEAR transfer mode erases pixels; it serves as the lazy
 * initializer for the shared paint.
 */
package unnamed

import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode

internal object ClearPaintFactory : (() -> Paint) {

    override operator fun invoke(): Paint = Paint(Paint.ANTI_ALIAS_FLAG)
            .apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }

}
