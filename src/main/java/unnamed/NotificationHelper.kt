/*
 * Builds the notification of a foreground-style service. It first registers a low-importance
 * channel named after the package, then sets a brand-dependent small icon, a "running" title and a
 * tap intent. The builder field is set on each call.
 */
package unnamed

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.obvinix.videoconverter.R

/**
 * builds the notification of the download service.
 */
class NotificationHelper{
    /**
     * Assigned by buildNotification; it is not usable before the first call.
     */
    private lateinit var builder: NotificationCompat.Builder

    fun buildNotification(context: Context): Notification {
        val notifyIntent = Intent("com.obvinix.SERVICE_ACTION")

        // The implicit action intent is wrapped immutably with request code 0.
        val pendingIntent = PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_IMMUTABLE)

        // The package name serves as the channel id, so every call registers the same channel.
        val channelId = context.packageName
        val channelName = "Download service"
        val channelId2 = createChannel(channelId, channelName, context)
        builder = NotificationCompat.Builder(context, channelId2)

        val brand = Build.BRAND

        // pick the small icon according to the device brand
        if (brand.equals("google", ignoreCase = true) || brand.equals("POCO", ignoreCase = true) || brand.equals("HTC", ignoreCase = true)) {
            builder.setSmallIcon(R.drawable.svg_notification)
        } else {
            builder.setSmallIcon(R.mipmap.ic_launcher)
        }

        builder.setContentTitle(context.getString(R.string.running))
            .setContentIntent(pendingIntent)

        val notification = builder.build()
        return notification
    }

    /**
     * Returns the created notification channel ID.
     */
    private fun createChannel(channelId: String, channelName: String, context: Context): String {
        // IMPORTANCE_LOW makes the channel silent.
        val chan = NotificationChannel(
            channelId,
            channelName, NotificationManager.IMPORTANCE_LOW
        )
        val service = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Registering an id that already exists does not add a second channel, so repeated calls
        // are harmless.
        service.createNotificationChannel(chan)
        return channelId
    }
}
