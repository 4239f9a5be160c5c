package unnamed

import android.view.View
import butterknife.internal.Utils

object ViewUtils {
    @JvmStatic
    fun <T> findRequiredViewAsType(source: View, id: Int, who: String, cls: Class<T>): T =
            Utils.findRequiredViewAsType(source, id, who, cls)
}
