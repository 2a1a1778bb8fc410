/*
 * Billing tier for which PurchaseButtonObserver hides the purchase button entirely.
 */
package com.tortador.emuifontmanager.fire.billing

open class ProState: BillingState()
