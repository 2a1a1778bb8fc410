// Stand-in for Firebase Auth (not served by any registry): the signed-in user.
package com.google.firebase.auth

import android.net.Uri

class FirebaseUser(
    val uid: String,
    val email: String?,
    val displayName: String?,
    val photoUrl: Uri?,
    val metadata: FirebaseUserMetadata?
)
