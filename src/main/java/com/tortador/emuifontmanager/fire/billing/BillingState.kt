/*
 * Empty open base type whose subclasses mark billing tiers, told apart by type.
 */
package com.tortador.emuifontmanager.fire.billing

open class BillingState
