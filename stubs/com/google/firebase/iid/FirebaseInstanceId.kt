// Stand-in for Firebase Instance ID (not served by any registry): one token, made at the first request and
// kept in the app's preferences, so it lasts for the install.
package com.google.firebase.iid

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.firebase.provider.FirebaseInitProvider
import java.util.UUID

class FirebaseInstanceId private constructor() {

    val instanceId: Task<InstanceIdResult>
        get() {
            val prefs = FirebaseInitProvider.appContext.getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE)
            // The token is a random UUID here, while the Firebase token comes from its server and
            // can be refreshed.
            val token = synchronized(this) {
                prefs.getString("token", null)
                    ?: UUID.randomUUID().toString().also { prefs.edit().putString("token", it).apply() }
            }
            return Task<InstanceIdResult>().apply { complete(InstanceIdResult(token), null) }
        }

    companion object {
        private val instance = FirebaseInstanceId()

        @JvmStatic
        fun getInstance() = instance
    }
}
