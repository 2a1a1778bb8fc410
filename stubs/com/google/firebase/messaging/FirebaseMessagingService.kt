// Stand-in for Firebase Cloud Messaging (not served by any registry): the service base class. No server
// sends messages here; a subclass receives them through direct calls of onMessageReceived / onNewToken.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseMessagingService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    open fun onMessageReceived(message: RemoteMessage?) {}

    open fun onNewToken(token: String?) {}
}
