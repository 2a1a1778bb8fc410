/*
 * Robolectric tests that drive HomeActivity through the profile screen, the sign-in activity it
 * starts for a result, the favourites list with its stub views, the crash-report user and the
 * favourite loaders' failure branches. They check every outcome against AppHost.server, a test
 * backend whose recorded logins, token posts and per-user favourites the tests read and whose down
 * flag they flip, and against FirebaseAuth's current user. Each UI test first sets activity
 * through AppHost.launch, because the private helpers at the end (signIn, shown, at,
 * tapBottomItem) all read that field. Sign-in state and the down flag are reset after every test.
 */
package com.tortador.emuifontmanager

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.graphics.drawable.BitmapDrawable
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.crashlytics.android.Crashlytics
import com.firebase.ui.auth.KickoffActivity
import com.google.firebase.auth.FirebaseAuth
import com.tortador.emuifontmanager.ui.FontPreviewFragment
import com.tortador.emuifontmanager.ui.activities.HomeActivity
import com.tortador.emuifontmanager.uri.ApiEndpoints
import com.tortador.emuifontmanager.util.AuthUtils
import com.tortador.emuifontmanager.util.executeRequest
import com.tortador.emuifontmanager.viewmodels.FavouriteStatusLoader
import com.tortador.emuifontmanager.viewmodels.FavouriteToggler
import com.tortador.emuifontmanager.viewmodels.FavouriteViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProfileFavouritesTest {

    /**
     * A getter, so every use reads AppHost.server again instead of keeping whatever it was when
     * the test instance was built.
     */
    private val server get() = AppHost.server
    /**
     * Set by the test's own launch; a helper called before that throws
     * UninitializedPropertyAccessException. The two tests that never assign it also never call
     * those helpers.
     */
    private lateinit var activity: HomeActivity

    @After
    fun restore() {
        // FirebaseAuth keeps its user in a process-wide instance, so a test that ends signed in or
        // with the server down could otherwise change how the next test starts.
        FirebaseAuth.getInstance().signOut()
        server.down = false
    }

    @Test
    fun profileSignedOutSignsInSyncsAndShowsUserWithFavourites() {
        activity = AppHost.launch()
        // Signs in only to get a uid and to store a favourite for it on the server. The sign-out
        // that follows makes the profile open signed out, so it has to start the sign-in activity.
        val uid = AppHost.signIn("ada@example.org")
        ApiEndpoints.addFavouriteUri(uid, "press-serif").executeRequest()
        FirebaseAuth.getInstance().signOut()
        AppHost.tapDrawerItem(activity, R.id.profileFragment)
        // The photo is served by the same test server, so the profile picture is loaded from a
        // known image rather than from outside.
        val picture = "http://${server.authority}/Data/book-serif/preview_book-serif_normal_latin_400_light.png"
        assertEquals(Activity.RESULT_OK, signIn("Ada", "ada@example.org", picture))

        // The login post and the token post are separate requests in no fixed order, so the wait
        // ends only when both have arrived for this uid.
        AppHost.waitFor("the login and token posts") { server.logins.any { it["uid"] == uid } && server.userTokens.any { it["uid"] == uid } }
        // Takes the last matching login, since the AppHost.signIn earlier in this test may already
        // have posted one for the same uid.
        val login = server.logins.last { it["uid"] == uid }
        assertEquals(listOf("ada@example.org", "Ada", picture), listOf(login["email"], login["displayName"], login["photoUrl"]))
        // After a successful sign-in opened from the drawer, navigation stays on the profile.
        assertEquals(R.id.profileFragment, at())
        assertEquals("Ada", shown().findViewById<TextView>(R.id.profile_name).text.toString())
        // The 160x80 picture comes in cropped to its middle square.
        val image = shown().findViewById<ImageView>(R.id.profile_image)
        // The name is set at once, but the picture arrives later, so this waits until the view
        // holds a BitmapDrawable.
        AppHost.waitWithClock("the round picture") { image.drawable is BitmapDrawable }
        // The side of the middle square is the shorter side: min(160, 80) = 80, so the result is
        // 80x80.
        assertEquals(listOf(80, 80), (image.drawable as BitmapDrawable).bitmap.let { listOf(it.width, it.height) })
        // The single favourite stored under its id "press-serif" appears under its display name,
        // so the list shows names rather than ids.
        AppHost.waitFor("the favourites") { AppHost.texts(shown().findViewById(R.id.recyclerViewProfile)) == listOf("Press Serif") }
    }

    @Test
    fun cancelledSignInGoesBack() {
        activity = AppHost.launch()
        AppHost.tapDrawerItem(activity, R.id.profileFragment)
        // A null email makes signIn press Back on the form, which gives RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, signIn(null, null, null))
        // A cancelled sign-in does not leave the user on an empty profile. Navigation returns to
        // home.
        assertEquals(R.id.homeFragment, at())
        assertFalse(AuthUtils.isSignedIn)
    }

    @Test
    fun signInFromPreviewReturnsToPreview() {
        activity = AppHost.launch()
        AppHost.openPreviewFromHome(activity)
        // Liking while signed out does not reach the server. It shows a snackbar, and the
        // snackbar's action opens the profile.
        shown().findViewById<View>(R.id.font_preview_action_like).performClick()
        AppHost.idle()
        // snackbar_action is the design library's id for the Snackbar's action button.
        activity.findViewById<View>(android.support.design.R.id.snackbar_action).performClick()
        AppHost.idle()
        assertEquals(R.id.profileFragment, at())
        assertEquals(Activity.RESULT_OK, signIn("Bo", "bo@example.org", null))
        // When the profile was opened from a preview, a successful sign-in returns to that
        // preview. Opened from the drawer, as in the first test, it stays on the profile.
        assertEquals(R.id.fontPreviewFragment, at())
    }

    @Test
    fun profileSignedInShowsAtOnceAndSignOutGoesBack() {
        activity = AppHost.launch()
        AppHost.signIn("cy@example.org", "Cy")
        AppHost.tapDrawerItem(activity, R.id.profileFragment)
        // When the user is already signed in, no sign-in activity is started.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertEquals(View.VISIBLE, shown().visibility)
        assertEquals("Cy", shown().findViewById<TextView>(R.id.profile_name).text.toString())
        // This user has no favourites, so the profile's list area shows the empty-data stub.
        AppHost.waitFor("the empty-data stub") { AppHost.texts(shown()).contains(activity.getString(R.string.stub_empty_data_text)) }

        // Sign-out is a toolbar menu item. performIdentifierAction runs it the way a tap would.
        activity.findViewById<Toolbar>(R.id.home_toolbar).menu.performIdentifierAction(R.id.profileSignOut, 0)
        AppHost.idle()
        assertFalse(AuthUtils.isSignedIn)
        assertEquals(R.id.homeFragment, at())
    }

    @Test
    fun favouritesListsTheUsersFontsAndOpensThePreview() {
        activity = AppHost.launch()
        val uid = AppHost.signIn("dee@example.org")
        ApiEndpoints.addFavouriteUri(uid, "neon-sign").executeRequest()
        ApiEndpoints.addFavouriteUri(uid, "quill-script").executeRequest()
        tapBottomItem(R.id.favoritesFontsFragment)
        // The expected order is the reverse of the order the fonts were added, so the newest like
        // comes first.
        val favourites = listOf("Quill Script", "Neon Sign")
        AppHost.waitFor("the favourites") { AppHost.texts(shown()) == favourites }
        // The click goes to the imageView inside the same list item as the "Neon Sign" title. It
        // is found through the title's parent.
        AppHost.find(shown()) { it is TextView && it.text.toString() == "Neon Sign" }!!.let { (it.parent as View).findViewById<View>(R.id.imageView) }.performClick()
        AppHost.idle()
        assertEquals(R.id.fontPreviewFragment, at())
        // The preview receives the font id, not its display name, as its "id" argument.
        assertEquals("neon-sign", AppHost.shown(activity).arguments?.getString("id"))
        activity.onBackPressed()
        AppHost.waitFor("the favourites again") { AppHost.texts(shown()) == favourites }

        // Quill Script (the first on Home) liked in its preview, whose "View" opens Favourites above
        // it; a tab then leaves both.
        for (tab in listOf(R.id.homeFragment, R.id.chipsFontsFragment)) {
            // Removes the like so that each pass starts with an unliked font. Otherwise the second
            // pass would find it still liked from the first pass, and the like tap would unlike
            // it.
            ApiEndpoints.removeFavouriteUri(uid, "quill-script").executeRequest()
            tapBottomItem(R.id.homeFragment)
            AppHost.openPreviewFromHome(activity)
            val preview = AppHost.shown(activity) as FontPreviewFragment
            assertEquals("quill-script", preview.arguments?.getString("id"))
            // A like needs the loaded font as well as its status
            AppHost.waitFor("the font and its like status") { preview.font != null && ViewModelProviders.of(preview).get(FavouriteViewModel::class.java).favourite.value == false }
            preview.view!!.findViewById<View>(R.id.font_preview_action_like).performClick()
            // Waits for the server to record the like before using the snackbar, so the favourites
            // list it opens already includes the font.
            AppHost.waitFor("the like on the server") { "quill-script" in server.favouritesOf(uid) }
            activity.findViewById<View>(android.support.design.R.id.snackbar_action).performClick()
            AppHost.waitFor("the liked font in favourites") { at() == R.id.favoritesFontsFragment && AppHost.texts(shown()) == favourites }
            tapBottomItem(tab)
            assertEquals(tab, at())
            // Switching tab drops both the preview and the favourites from the fragment back
            // stack. Home, the start destination, leaves 0 entries, and the chips tab leaves only
            // its own entry.
            assertEquals(if (tab == R.id.homeFragment) 0 else 1, AppHost.shown(activity).fragmentManager!!.backStackEntryCount)
        }
    }

    @Test
    fun favouritesShowStubsForNoneSignedOutAndServerDown() {
        activity = AppHost.launch()
        fun stub(): String {
            // Going to home first makes the favourites screen open fresh, so it loads again for
            // the current server and sign-in state.
            tapBottomItem(R.id.homeFragment)
            tapBottomItem(R.id.favoritesFontsFragment)
            // A ViewStub removes itself from the view tree when it inflates, so a missing
            // viewStubFavs means a stub has been shown. single() then requires that the stub shows
            // exactly one text.
            AppHost.waitFor("a stub") { shown().findViewById<View>(R.id.viewStubFavs) == null }
            return AppHost.texts(shown()).single()
        }
        AppHost.signIn("eve@example.org")
        assertEquals(activity.getString(R.string.stub_empty_data_text), stub())
        server.down = true
        assertEquals(activity.getString(R.string.stub_network_error_text), stub())
        // The server comes back up before the sign-out, so the last stub depends only on being
        // signed out.
        server.down = false
        FirebaseAuth.getInstance().signOut()
        assertEquals(activity.getString(R.string.stub_no_favs_text), stub())
    }

    @Test
    fun applicationSetsCrashReportUserOfSignedInUser() {
        AppHost.launch()
        AppHost.signIn("fay@example.org", "Fay")
        // The app starts again with the user still signed in.
        RuntimeEnvironment.getApplication().onCreate()
        assertEquals(listOf("fay@example.org", "Fay"), listOf(Crashlytics.userEmail, Crashlytics.userName))
    }

    @Test
    fun favouriteLoadersTogglerAndSignInResultErrorBranches() {
        AppHost.launch()
        // The model is built directly on the application. Its loaders run without any fragment, so
        // this test never assigns activity.
        val model = FavouriteViewModel(RuntimeEnvironment.getApplication())
        // Each starts from a set value, so "nothing posted" and "null posted" differ.
        fun run(from: Boolean?, job: () -> Unit): Boolean? {
            model.favourite.value = from
            job()
            AppHost.idle()
            return model.favourite.value
        }
        // Signed out: a sign-in result without a user fails; no status is posted, a tap changes nothing.
        assertFalse(AuthUtils.handleSignInResult(Activity.RESULT_OK))
        assertEquals(false, run(false, FavouriteStatusLoader(model, "neon-sign")))
        assertEquals(false, run(false, FavouriteToggler(model, "neon-sign")))
        val uid = AppHost.signIn("gus@example.org")
        // Even with a user signed in, a cancelled result returns false.
        assertFalse(AuthUtils.handleSignInResult(Activity.RESULT_CANCELED))
        // Status not loaded yet, or no font: the tap changes nothing.
        assertNull(run(null, FavouriteToggler(model, "neon-sign")))
        assertEquals(false, run(false, FavouriteToggler(model, null)))
        // Server down: the status becomes unknown; a tap flips the button but adds nothing.
        server.down = true
        assertNull(run(false, FavouriteStatusLoader(model, "neon-sign")))
        // Starting from false, the result is true even though the server is down. The check below
        // shows that the server got nothing.
        assertEquals(true, run(false, FavouriteToggler(model, "neon-sign")))
        assertEquals(emptyList<String>(), server.favouritesOf(uid))
    }

    /**
     * Drives the sign-in screen the profile started (Back when [email] is null) and hands its
     * result back to the activity, as the system does.
     */
    private fun signIn(name: String?, email: String?, photo: String?): Int {
        // Robolectric removes this intent from the shadow's queue. Each call therefore needs a new
        // start by the profile, and it fails with a NullPointerException if there is none.
        val started = shadowOf(activity).nextStartedActivityForResult
        // Builds the sign-in activity from the intent the profile actually sent, so it reads the
        // same extras.
        val kickoff = Robolectric.buildActivity(KickoffActivity::class.java, started.intent).setup().get()
        val form = kickoff.window.decorView
        // Finds each field by its hint. A null text skips the field, which leaves optional fields
        // empty.
        fun fill(hint: String, text: String?) = text?.let { (AppHost.find(form) { it is EditText && it.hint == hint } as EditText).setText(it) }
        if (email == null) kickoff.onBackPressed() else {
            fill("Name", name)
            fill("Email", email)
            fill("Photo URL", photo)
            AppHost.find(form) { it is Button && it.text.toString() == "Sign in" }!!.performClick()
        }
        // Passing the original intent lets the shadow match it to its request code before it
        // delivers the result to onActivityResult.
        shadowOf(activity).receiveResult(started.intent, shadowOf(kickoff).resultCode, shadowOf(kickoff).resultIntent)
        AppHost.idle()
        return shadowOf(kickoff).resultCode
    }

    /**
     * The view of the fragment that is shown now; it throws if that fragment has no view.
     */
    private fun shown() = AppHost.shown(activity).view!!

    /**
     * Null only when the controller has no current destination.
     */
    private fun at() = activity.navController.currentDestination?.id

    private fun tapBottomItem(id: Int) {
        // The bottom bar's item ids are the destination ids, so the item is found by the same id
        // that at() returns.
        activity.findViewById<View>(R.id.bottom_navigation).findViewById<View>(id).performClick()
        AppHost.idle()
    }
}
