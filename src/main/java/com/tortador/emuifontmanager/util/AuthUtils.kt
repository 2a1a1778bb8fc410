/*
 * Wraps Firebase sign-in. It builds the FirebaseUI sign-in intent with Google and email providers
 * and reports the current user. After a successful sign-in result it starts a background sync of
 * the user's profile.
 */
package com.tortador.emuifontmanager.util

import android.app.Activity.RESULT_OK
import android.content.Intent
import com.tortador.emuifontmanager.R
import com.firebase.ui.auth.AuthUI
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import java.util.Arrays

object AuthUtils {

    internal val TAG = "UtilsAuth"

    private val providers: List<AuthUI.IdpConfig>
        get() = Arrays.asList(AuthUI.IdpConfig.GoogleBuilder().build(), AuthUI.IdpConfig.EmailBuilder().build())

    /**
     * Read fresh from FirebaseAuth on every access; the log records only whether a user exists,
     * not who it is.
     */
    val currentUser: FirebaseUser?
        get() {
            val auth = FirebaseAuth.getInstance()
            val user = auth.currentUser

            Logger.log(TAG, "getUser: ${user != null}")
            return user
        }

    val isSignedIn: Boolean
        get() = currentUser != null

    fun signOut() {
        FirebaseAuth.getInstance().signOut()
    }

    fun buildSignInIntent(): Intent {
        val builder = AuthUI.getInstance().createSignInIntentBuilder()
        builder.setTheme(R.style.AppTheme)
        // Smart Lock credential saving is turned off while hints stay enabled.
        builder.setIsSmartLockEnabled(false, true)
        builder.setLogo(R.drawable.ic_launcher_foreground)
        builder.setAvailableProviders(providers)
        builder.setTosAndPrivacyPolicyUrls("https://fonts.example/legal/tos-fonts-manager.html", "https://fonts.example/legal/privacy-fonts-manager.html")
        return builder.build()
    }

    fun handleSignInResult(result: Int): Boolean {

        // The result code and the auth state are checked together, so the sync runs only when a
        // user is actually signed in; in every other case false is returned.
        if (result == RESULT_OK && AuthUtils.isSignedIn) {
            ThreadRunner.runInBackground(UserInfoSync)
            return true
        }

        return false
    }
}
