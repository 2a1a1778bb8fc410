/*
 * Supplies ExternalBaseFragment with an ACTION_VIEW intent for a fixed web address.
 */
package com.tortador.emuifontmanager.ui.external

import android.content.Intent
import android.net.Uri

class MeWeExternalFragment : ExternalBaseFragment() {

    override fun createExternalIntent(): Intent {
        return Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://mewe.com/join/examplecommunity")
        )
    }
}
