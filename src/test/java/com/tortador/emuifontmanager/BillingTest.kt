/*
 * Checks what buying does to the app. It covers which products the billing dialog offers, what the
 * preview's promo button and a pro font allow, which flags and saved token follow, and how Home
 * then asks the server for pro fonts. Tests reach the BillingManager through the activity's view
 * model provider and feed it purchases directly. Static state is shared by every test (the
 * client's purchase list, the billing flags, the saved token, the server's request log), so
 * restore() and the server test reset it. The last two tests call filterItems and verifyPurchase
 * directly.
 */
package com.tortador.emuifontmanager

import android.Manifest
import android.app.Application
import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.tortador.emuifontmanager.fire.billing.BillingDialogFragment
import com.tortador.emuifontmanager.fire.billing.BillingFlags
import com.tortador.emuifontmanager.fire.billing.BillingManager
import com.tortador.emuifontmanager.fire.billing.BillingSecurity
import com.tortador.emuifontmanager.fire.billing.PurchaseTokenStore
import com.tortador.emuifontmanager.fire.billing.SkuModel
import com.tortador.emuifontmanager.ui.FontPreviewFragment
import com.tortador.emuifontmanager.ui.activities.HomeActivity
import com.tortador.emuifontmanager.viewmodels.HomeViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.IOException
import java.security.KeyPairGenerator
import java.security.Signature
import java.util.Base64

/**
 * Billing answers unpaid here: the stand-in client lists its products, cancels every purchase flow
 * and owns only what a test hands it, and the code's own signature check (with the code's key)
 * decides whether that counts. What follows a verified purchase is driven through BillingManager's
 * own handling, the listener that BillingManager2 hands verified purchases to.
 */
@RunWith(RobolectricTestRunner::class)
class BillingTest {

    private val title = "Choose your plan"
    private val proFeatures = "No ads\nAll font styles and weights\nPro fonts"
    /**
     * Each list holds the row texts of one product in order: name, features, price; sorted by
     * price, plus comes first, the upgrade second and pro last.
     */
    private val plus = listOf("Font Manager Plus", "No ads", "\$1.99")
    private val upgrade = listOf("Upgrade to Pro", proFeatures, "\$2.99")
    private val pro = listOf("Font Manager Pro", proFeatures, "\$4.99")
    private val thanks = listOf("Thank you for your support!", "Open Pro fonts")
    private val basicPromo = "Get Pro: every font, style and weight, no ads"

    // Lifecycle's view-model factory keeps the JVM's first Application, so the token saved by
    // BillingManager outlives a test: read and restore it through the view models' application.
    private var app: Application? = null

    /**
     * The client's purchase list and the billing flags are static, so a test's purchases and
     * unlocks would reach the next test; the token is blanked only if the test called manager and
     * so set app.
     */
    @After
    fun restore() {
        BillingClient.testPurchases.clear()
        BillingFlags.purchasesEnabled = false
        BillingFlags.subscriptionsEnabled = false
        app?.let { PurchaseTokenStore.save(it, "", "") }
    }

    /**
     * The token is the SKU followed by -token, so a proSku purchase carries
     * font_manager_pro-token, as checked in the server test; the empty default signature never
     * verifies.
     */
    private fun purchase(sku: String, signature: String = "") =
        Purchase("{\"productId\":\"$sku\",\"purchaseToken\":\"$sku-token\"}", signature)

    /**
     * ViewModelProviders.of(activity) returns the same BillingManager for the same activity each
     * time, so every call here reaches the instance the screens use.
     */
    private fun manager(activity: HomeActivity) =
        ViewModelProviders.of(activity).get(BillingManager::class.java).also { app = it.getApplication() }

    private fun token(activity: HomeActivity) = PurchaseTokenStore.getToken(manager(activity).getApplication())

    /** Hands purchases to BillingManager's listener, as BillingManager2 hands it the verified ones. */
    private fun handleVerified(activity: HomeActivity, vararg purchases: Purchase) {
        // Calls the listener directly, which skips the client and the signature check, then idles
        // so the screens react before the test reads them.
        manager(activity).billingClient.updatesListener.onPurchasesUpdated(purchases.toList())
        AppHost.idle()
    }

    private fun button(view: View, text: String) = AppHost.find(view) { it is Button && it.text == text }!!

    /** Taps the preview image of the font with this title in a Home card. */
    private fun openPreview(activity: HomeActivity, font: String): FontPreviewFragment {
        val home = activity.findViewById<RecyclerView>(R.id.recyclerViewHome)
        // A lambda rather than a value, because the rows are bound later and must be searched
        // again on every wait step.
        val name = { AppHost.find(home) { it.id == R.id.textView && (it as TextView).text == font } }
        AppHost.waitFor("$font on Home") { name() != null }
        (name()!!.parent as View).findViewById<View>(R.id.imageView).performClick()
        AppHost.idle()
        val preview = AppHost.shown(activity) as FontPreviewFragment
        AppHost.waitFor("the font of the preview") { preview.font != null }
        return preview
    }

