/*
 * Builds and posts one notification per call on the app_updates_channel, creating that channel
 * first on Android O and later. Tapping the notification opens the action string as a URI via
 * ACTION_VIEW, and auto-cancel then dismisses it.
 */
package com.tortador.emuifontmanager.fire.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.support.v4.app.NotificationCompat
import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.util.Logger

object NotificationHelper {

    private val tag = "FireMessageNotification"

    fun showNotification(title: String, body: String, action: String, appContext: Context) {
        Logger.log(tag, "Showing notification now")
        val notificationManager = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(notificationManager)
        }
        val largeIcon = BitmapFactory.decodeResource(appContext.resources, R.drawable.ic_logo_font_manager_notification)
        // This channel id must match the one created in createChannel; on Android O and later a
        // notification on an unknown channel is not shown.
        val notification = NotificationCompat.Builder(appContext, "app_updates_channel").apply {
            setOngoing(false)
            setAutoCancel(true)
            setContentTitle(title)
            setContentText(body)
            setSmallIcon(R.drawable.ic_logo_font_manager_notification)
            setLargeIcon(largeIcon)
            val bigTextStyle = NotificationCompat.BigTextStyle().run {
                bigText(body)
            }
            setStyle(bigTextStyle)
            val actionIntent = Intent(Intent.ACTION_VIEW, Uri.parse(action))
            // The request code comes from the title, which keeps pending intents for different
            // titles apart. FLAG_UPDATE_CURRENT lets a matching one take the new intent.
            val pendingIntent = PendingIntent.getActivity(appContext, title.hashCode(), actionIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            setContentIntent(pendingIntent)
        }.build()
        // The id is the title's hash, so a later message with an identical title replaces the
        // visible notification instead of adding a second one.
        notificationManager.notify(title.hashCode(), notification)
    }

    private fun createChannel(notificationManager: NotificationManager) {
        // This runs on every notification, but creating a channel with an id that already exists
        // does not make a duplicate.
        val channel = NotificationChannel("app_updates_channel", "App Updates", NotificationManager.IMPORTANCE_DEFAULT).apply {
            description = "Occasional app updates, such as new fonts"
            enableLights(true)
            // A null sound makes the channel silent; lights are still enabled.
            setSound(null, null)
            lightColor = Color.BLUE
        }
        notificationManager.createNotificationChannel(channel)
    }
}
