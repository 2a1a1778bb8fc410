// Stand-in for Google Play services tasks (not served by any registry): failure callback.
package com.google.android.gms.tasks

interface OnFailureListener {
    fun onFailure(exception: Exception)
}
