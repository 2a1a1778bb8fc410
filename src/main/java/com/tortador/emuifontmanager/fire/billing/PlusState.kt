/*
 * Billing tier for which PurchaseButtonObserver shows the Plus-to-Pro upgrade promo.
 */
package com.tortador.emuifontmanager.fire.billing

open class PlusState: BillingState()
