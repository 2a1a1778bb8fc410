/*
 * Callable as a function, so it can be passed to a background runner. It posts the signed-in
 * user's profile to the login endpoint, then sends the Firebase instance token with the uid, and
 * does nothing without a user.
 */
package com.tortador.emuifontmanager.util

import com.tortador.emuifontmanager.fire.fcm.TokenRequestBuilder
import com.tortador.emuifontmanager.uri.ApiEndpoints
import com.tortador.emuifontmanager.uri.UserUris
import com.google.android.gms.tasks.Tasks
import com.google.firebase.iid.FirebaseInstanceId
import okhttp3.RequestBody
import org.json.JSONObject

object UserInfoSync : () -> Unit {
    override operator fun invoke() {
        syncUserInfo()
    }

    fun syncUserInfo() {
        val user = AuthUtils.currentUser

        user?.let {
            val json = JSONObject().apply {
                put("uid", it.uid)
                put("email", it.email)
                put("displayName", it.displayName)
                // When the metadata is null these values are null, and JSONObject.put with null
                // removes the key instead of storing it.
                put("creationTimestamp", it.metadata?.creationTimestamp)
                put("lastSignInTimestamp", it.metadata?.lastSignInTimestamp)
                put("photoUrl", it.photoUrl)
            }

            val requestBody = RequestBody.create(NetworkClient.jsonMediaType, json.toString())

            ApiEndpoints.loginUri().executeRequest(requestBody)

            try {
                // Tasks.await blocks the calling thread; a failure is only logged and does not
                // undo the profile post.
                val token = Tasks.await(FirebaseInstanceId.getInstance().instanceId).token
                UserUris.userTokenUri().executeRequest(TokenRequestBuilder.buildTokenBody(it.uid, token))
            } catch (e: Exception) {
                Logger.log(AuthUtils.TAG, "Error while retrieving token from FirebaseInstanceId, cause: $e")
            }
        }
    }
}
