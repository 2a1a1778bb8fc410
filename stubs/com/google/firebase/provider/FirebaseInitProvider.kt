// Stand-in for Firebase's init provider (not served by any registry): as in the real library, a provider
// declared in the manifest hands the application context to Firebase before the app starts. The sign-in
// intent (AuthUI) and the instance token (FirebaseInstanceId) use it.
package com.google.firebase.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

class FirebaseInitProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        // Only the context is kept here, while the Firebase provider also initializes the default
        // FirebaseApp.
        appContext = context!!.applicationContext
        return false
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0

    companion object {
        internal lateinit var appContext: Context
    }
}
