// Stand-in for FirebaseUI Auth (not served by any registry): the sign-in intent opens KickoffActivity, a plain
// form that signs a user in through the FirebaseAuth stand-in. The form serves every provider alike, and
// Smart Lock does not exist here.
package com.firebase.ui.auth

import android.content.Intent
import com.google.firebase.provider.FirebaseInitProvider

class AuthUI private constructor() {

    fun createSignInIntentBuilder() = SignInIntentBuilder()

    class IdpConfig private constructor() {

        // These builders take no settings; the library's have setters such as setScopes on
        // GoogleBuilder and setRequireName on EmailBuilder.
        class GoogleBuilder {
            fun build() = IdpConfig()
        }

        class EmailBuilder {
            fun build() = IdpConfig()
        }
    }

    class SignInIntentBuilder internal constructor() {
        private val intent = Intent(FirebaseInitProvider.appContext, KickoffActivity::class.java)

        fun setTheme(theme: Int) = apply { intent.putExtra(KickoffActivity.EXTRA_THEME, theme) }

        fun setIsSmartLockEnabled(enableCredentials: Boolean, enableHints: Boolean) = this

        fun setLogo(logo: Int) = apply { intent.putExtra(KickoffActivity.EXTRA_LOGO, logo) }

        fun setAvailableProviders(providers: List<IdpConfig>) = this

        fun setTosAndPrivacyPolicyUrls(tosUrl: String, privacyPolicyUrl: String) = apply {
            intent.putExtra(KickoffActivity.EXTRA_TOS_URL, tosUrl)
            intent.putExtra(KickoffActivity.EXTRA_PRIVACY_URL, privacyPolicyUrl)
        }

        fun build() = Intent(intent)
    }

    companion object {
        private val instance = AuthUI()

        @JvmStatic
        fun getInstance() = instance
    }
}
