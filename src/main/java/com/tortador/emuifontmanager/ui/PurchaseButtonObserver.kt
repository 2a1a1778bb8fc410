/*
 * Updates the purchase button whenever the observed billing state changes. The button is hidden
 * for Pro; otherwise it is shown with upgrade promo text that depends on the current tier.
 */
package com.tortador.emuifontmanager.ui

import android.arch.lifecycle.Observer
import android.view.View
import android.widget.Button
import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.fire.billing.BillingState
import com.tortador.emuifontmanager.fire.billing.PlusState
import com.tortador.emuifontmanager.fire.billing.ProState

/**
 * The button is nullable, and with a null button every branch does nothing.
 */
internal class PurchaseButtonObserver(private val fragment: FontPreviewFragment, private val button: Button?) : Observer<BillingState> {
    override fun onChanged(state: BillingState?) {
        // A null state or a plain BillingState falls to the else branch and gets the basic-to-Pro
        // text.
        when (state) {
            is ProState -> {
                button?.visibility = View.GONE
            }
            is PlusState -> {
                button?.visibility = View.VISIBLE
                button?.text = fragment.getString(R.string.download_font_promo_from_plus_to_pro)
            }
            else -> {
                button?.visibility = View.VISIBLE
                button?.text = fragment.getString(R.string.download_font_promo_from_basic_to_pro)
            }
        }
    }
}
