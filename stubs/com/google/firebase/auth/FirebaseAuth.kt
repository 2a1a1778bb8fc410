// Stand-in for Firebase Auth (not served by any registry): keeps the signed-in user in memory. Nobody is
// signed in until the sign-in flow (com.firebase.ui.auth.KickoffActivity) signs a user in; signOut clears it.
package com.google.firebase.auth

import android.net.Uri
import java.util.UUID

class FirebaseAuth private constructor() {

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    // When each account (by uid) was first signed in since the process started.
    private val created = HashMap<String, Long>()

    fun signOut() {
        currentUser = null
    }

    // Signs in the user of this email, the uid derived from the email.
    internal fun signIn(email: String, displayName: String?, photoUrl: Uri?): FirebaseUser {
        val uid = UUID.nameUUIDFromBytes(email.lowercase().toByteArray()).toString().replace("-", "")
        val now = System.currentTimeMillis()
        val metadata = FirebaseUserMetadata(synchronized(created) { created.getOrPut(uid) { now } }, now)
        return FirebaseUser(uid, email, displayName, photoUrl, metadata).also { currentUser = it }
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance() = instance
    }
}
