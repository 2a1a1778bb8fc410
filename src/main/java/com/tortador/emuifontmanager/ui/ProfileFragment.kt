/*
 * Shows the signed-in user's name, round avatar and favorite fonts, signing the user in first when
 * needed. onViewCreated either loads the profile at once or starts the sign-in activity, and
 * onActivityResult then loads it or leaves the screen on failure. The root view stays invisible
 * until loadProfile runs. The favorites list comes through a view model observed by
 * ProfileStatusObserver, which fills the shared adapter. The sign-out menu item signs out and pops
 * back.
 */
package com.tortador.emuifontmanager.ui

import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.adapter.FontAdapter
import com.tortador.emuifontmanager.util.AuthUtils
import com.tortador.emuifontmanager.util.CircleTransform
import com.tortador.emuifontmanager.viewmodels.FavoritesFontsViewModel
import com.squareup.picasso.Picasso

class ProfileFragment : BaseTransitionFragment() {

    val TAG = "ProfileFragment"
    private var recyclerView: RecyclerView? = null
    /**
     * Tags the sign-in activity so onActivityResult can tell its result apart.
     */
    private val requestCode = 100

    val adapter = FontAdapter()

    init {
        // Stable ids are set at construction, before the adapter is attached to any RecyclerView.
        adapter.setHasStableIds(true)
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater?.inflate(R.menu.menu_profile, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.profileSignOut) {
            AuthUtils.signOut()
            androidx.navigation.fragment.NavHostFragment.findNavController(this).popBackStack()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    fun loadProfile() {
        // Reveals the root view that onCreateView hid.
        view?.visibility = View.VISIBLE

        val nameText: TextView? = view?.findViewById(R.id.profile_name)
        val profileImage: ImageView? = view?.findViewById(R.id.profile_image)
        val progressBar: ProgressBar? = view?.findViewById(R.id.progressBarProfile)
        val stub: ViewStub? = view?.findViewById(R.id.viewStubProfile)

        val user = AuthUtils.currentUser
        // With no current user the name and avatar are left unchanged.
        user?.run {
            nameText?.text = displayName
            Picasso.get().load(photoUrl).apply {
                transform(CircleTransform())
                into(profileImage)
            }
        }

        val viewModel = ViewModelProviders.of(this)[FavoritesFontsViewModel::class.java]

        // Observing with the view lifecycle owner stops updates once the view is destroyed.
        viewModel.favoriteFonts.observe(viewLifecycleOwner, ProfileStatusObserver(this, progressBar, stub))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_profile, container, false)
        view?.visibility = View.INVISIBLE

        recyclerView = view?.findViewById(R.id.recyclerViewProfile)
        recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView?.adapter = adapter

        adapter.setClickListener(ProfileItemClickListener(this))

        setHasOptionsMenu(true)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Signed-in users see the profile at once; others are sent to sign in first.
        if (AuthUtils.isSignedIn) {
            loadProfile()
        } else {
            startActivityForResult(AuthUtils.buildSignInIntent(), requestCode)
        }
    }

    companion object {
        /**
         * The flag is read in onActivityResult; true makes the screen close itself after a
         * successful sign-in.
         */
        fun createArguments(justSignIn: Boolean): Bundle {
            return Bundle().apply {
                putBoolean("justSignIn", justSignIn)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == this.requestCode) {
            if (AuthUtils.handleSignInResult(resultCode)) {
                // When opened only to sign in, the screen pops itself after success, and
                // loadProfile still runs next.
                if (arguments?.getBoolean("justSignIn", false) == true) {
                    androidx.navigation.fragment.NavHostFragment.findNavController(this).popBackStack()
                }
                loadProfile()
            } else {
                // An unsuccessful sign-in result leaves the screen without loading anything.
                androidx.navigation.fragment.NavHostFragment.findNavController(this).popBackStack()
            }
        }
    }

}
