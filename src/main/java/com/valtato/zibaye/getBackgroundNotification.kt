/*
 * Builds the playback notification for a running MusicService and uses it to move that service
 * into the foreground, doing the work in an AsyncTask's background step. The task first registers
 * the notification channel. It then builds a notification titled with the track name, which opens
 * MainActivity with title, message and a notification flag when tapped. Finally it posts the
 * notification under id 101 and passes it to startForeground.
 */
package com.valtato.zibaye

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

class getBackgroundNotification(
    private val context: Context, private var myService: MusicService,
    private val musicName: String
) : AsyncTask<Long, Void, Any?>() {
    override fun doInBackground(vararg params: Long?): Any? {
        // The channel must exist before a notification naming CHANNEL_ID is posted on API 26 and
        // later; calling this on every run adds no duplicates, since an already registered ID is
        // kept.
        createChannel(context)
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val n: Notification
        val notificationIntent = Intent(context, MainActivity::class.java)

        //start the activity when click on the notification
        val bigText: String = musicName
        val title: String = context.resources.getString(R.string.app_name)
        notificationIntent.putExtra("title", title)
        notificationIntent.putExtra("message", bigText)
        notificationIntent.putExtra("notification", true)
        // Assigning replaces any earlier flags rather than adding to them, so CLEAR_TASK is the
        // only flag set.
        notificationIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across runs and
        // overwrites its extras, so a tap delivers the latest track name.
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        //create a notification manager
        val notificationManager1: NotificationManagerCompat
        // On API 26+ the builder's channel ID binds the notification to the channel created above,
        // while older versions ignore it; the colour is set only from Lollipop up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            n = NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.play_r)
                .setAutoCancel(true)
                .setContentTitle(bigText)
                .setColor(ContextCompat.getColor(context, R.color.colorBorder))
                .setStyle(NotificationCompat.BigTextStyle())
                .build()
            notificationManager1 = NotificationManagerCompat.from(context)
            // Using the same id 101 for both calls keeps a single notification, which becomes the
            // service's foreground notification.
            notificationManager.notify(101, n)
            myService.startForeground(101, n)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            n = NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.play_r)
                .setAutoCancel(true)
                .setContentTitle(bigText)
                .setColor(ContextCompat.getColor(context, R.color.colorBorder))
                .setStyle(NotificationCompat.BigTextStyle())
                .build()
            notificationManager1 = NotificationManagerCompat.from(context)
            notificationManager.notify(101, n)
            myService.startForeground(101, n)
        } else {
            n = NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.play_r)
                .setAutoCancel(true)
                .setContentTitle(bigText)
                .setStyle(NotificationCompat.BigTextStyle())
                .build()
            notificationManager1 = NotificationManagerCompat.from(context)
            notificationManager.notify(101, n)
            myService.startForeground(101, n)
        }
        // The result carries nothing; the task is run only for its side effects.
        return null
    }

    //create the channel
    private fun createChannel(context: Context) {
        // Notification channels exist only from API 26, so on earlier versions this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val name: CharSequence? = CHANNEL_NAME
            val description = context.resources.getString(R.string.app_name)
            val importance = NotificationManager.IMPORTANCE_HIGH
            val notificationChannel =
                NotificationChannel(CHANNEL_ID, name, importance)
            notificationChannel.enableVibration(true)
            notificationChannel.setShowBadge(true)
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = ContextCompat.getColor(context, R.color.colorBorder)
            notificationChannel.description = description
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            // A null sound keeps this high-importance channel silent, while vibration and lights
            // stay enabled.
            notificationChannel.setSound(null, null)
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    /**
     * CHANNEL_ID links createChannel to every builder in doInBackground; CHANNEL_NAME is the name
     * the system shows for the channel.
     */
    companion object {
        const val CHANNEL_ID = "ForegroundServiceChannel"
        const val CHANNEL_NAME = "ForegroundServiceName"
    }
}
