/*
 * Test helpers that boot the app under Robolectric and then drive it as a user would. launch
 * starts the font server, empties static library caches, creates every manifest content provider
 * and sets up HomeActivity. The other helpers find views by predicate, run the main looper while
 * polling for background results, tap through the drawer and home list, sign in through the
 * sign-in screen, and collect visible texts for assertions.
 */
package com.tortador.emuifontmanager

import android.arch.lifecycle.ViewModelProvider
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.support.design.widget.NavigationView
import android.support.v4.app.Fragment
import android.support.v4.content.FileProvider
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.firebase.ui.auth.KickoffActivity
import com.google.firebase.auth.FirebaseAuth
import com.tortador.emuifontmanager.ui.activities.HomeActivity
import fontservice.FontServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Starts the app as a phone does: the stand-in font service on this machine, every content
 * provider of the manifest, then the launcher activity inside FWTApplication.
 */
object AppHost {

    /**
     * Each read calls FontServer.start(), so reading the property is what starts the server.
     */
    val server: FontServer get() = FontServer.start()

    fun launch(): HomeActivity {
        // Read only for that start call, before any app code runs.
        server
        // Caches are emptied before the providers and the activity are built, so they refill from
        // this test's application.
        freshProcess()
        val context = RuntimeEnvironment.getApplication()
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA)
        // Each provider is created with its own manifest info, so its authority and settings match
        // the running app.
        for (provider in info.providers) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(provider.name) as Class<ContentProvider>).create(provider)
        }
        // setup drives the activity through create, start and resume before it is returned.
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
        return activity
    }

    /**
     * A phone starts the app in a new process, while Robolectric keeps the libraries' static
     * caches from test to test: empty those that hold an earlier test's application and paths.
     */
    private fun freshProcess() {
        // getDeclaredField throws if a library renames these private fields, which fails the test
        // at launch.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    /** Runs what is posted to the main thread, as the phone's main looper would. */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until the condition holds, for results of background work. */
    fun waitFor(what: String, timeoutMs: Long = 15000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (condition()) return
            // Example: with the default 15000 ms and 20 ms sleeps, at most about 750 rounds run
            // before the AssertionError.
            if (System.currentTimeMillis() > end) throw AssertionError("Timed out waiting for $what")
            // A real sleep, so background threads get time to post their results between rounds.
            Thread.sleep(20)
        }
    }

    /**
     * As waitFor, but the app's clock runs along (50 ms a round), so results that come through
     * delayed posts land too (Picasso hands its images over in delayed batches).
     */
    fun waitWithClock(what: String, timeoutMs: Long = 15000, condition: () -> Boolean) =
        waitFor(what, timeoutMs) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); condition() }

    /** The first view below a view (itself included) that matches. */
    fun find(view: View, predicate: (View) -> Boolean): View? = when {
        predicate(view) -> view
        // Depth first in child order; the sequence is lazy, so the search stops at the first
        // match.
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), predicate) }.firstOrNull()
        else -> null
    }

    /** The fragment the nav host shows last (a sheet shown over a screen included). */
    fun shown(activity: HomeActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)!!.childFragmentManager.fragments.last()

    /** Taps the first font image on the home screen, which opens that font's preview. */
    fun openPreviewFromHome(activity: HomeActivity) {
        val home = activity.findViewById<View>(R.id.recyclerViewHome)
        // Waits for the first image inside the home list, since the cards arrive from background
        // requests.
        waitFor("the home cards") { find(home) { it.id == R.id.imageView } != null }
        find(home) { it.id == R.id.imageView }!!.performClick()
        idle()
    }

    /** Opens the drawer and taps its item of this id. */
    fun tapDrawerItem(activity: HomeActivity, id: Int) {
        activity.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START)
        idle()
        val navigation = activity.findViewById<NavigationView>(R.id.navigation_view)
        val title = navigation.menu.findItem(id).title.toString()
        // Matches by title text, so the first item with that title is taken.
        var item = find(navigation) { it is TextView && it.text.toString() == title }!!
        // Climbs from the title's TextView to the nearest ancestor that has a click listener, the
        // view that acts on taps.
        while (!item.hasOnClickListeners()) item = item.parent as View
        item.performClick()
        idle()
    }

    /**
     * Signs a user in on the sign-in screen alone (as in an earlier session; uid from the email) and
     * returns the uid. Sign out in @After.
     */
    fun signIn(email: String, name: String? = null): String {
        val form = Robolectric.buildActivity(KickoffActivity::class.java, Intent()).setup().get().window.decorView
        // Fields are found by hint text, so the form must show these exact hints.
        name?.let { (find(form) { it is EditText && it.hint == "Name" } as EditText).setText(it) }
        (find(form) { it is EditText && it.hint == "Email" } as EditText).setText(email)
        find(form) { it is Button && it.text.toString() == "Sign in" }!!.performClick()
        // Read right after the click without idling, so sign-in must finish within performClick;
        // otherwise !! fails the test.
        return FirebaseAuth.getInstance().currentUser!!.uid
    }

    /** The texts of the shown TextViews (buttons included) below a view, in layout order. */
    fun texts(view: View): List<String> = when {
        // A hidden or gone view drops its whole subtree, and blank texts are left out.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
