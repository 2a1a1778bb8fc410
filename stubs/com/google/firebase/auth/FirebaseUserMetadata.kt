// Stand-in for Firebase Auth (not served by any registry): when the account was made and last signed in.
package com.google.firebase.auth

class FirebaseUserMetadata(val creationTimestamp: Long, val lastSignInTimestamp: Long)
