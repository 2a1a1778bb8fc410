// Stand-in for WorkManager (not served by any registry): WorkManagerInitializer, the content
// provider that gives WorkManager the application context when the app starts.
package androidx.work.impl

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import androidx.work.WorkManager

class WorkManagerInitializer : ContentProvider() {
    override fun onCreate(): Boolean {
        WorkManager.initialize(context!!)
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0
}
