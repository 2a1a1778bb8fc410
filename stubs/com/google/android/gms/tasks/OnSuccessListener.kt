// Stand-in for Google Play services tasks (not served by any registry): success callback.
package com.google.android.gms.tasks

interface OnSuccessListener<T> {
    fun onSuccess(result: T)
}
