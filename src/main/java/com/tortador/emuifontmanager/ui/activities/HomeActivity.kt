/*
 * Sets up the app's navigation and an optional review prompt. onCreate finds the toolbar, drawer,
 * side menu and bottom bar and binds each of them to one NavController. It then adds a
 * NavVisibilityListener, which calls hidesBottomNavigation on every destination change. If
 * ReviewManager allows it, a bottom sheet is built whose three listeners receive this activity.
 * They use it to log under TAG, update ReviewManager and navigate through navController. Up
 * presses go through onSupportNavigateUp, so the drawer takes part in up navigation.
 */
package com.tortador.emuifontmanager.ui.activities

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.design.widget.BottomNavigationView
import android.support.design.widget.NavigationView
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.Toolbar
import android.widget.Button
import android.widget.TextView
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.findNavController
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import app.dialog.AppBottomSheetDialog
import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.fire.billing.BillingManager
import com.tortador.emuifontmanager.util.Logger
import com.tortador.emuifontmanager.util.ReviewManager

class HomeActivity : NightModeActivity() {

    /**
     * Assigned in onCreate, which runs before onSupportNavigateUp can read it.
     */
    lateinit var drawerLayout: DrawerLayout
    /**
     * Public so the review listeners in other files can log under the same tag.
     */
    val TAG = "HomeActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_drawer)

        val toolbar: Toolbar = findViewById(R.id.home_toolbar)
        val bottomNavigationView: BottomNavigationView = findViewById(R.id.bottom_navigation)
        drawerLayout = findViewById(R.id.drawer_layout)
        val navigationView: NavigationView = findViewById(R.id.navigation_view)
        val navController = this.navController

        // The toolbar must be installed as the support action bar before
        // setupActionBarWithNavController, because that call drives the support action bar's title
        // and up icon.
        setSupportActionBar(toolbar)

        /**
         * Id to top fragments as per navigation UI
         */
        val topLevelDestinations = setOf(R.id.favoritesFontsFragment, R.id.homeFragment, R.id.chipsFontsFragment)

        val appBarConfigurationBuilder = AppBarConfiguration.Builder(topLevelDestinations)
        // With the drawer attached, the three top-level destinations show the drawer icon instead
        // of an up arrow, and navigateUp opens the drawer there.
        appBarConfigurationBuilder.setDrawerLayout(drawerLayout)
        val appBarConfiguration = appBarConfigurationBuilder.build()

        /**
         * Linking the navigation components
         */
        navigationView.setupWithNavController(navController)
        setupActionBarWithNavController(navController, appBarConfiguration)
        bottomNavigationView.setupWithNavController(navController)

        /**
         * Handling bottom navigation view visibility:
         * it is hidden on the destinations listed in hidesBottomNavigation
         */
        navController.addOnDestinationChangedListener(NavVisibilityListener(this, bottomNavigationView))

        // This runs on every onCreate, including recreation, so ReviewManager's check alone
        // decides whether the sheet appears again.
        showReviewDialog()

        val billingManager = ViewModelProviders.of(this).get(BillingManager::class.java)
    }

    private fun showReviewDialog() {
        // The check runs in ReviewManager's scope; when it is false, no dialog or view is created.
        if (!with(ReviewManager) { shouldShowReview() }) {
            return
        }

        val bottomSheetDialog = AppBottomSheetDialog(this)
        // Touching outside closes the sheet, and that close also reaches ReviewDismissListener.
        bottomSheetDialog.setCanceledOnTouchOutside(true)
        val layoutView = layoutInflater.inflate(R.layout.bottom_sheet_review_ui, null)
        val okBtn = layoutView.findViewById<Button>(R.id.review_go_to_ok)
        val laterText = layoutView.findViewById<TextView>(R.id.review_not_now)
        okBtn.setOnClickListener(ReviewOpenClickListener(this, bottomSheetDialog))
        laterText.setOnClickListener(ReviewDismissClickListener(this, bottomSheetDialog))
        // Fires on every way the sheet closes: OK, "not now", outside touch or back. Because
        // ReviewOpenClickListener also calls dismiss, this listener runs after markRated too.
        bottomSheetDialog.setOnDismissListener(ReviewDismissListener(this))
        bottomSheetDialog.setContentView(layoutView)
        bottomSheetDialog.show()
        Logger.log(TAG, "Review: Show")
    }

    override fun onSupportNavigateUp(): Boolean {
        // At a top-level destination this opens the drawer; anywhere else it moves up the graph.
        return navController.navigateUp(drawerLayout)
    }

    /**
     * Builds the list on each call and checks membership: reviewFragment returns true, so the bar
     * is hidden, while homeFragment returns false.
     */
    fun hidesBottomNavigation(id: Int): Boolean {
        return listOf(
            R.id.fontPreviewFragment,
            R.id.howToApplyFragment,
            R.id.FAQFragment,
            R.id.profileFragment,
            R.id.moreFragment,
            R.id.reviewFragment,
            R.id.fontEnablerFragment,
            R.id.createFontFragment
        ).contains(id)
    }

    /**
     * Looked up on each access rather than cached, so the listeners always reach the controller of
     * the current nav host.
     */
    val navController
        get() = findNavController(R.id.my_nav_host_fragment)

}
