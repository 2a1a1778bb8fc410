/*
 * Small extension helpers used across the app: fragment messages and titles, view model resources,
 * image loading, and thin wrappers that route requests and JSON parsing to ApiRequester and
 * JsonConverter.
 */
package com.tortador.emuifontmanager.util

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.content.Context
import android.net.Uri
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.tortador.emuifontmanager.uri.ApiRequester
import com.tortador.emuifontmanager.ui.activities.HomeActivity
import com.squareup.picasso.Picasso
import java.io.File
import java.io.InputStream
import java.lang.reflect.Type
import java.util.Locale
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * With the default, null becomes the text "null", not an empty string.
 */
fun Any?.toStringOrDefault(ifNull: String = "null"): String {
    // Example: null with the default gives "null", null with ifNull "-" gives "-", and 5 gives
    // "5".
    if (this == null) {
        return ifNull
    } else {
        return this.toString()
    }
}

fun Fragment.showToast(text: String) {
    // A fragment with no context, such as one not attached, shows no toast.
    context?.let {
        Toast.makeText(it, text, Toast.LENGTH_SHORT).show()
    }
}

fun Fragment.setActionBarTitle(title: String?) {
    // A null title leaves the bar unchanged, and the title is set only when the host is
    // HomeActivity.
    title?.let {
        (activity as? HomeActivity)?.supportActionBar?.title = it
    }
}

/**
 * Blocks on the network through ApiRequester. Call it off the main thread.
 */
fun Uri.executeRequest(requestBody: RequestBody? = null): String? = ApiRequester.request(this, requestBody)

fun <T> String?.fromJson(type: Type): T? {
    return JsonConverter.fromJson(this, type)
}

fun String?.parseJsonObject(): JSONObject? {
    return JsonConverter.toJsonObject(this)
}

/**
 * Overwrites any existing file. Only the output is closed, so the caller closes this stream. It
 * never returns null.
 */
fun InputStream.saveStreamToFile(path: String): File? {
    val file = File(path)
    // use closes the output even if copying fails; a failed copy leaves a partial file behind.
    file.outputStream().use { this.copyTo(it) }

    return file
}

/**
 * Shows nothing unless both context and view are non-null.
 */
fun Fragment.showSnackbar(text: String) {
    if (context != null) {
        view?.let {
            Snackbar.make(it, text, Snackbar.LENGTH_SHORT).show()
        }
    }
}

/**
 * Same guards as showSnackbar; length defaults to a short snackbar, and the listener runs when the
 * action is tapped.
 */
fun Fragment.showSnackbarWithAction(text: String, action: String, listener: View.OnClickListener, length: Int = Snackbar.LENGTH_SHORT) {
    if (context != null) {
        view?.let {
            val snackbar = Snackbar.make(it, text, length)
            snackbar.setAction(action, listener)
            snackbar.show()
        }
    }
}


/**
 * A null uri leaves the current image in place, so recycled views can keep an old picture.
 */
fun ImageView.loadImage(uri: Uri?) {
    uri?.let {
        // Picasso loads asynchronously, so the image appears after this returns.
        Picasso.get().load(it).into(this)
    }
}

fun AndroidViewModel.string(key: Int): String {
    // key is a string resource id, resolved with the application's current resources.
    return this.getApplication<Application>().getString(key)
}

/**
 * Uses the application context, so no activity is retained.
 */
val AndroidViewModel.appContext: Context
    get() {
        return this.getApplication<Application>().applicationContext
    }

/**
 * Read on every access, so it follows locale changes.
 */
val iso3Language: String
    get() = Locale.getDefault().isO3Language
