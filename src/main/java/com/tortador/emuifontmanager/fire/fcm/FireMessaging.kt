/*
 * Handles Firebase Cloud Messaging events. A refreshed token is posted to the user token endpoint
 * together with the signed-in user's uid. A data message is turned into a system notification
 * through NotificationHelper only when its title, body and action keys are all present and
 * non-empty. Otherwise it is logged and dropped.
 */
package com.tortador.emuifontmanager.fire.fcm

import com.tortador.emuifontmanager.util.AuthUtils
import com.tortador.emuifontmanager.util.Logger
import com.tortador.emuifontmanager.util.executeRequest
import com.tortador.emuifontmanager.uri.UserUris
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class FireMessaging: FirebaseMessagingService() {

    private val tag = "FireMessaging"

    override fun onMessageReceived(message: RemoteMessage?) {
        message?.let {
            handleMessage(it)
        }
    }

    override fun onNewToken(token: String?) {
        super.onNewToken(token)
        Logger.log(tag, "onNewToken: -> $token")
        val user = AuthUtils.currentUser
        // With no signed-in user, or with a null or empty token, nothing is uploaded here; the
        // token is only logged.
        if(user != null && token != null && token.isNotEmpty()) {
            UserUris.userTokenUri().executeRequest(TokenRequestBuilder.buildTokenBody(user.uid, token))
        }
    }

    private fun handleMessage(message: RemoteMessage) {
        val payload = message.data
        Logger.log(tag, "messageReceived with payload $payload")
        if (payload.isEmpty()) {
            return
        }
        val title = payload["title"]
        val body = payload["body"]
        val action = payload["action"]
        if (title != null && title.isNotEmpty() && body != null && body.isNotEmpty() && action != null && action.isNotEmpty()) {
            NotificationHelper.showNotification(title, body, action, applicationContext)
        }
    }
}
