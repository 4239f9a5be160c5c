package unnamed

import org.greenrobot.eventbus.EventBus

/** The app's event bus: the services' and screens' @Subscribe methods are EventBus's. */
object EventDispatcher {
    @JvmStatic
    fun getDefault(): EventBus = EventBus.getDefault()
}
