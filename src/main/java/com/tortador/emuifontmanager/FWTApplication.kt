/*
 * Runs once per process at startup. Outside LeakCanary's analyzer process, it installs leak
 * detection and initializes mobile ads with the configured app id. It then tags crash reports with
 * the default locale and, when a user is signed in, with their email and display name.
 */
package com.tortador.emuifontmanager

import android.app.Application
import com.crashlytics.android.Crashlytics
import com.tortador.emuifontmanager.ads.AdUnitIds
import com.tortador.emuifontmanager.util.AuthUtils
import com.tortador.emuifontmanager.util.Logger
import com.google.android.gms.ads.MobileAds
import com.squareup.leakcanary.LeakCanary
import java.util.Locale

class FWTApplication : Application() {

    private val tag = "FWTApplication"

    override fun onCreate() {
        super.onCreate()

        // The analyzer runs in its own process, and returning here keeps that process from
        // starting ads or crash tagging.
        if (LeakCanary.isInAnalyzerProcess(this))
            return

        LeakCanary.install(this)
        MobileAds.initialize(applicationContext, AdUnitIds.getAppId())

        Logger.log(tag, "Locale: ${Locale.getDefault()}")
        Crashlytics.setString("Locale", Locale.getDefault().toString())

        AuthUtils.currentUser?.let {
            val email: String? = it.email
            val name: String? = it.displayName

            if (email != null)
                Crashlytics.setUserEmail(email)

            if (name != null)
                Crashlytics.setUserName(name)
        }
    }
}
