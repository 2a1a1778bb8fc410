// Stand-in for FirebaseUI Auth's sign-in screen (not served by any registry): a name, an email and a photo URL
// field (the account's picture, optional) and a "Sign in" button. Signing in signs that user in through the
// FirebaseAuth stand-in and finishes with RESULT_OK; Back finishes with an activity's default result, RESULT_CANCELED.
package com.firebase.ui.auth

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.text.util.Linkify
import android.util.Patterns
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth

class KickoffActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        intent.getIntExtra(EXTRA_THEME, 0).let { if (it != 0) setTheme(it) }
        super.onCreate(savedInstanceState)

        val form = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
        }
        intent.getIntExtra(EXTRA_LOGO, 0).let { if (it != 0) form.addView(ImageView(this).apply { setImageResource(it) }) }
        val nameField = EditText(this).apply {
            hint = "Name"
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME
        }
        val emailField = EditText(this).apply {
            hint = "Email"
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }
        val photoField = EditText(this).apply {
            hint = "Photo URL"
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
        }
        val signInButton = Button(this).apply { text = "Sign in" }
        form.addView(nameField)
        form.addView(emailField)
        form.addView(photoField)
        form.addView(signInButton)
        val tosUrl = intent.getStringExtra(EXTRA_TOS_URL)
        val privacyUrl = intent.getStringExtra(EXTRA_PRIVACY_URL)
        if (tosUrl != null && privacyUrl != null) {
            form.addView(TextView(this).apply {
                autoLinkMask = Linkify.WEB_URLS
                text = "Terms of service: $tosUrl\nPrivacy policy: $privacyUrl"
            })
        }
        setContentView(form)

        signInButton.setOnClickListener {
            val email = emailField.text.toString().trim()
            // There is no password and no account check: any well-formed email signs in, unlike
            // FirebaseUI, which verifies the user with the provider.
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                emailField.error = "Enter an email address"
                return@setOnClickListener
            }
            val photo = photoField.text.toString().trim().ifEmpty { null }?.let { Uri.parse(it) }
            FirebaseAuth.getInstance().signIn(email, nameField.text.toString().trim().ifEmpty { null }, photo)
            // The result carries no data intent, so IdpResponse.fromResultIntent finds no response
            // here, whereas FirebaseUI returns one with the signed-in user's details.
            setResult(RESULT_OK)
            finish()
        }
    }

    companion object {
        internal const val EXTRA_THEME = "com.firebase.ui.auth.THEME"
        internal const val EXTRA_LOGO = "com.firebase.ui.auth.LOGO"
        internal const val EXTRA_TOS_URL = "com.firebase.ui.auth.TOS_URL"
        internal const val EXTRA_PRIVACY_URL = "com.firebase.ui.auth.PRIVACY_URL"
    }
}
