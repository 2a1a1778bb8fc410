/*
 * Packs the uid and FCM token into a JSON object and wraps it as an OkHttp body with
 * NetworkClient's JSON media type.
 */
package com.tortador.emuifontmanager.fire.fcm

import com.tortador.emuifontmanager.util.NetworkClient
import okhttp3.RequestBody
import org.json.JSONObject

object TokenRequestBuilder {

    fun buildTokenBody(uid: String, token: String): RequestBody {
        val json = JSONObject().apply {
            put("uid", uid)
            put("token", token)
        }
        return RequestBody.create(NetworkClient.jsonMediaType, json.toString())
    }
}
