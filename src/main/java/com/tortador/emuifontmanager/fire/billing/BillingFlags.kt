/*
 * Two global mutable switches for purchases and subscriptions, both initially false.
 */
package com.tortador.emuifontmanager.fire.billing

object BillingFlags {
    var purchasesEnabled = false

    var subscriptionsEnabled = false
}