    /** The shown billing dialog's view once it shows these texts. */
    private fun dialogShows(fragment: Fragment, texts: List<String>): View {
        val dialog = fragment.fragmentManager!!.findFragmentByTag("BillingUIDialog") as BillingDialogFragment
        val view = dialog.view!!
        // A timeout is swallowed so that the assertion after it fails with the expected and actual
        // texts side by side.
        runCatching { AppHost.waitFor("the billing dialog's rows") { AppHost.texts(view) == texts } }
        assertEquals(texts, AppHost.texts(view))
        return view
    }

    @Test
    fun createFontMenuListsSkusByPriceAndTappingOneIsCancelled() {
        val activity = AppHost.launch()
        AppHost.tapDrawerItem(activity, R.id.createFontFragment)
        shadowOf(activity).clickMenuItem(R.id.createTTFBilling)
        AppHost.idle()
        // The upgrade SKU is not for sale to someone who owns nothing; the rest sorted by price.
        val dialog = dialogShows(AppHost.shown(activity), listOf(title) + plus + pro)

        // The plus price; the purchase flow is cancelled, so nothing is owned, the dialog keeps
        // the same rows and no token is saved.
        button(dialog, "\$1.99").performClick()
        AppHost.idle()
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("user cancelled the purchase flow") })
        dialogShows(AppHost.shown(activity), listOf(title) + plus + pro)
        assertFalse(BillingFlags.purchasesEnabled)
        assertEquals("", token(activity))
    }

    @Test
    fun unverifiedPurchasesAreSkippedAndTheProFontStaysLocked() {
        // The code's key is a placeholder: an empty signature fails as missing data, any other
        // as an invalid key (IOException, caught). Neither purchase is verified.
        BillingClient.testPurchases.add(purchase(PurchaseTokenStore.plusSku))
        BillingClient.testPurchases.add(purchase(PurchaseTokenStore.proSku, "c2lnbmVk"))
        val activity = AppHost.launch()
        val preview = openPreview(activity, "Marker Hand")
        // Granted so the action button goes on to the pro check rather than asking for storage
        // permission.
        shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        preview.actionButton!!.performClick()
        AppHost.idle()

        // The pro font is refused with a snackbar, and the snackbar's action opens the billing
        // dialog on the preview.
        assertTrue(AppHost.texts(activity.window.decorView).contains(activity.getString(R.string.this_is_pro_font)))
        activity.findViewById<Button>(R.id.snackbar_action).performClick()
        AppHost.idle()
        dialogShows(preview, listOf(title) + plus + pro)
        assertEquals(basicPromo, preview.view!!.findViewById<Button>(R.id.font_preview_promo_button).text.toString())
        assertFalse(BillingFlags.purchasesEnabled || BillingFlags.subscriptionsEnabled)
        assertEquals("", token(activity))
    }

    @Test
    fun verifiedPurchasesTurnBasicIntoPlusThenPro() {
        val activity = AppHost.launch()
        val preview = openPreview(activity, "Quill Script")
        val promo = preview.view!!.findViewById<Button>(R.id.font_preview_promo_button)
        assertEquals(basicPromo, promo.text.toString())
        promo.performClick()
        AppHost.idle()
        dialogShows(preview, listOf(title) + plus + pro)

        // Plus alone: the dialog offers only the upgrade, the promo text changes, purchases are
        // enabled but subscriptions are not, and no token is saved.
        handleVerified(activity, purchase(PurchaseTokenStore.plusSku))
        dialogShows(preview, listOf(title) + upgrade)
        assertEquals("Upgrade to Pro: every font, style and weight", promo.text.toString())
        assertTrue(BillingFlags.purchasesEnabled)
        assertFalse(BillingFlags.subscriptionsEnabled)
        assertEquals("", token(activity))

        // Owning plus and the upgrade unlocks pro: thanks replaces the products, the promo hides,
        // and the upgrade's token and SKU are saved.
        handleVerified(activity, purchase(PurchaseTokenStore.plusSku), purchase(PurchaseTokenStore.plusToProSku))
        val dialog = dialogShows(preview, thanks)
        assertEquals(View.GONE, promo.visibility)
        assertTrue(BillingFlags.subscriptionsEnabled)
        assertEquals("font_manager_plus_to_pro-token", token(activity))
        assertEquals(PurchaseTokenStore.plusToProSku, PurchaseTokenStore.getSku(app!!))

        button(dialog, "Open Pro fonts").performClick()
        AppHost.idle()
        assertEquals(R.id.moreFragment, activity.navController.currentDestination?.id)
        assertEquals("Pro fonts", activity.findViewById<Toolbar>(R.id.home_toolbar).title)
    }

    @Test
    fun verifiedProPurchaseMakesHomeAskForProFontsWithTheSavedToken() {
        val server = AppHost.server
        // The server's request log outlives a test, so it is cleared before Home could ask
        // anything.
        server.proFontRequests.clear()
        val activity = AppHost.launch()
        val homeModel = ViewModelProviders.of(activity).get(HomeViewModel::class.java)
        val home = activity.findViewById<RecyclerView>(R.id.recyclerViewHome)
        // Waiting for the cards and for no pending refresh lets every request Home makes on its
        // own reach the log before the empty check.
        AppHost.waitFor("the home cards") { home.childCount > 1 && !homeModel.pendingRefresh }
        assertTrue(server.proFontRequests.isEmpty())

        handleVerified(activity, purchase(PurchaseTokenStore.proSku))
        AppHost.waitFor("Home's pro fonts request") { server.proFontRequests.isNotEmpty() && !homeModel.pendingRefresh }
        val request = server.proFontRequests.single()
        assertEquals("font_manager_pro-token", request["token"])
        assertEquals(PurchaseTokenStore.proSku, request["sku"])
        // The server cannot verify the token and refuses, so Home shows no pro card.
        assertEquals(null, AppHost.find(home) { it.id == R.id.home_card_fonts_title && (it as TextView).text == "Pro" })
    }

    @Test
    fun filterItemsShowsWhatTheOwnerCanStillBuy() {
        val dialog = BillingDialogFragment()
        // Every text field holds the id and the price is zero; selected marks a product as owned.
        fun sku(id: String, owned: Boolean = false) =
            SkuModel(SkuDetails(id, BillingClient.SkuType.INAPP, id, id, "", 0)).apply { selected = owned }
        fun shown(vararg items: SkuModel) = dialog.filterItems(arrayListOf(*items)).map { it.skuDetails.sku }
        val (plusSku, upgradeSku, proSku) = listOf(PurchaseTokenStore.plusSku, PurchaseTokenStore.plusToProSku, PurchaseTokenStore.proSku)

        // Owning nothing hides the upgrade; owning plus and pro, or plus and the upgrade, leaves
        // nothing; owning plus alone offers only the upgrade.
        assertEquals(listOf(plusSku, proSku), shown(sku(plusSku), sku(upgradeSku), sku(proSku)))
        assertEquals(emptyList<String>(), shown(sku(plusSku, true), sku(upgradeSku), sku(proSku, true)))
        assertEquals(listOf(upgradeSku), shown(sku(plusSku, true), sku(upgradeSku), sku(proSku)))
        assertEquals(emptyList<String>(), shown(sku(plusSku, true), sku(upgradeSku, true), sku(proSku)))
        // Owning only the upgrade, or the subscription with no upgrade on offer, shows everything.
        assertEquals(listOf(plusSku, upgradeSku, proSku), shown(sku(plusSku), sku(upgradeSku, true), sku(proSku)))
        assertEquals(listOf(plusSku, proSku), shown(sku(plusSku, true), sku(proSku)))
    }

    @Test
    fun verifyPurchaseRefusesEmptyInputBadKeyAndBadSignature() {
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        // A real RSA key pair, with the public key in base64 X.509 form, so a false result can
        // come only from the data or the signature.
        val key = Base64.getEncoder().encodeToString(keys.public.encoded)
        val data = purchase(PurchaseTokenStore.proSku).originalJson
        // Signed with the right private key but over other JSON, so the signature is well formed
        // yet does not match data.
        val otherSignature = Signature.getInstance("SHA1withRSA").run {
            initSign(keys.private)
            update("{\"productId\":\"font_manager_plus\"}".toByteArray())
            Base64.getEncoder().encodeToString(sign())
        }

        // Empty data, an empty key and an empty signature each return false rather than throwing.
        assertFalse(BillingSecurity.verifyPurchase(key, "", otherSignature))
        assertFalse(BillingSecurity.verifyPurchase("", data, otherSignature))
        assertFalse(BillingSecurity.verifyPurchase(key, data, ""))
        // A key that is not a valid encoded public key does not give false: verifyPurchase throws
        // IOException.
        assertTrue(runCatching { BillingSecurity.verifyPurchase("AAAA", data, otherSignature) }.exceptionOrNull() is IOException)
        // A signature of other data, and one that is not a signature at all.
        assertFalse(BillingSecurity.verifyPurchase(key, data, otherSignature))
        assertFalse(BillingSecurity.verifyPurchase(key, data, "c2lnbmVk"))
    }
}
