/*
 * Puts a service into the foreground on a low-importance channel, with a notification that carries
 * only the status bar icon.
 */
package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.support.v4.app.NotificationCompat
import com.miralor.bassbooster.equalizerpro.R

/**
 * From Android O on, a service started with startForegroundService must call startForeground within
 * a few seconds, and its notification needs a channel.
 */
object ForegroundHelper {
    private const val CHANNEL_ID = "foreground_service"
    private const val NOTIFICATION_ID = 1000

    @JvmStatic
    fun startForegroundCompat(service: Service) {
        val channel = NotificationChannel(CHANNEL_ID, service.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_LOW)
        // Creating a channel with an ID that already exists does not add a second channel, so a
        // service can call this on every start.
        service.getSystemService(NotificationManager::class.java)!!.createNotificationChannel(channel)
        service.startForeground(NOTIFICATION_ID, NotificationCompat.Builder(service, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_statusbar)
                .build())
    }
}
