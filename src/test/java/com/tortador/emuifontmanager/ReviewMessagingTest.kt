/*
 * Robolectric tests for the review prompt and the rules that count it, the review screen's store
 * path and feedback path, push messages and token posts in FireMessaging, the community drawer
 * link, the FAQ sheet and night mode. Several tests call start() more than once. Each call builds
 * a new HomeActivity on the same application, so the preference files that count opens and
 * rejections carry over from start to start within a test. The tests read and clear the review
 * file directly to check its counters. The sign-in and the default night mode are put back after
 * each test.
 */
package com.tortador.emuifontmanager

import android.app.Activity
import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatDelegate
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.RemoteMessage
import com.tortador.emuifontmanager.fire.fcm.FireMessaging
import com.tortador.emuifontmanager.ui.activities.HomeActivity
import com.tortador.emuifontmanager.util.ReviewManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ReviewMessagingTest {

    /**
     * A getter, so each use reads the current application.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test, so this holds the mode from before the current
     * test. restore puts it back.
     */
    private val nightMode = AppCompatDelegate.getDefaultNightMode()
    /**
     * The file that ReviewManager's counters are checked and cleared in.
     */
    private val reviewPrefs get() = context.getSharedPreferences("ReviewUtil_v1", Context.MODE_PRIVATE)

    @After
    fun restore() {
        FirebaseAuth.getInstance().signOut()
        AppCompatDelegate.setDefaultNightMode(nightMode)
    }

    @Test
    fun reviewPromptOnEveryOtherStartOkOpensReviewScreen() {
        AppHost.launch()
        // Trace: the launch is open 0, the first start is open 1, and the second start is open 2,
        // the first one that shows the prompt.
        assertNull(prompt())
        start()
        assertNull(prompt())
        start()
        dismiss { it.onBackPressed() }
        // Dismissing with Back counts as one rejection.
        assertEquals(1, reviewPrefs.getInt("times_rejected", 0))
        start()
        // This is open 4. With one rejection the prompt still shows on this next even count, and
        // this time its title is checked.
        val activity = start()
        assertTrue(AppHost.texts(prompt()!!.window!!.decorView).contains(context.getString(R.string.review_prompt_title)))
        // OK opens the review screen and also marks the app as rated, which stops all later
        // prompts.
        dismiss { it.findViewById<View>(R.id.review_go_to_ok).performClick() }
        assertEquals(R.id.reviewFragment, activity.navController.currentDestination?.id)
        assertTrue(reviewPrefs.getBoolean("already_rated", false))
    }

    @Test
    fun reviewPromptNotNowAndOutsideTouchCountRejections() {
        AppHost.launch()
        start()
        start()
        // Trace: the prompt shows at open 2 and then at open 4. The outside touch at open 4 is the
        // second rejection, so opens 5 and 6 show nothing.
        dismiss { it.findViewById<View>(R.id.review_not_now).performClick() }
        start()
        start()
        // touch_outside is the design library's id for the area around a bottom sheet dialog's
        // sheet. Clicking it cancels the sheet.
        dismiss { AppHost.find(it.window!!.decorView) { v -> v.id == android.support.design.R.id.touch_outside }!!.performClick() }
        assertEquals(2, reviewPrefs.getInt("times_rejected", 0))
        start()
        start()
        assertNull(prompt())
    }

    @Test
    fun reviewManagerCountingRules() {
        // shouldShowReview is an extension on Context in ReviewManager. Each call counts one open,
        // so the filter's index is the number of opens counted before that call.
        val shows = { with(ReviewManager) { context.shouldShowReview() } }
        // Shown when the opens counted so far are 2, 4, 6 or 8.
        assertEquals(listOf(2, 4, 6, 8), (0..10).filter { shows() })
        // After one rejection it still shows; after the second, never.
        reviewPrefs.edit().clear().commit()
        with(ReviewManager) { context.incrementRejected() }
        assertEquals(listOf(2), (0..3).filter { shows() })
        with(ReviewManager) { context.incrementRejected() }
        // Without a clear, the count goes on from 4. After two rejections even 4, 6 and 8 stay
        // false.
        assertEquals(emptyList<Int>(), (4..10).filter { shows() })
        // Once rated, never.
        reviewPrefs.edit().clear().commit()
        with(ReviewManager) { context.markRated() }
        assertEquals(emptyList<Int>(), (0..10).filter { shows() })
        // A null receiver returns false instead of throwing.
        assertFalse(with(ReviewManager) { (null as Context?).shouldShowReview() })
    }

    @Test
    fun highRatingOpensStorePageAndThanksOnReturn() {
        val activity = AppHost.launch()
        val review = openReview(activity, 4f)
        // Four stars leads to the store path: the screen mentions the store and hides the email
        // field.
        assertTrue(AppHost.texts(review).any { it.contains("Google Play Store") })
        assertEquals(View.GONE, review.findViewById<View>(R.id.feed_email).visibility)
        AppHost.find(review) { it is TextView && it.text.toString() == "Open Google Play" }!!.performClick()
        val store = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The store is reached through a market: view link with the app's own package name.
        assertEquals(Uri.parse("market://details?id=${context.packageName}"), store.data)
        // The store sends back RESULT_CANCELED and the thanks dialog still follows, so the store's
        // result is not checked.
        shadowOf(activity).receiveResult(store, Activity.RESULT_CANCELED, null)
        closeThanksDialog(activity)
    }

    @Test
    fun lowRatingShowsFeedbackFormAndThanks() {
        val activity = AppHost.launch()
        // Three stars already gives the feedback form, so between these two tests the split lies
        // between 3 and 4 stars.
        val review = openReview(activity, 3f)
        assertTrue(AppHost.texts(review).any { it.contains("feedback") })
        assertEquals(View.VISIBLE, review.findViewById<View>(R.id.feed_email).visibility)
        assertEquals(View.VISIBLE, review.findViewById<View>(R.id.feed_feed).visibility)
        // Submitting with empty fields is enough to reach the thanks dialog.
        review.findViewById<View>(R.id.feedButton).performClick()
        closeThanksDialog(activity)
    }

    @Test
    fun pushMessageShowsNotificationAndNewTokenIsPostedWhenSignedIn() {
        AppHost.launch()
        val event = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.packageName)
        // single() fails unless exactly one service in the manifest takes the messaging action,
        // and that service must be FireMessaging.
        assertEquals(FireMessaging::class.java.name, context.packageManager.queryIntentServices(event, 0).single().serviceInfo.name)
        val service = Robolectric.buildService(FireMessaging::class.java).create().get()
        service.onMessageReceived(RemoteMessage(mapOf("title" to "New fonts", "body" to "Ten new fonts", "action" to "https://fonts.example/new")))
        val manager = context.getSystemService(NotificationManager::class.java)
        val notification = shadowOf(manager).allNotifications.single()
        // The notification's channel must exist, since a notification on a channel that was never
        // created would not be shown.
        assertNotNull(manager.getNotificationChannel(notification.channelId))
        assertEquals("New fonts", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Ten new fonts", notification.extras.getString(Notification.EXTRA_TEXT))
        // The tap opens the message's action URL through the notification's content PendingIntent.
        assertEquals(Uri.parse("https://fonts.example/new"), shadowOf(notification.contentIntent).savedIntent.data)

        // A token that arrives while signed out is not posted. The assertion below finds only the
        // signed-in token.
        service.onNewToken("token-signed-out")
        val uid = AppHost.signIn("hal@example.org")
        service.onNewToken("token-signed-in")
        assertEquals(listOf(mapOf("uid" to uid, "token" to "token-signed-in")),
            AppHost.server.userTokens.filter { it["token"]!!.startsWith("token-signed") })
    }

    @Test
    fun messagesMissingTitleBodyOrActionAreDropped() {
        val service = Robolectric.buildService(FireMessaging::class.java).create().get()
        val full = mapOf("title" to "T", "body" to "B", "action" to "https://fonts.example/")
        // Sends 8 incomplete messages: a null one, an empty one, and for each of the 3 keys, one
        // with the key missing and one with it empty.
        service.onMessageReceived(null)
        service.onMessageReceived(RemoteMessage(emptyMap()))
        for (key in full.keys) {
            service.onMessageReceived(RemoteMessage(full - key))
            service.onMessageReceived(RemoteMessage(full + (key to "")))
        }
        assertEquals(0, shadowOf(context.getSystemService(NotificationManager::class.java)).size())
    }

    @Test
    fun communityItemOpensTheLinkAndGoesBack() {
        val activity = AppHost.launch()
        AppHost.tapDrawerItem(activity, R.id.meWeExternalFragment)
        // The community item opens an outside link and leaves navigation on home instead of on its
        // own destination.
        assertEquals(R.id.homeFragment, activity.navController.currentDestination?.id)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("mewe.com", started.data?.host)
    }

    @Test
    fun faqFromPreviewMenuShowsQuestionsThatToggleAnswers() {
        val activity = AppHost.launch()
        AppHost.openPreviewFromHome(activity)
        activity.findViewById<Toolbar>(R.id.home_toolbar).menu.performIdentifierAction(R.id.FAQFragment, 0)
        AppHost.idle()
        // The FAQ is a DialogFragment, and its content is in the dialog's window, not in the
        // activity's view.
        val faq = AppHost.shown(activity) as DialogFragment
        val sheet = faq.dialog!!.window!!.decorView
        val titles = listOf(R.string.faq_default_font_title, R.string.faq_language_title, R.string.faq_query_title).map { context.getString(it) }
        // At first only the three titles are listed.
        assertEquals(titles, AppHost.texts(sheet))
        val title = AppHost.find(sheet) { it is TextView && it.text.toString() == titles[1] }!!
        title.performClick()
        // A click on a title shows its answer directly below it, and a second click hides the
        // answer again.
        assertEquals(listOf(titles[0], titles[1], context.getString(R.string.faq_language_text), titles[2]), AppHost.texts(sheet))
        title.performClick()
        assertEquals(titles, AppHost.texts(sheet))
    }

    @Test
    fun nightModeFollowsMoonlightFlag() {
        // The page's colour, which the app's theme gives the window
        fun page(activity: Activity) = (activity.window.decorView.background as ColorDrawable).color
        // The colour literal is a Long because it does not fit in an Int, so toInt turns it into
        // the packed ARGB Int that ColorDrawable returns.
        assertEquals(0xfffafafa.toInt(), page(AppHost.launch()))
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        context.getSharedPreferences("Moonlight", Context.MODE_PRIVATE).edit().putBoolean("isMoonlight", true).commit()
        // Setting the flag does not change the running activity. This start reads the flag and
        // only changes the default night mode.
        start()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The next start is dark
        val activity = start()
        assertEquals(Configuration.UI_MODE_NIGHT_YES, activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        assertEquals(0xff303030.toInt(), page(activity))
    }

    /** Starts the app once more. */
    private fun start(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { AppHost.idle() }

    /** The review sheet, while it shows. */
    private fun prompt(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /**
     * Runs the given action on the prompt that is showing, then asserts that it has closed. It
     * throws if no prompt is showing.
     */
    private fun dismiss(how: (Dialog) -> Unit) {
        how(prompt()!!)
        AppHost.idle()
        assertNull(prompt())
    }

    /** Opens the review screen from the drawer and sets the stars; the screen answers half a second later. */
    private fun openReview(activity: HomeActivity, stars: Float): View {
        AppHost.tapDrawerItem(activity, R.id.reviewFragment)
        val review = AppHost.shown(activity).view!!
        review.findViewById<RatingBar>(R.id.ratingBar).rating = stars
        // Moves the main looper's clock forward by exactly this long, so tasks posted with that
        // delay run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        return review
    }

    /** The thanks dialog's OK goes back to where the review screen was opened from. */
    private fun closeThanksDialog(activity: HomeActivity) {
        // Lets the dialog be created and shown before it is looked up.
        AppHost.idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(AppHost.texts(dialog.window!!.decorView).contains("All done!"))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppHost.idle()
        // The screen was opened from the drawer on home, so OK returns there.
        assertEquals(R.id.homeFragment, activity.navController.currentDestination?.id)
    }
}
