package com.tortador.emuifontmanager.ui.activities

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.app.AppCompatDelegate
import com.tortador.emuifontmanager.util.MoonlightDetector

/**
 * Not declared on its own; only subclasses such as HomeActivity are launched.
 */
@SuppressLint("Registered")
open class NightModeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Sets the process-wide default on every create, so the latest isMoonlightInstalled result
        // replaces any earlier choice.
        if (MoonlightDetector.isMoonlightInstalled(this)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
    }
}
