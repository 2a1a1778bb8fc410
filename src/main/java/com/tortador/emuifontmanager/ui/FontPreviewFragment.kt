/*
 * Shows a single font's preview screen and starts its download, with share, favourite, style and
 * weight choices and a storage permission gate. onCreateView reads the font slug from the
 * arguments, asks the activity-scoped HomeViewModel to load it, and hands the LiveData results to
 * observer classes that set `font` and call back into this fragment. A tap on the action button
 * goes applyFont, then the permission check, then startFontDownload, then enqueueDownload.
 * enqueueDownload chains a DownloaderWorker and a PackFontWorker in WorkManager, and progress
 * broadcasts come back through the receiver registered in updateButtons. The current fontStyle and
 * fontWeight drive the preview URL, the CDN file URI and the pro checks alike.
 */
package com.tortador.emuifontmanager.ui

import android.Manifest
import android.animation.AnimatorInflater
import android.annotation.SuppressLint
import android.arch.lifecycle.ViewModelProviders
import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.view.ViewCompat
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.ScriptLanguages
import com.tortador.emuifontmanager.ads.AdManager
import com.tortador.emuifontmanager.fire.billing.BillingDialogFragment
import com.tortador.emuifontmanager.fire.billing.BillingManager
import com.tortador.emuifontmanager.huawei.FontChecker
import com.tortador.emuifontmanager.model.ApiFontWithLinks
import com.tortador.emuifontmanager.model.SelectionModel
import com.tortador.emuifontmanager.sharing.DynamicLinksCreator
import com.tortador.emuifontmanager.uri.CdnUris
import com.tortador.emuifontmanager.uri.StatisticUris
import com.tortador.emuifontmanager.uri.previewUri
import com.tortador.emuifontmanager.util.AuthUtils
import com.tortador.emuifontmanager.util.Logger
import com.tortador.emuifontmanager.util.setActionBarTitle
import com.tortador.emuifontmanager.util.showSnackbar
import com.tortador.emuifontmanager.util.showSnackbarWithAction
import com.tortador.emuifontmanager.viewmodels.FavouriteViewModel
import com.tortador.emuifontmanager.viewmodels.HomeViewModel
import com.tortador.emuifontmanager.workers.BroadcastManager
import com.tortador.emuifontmanager.workers.DownloaderWorker
import com.tortador.emuifontmanager.workers.PackFontWorker
import com.squareup.picasso.Picasso
import java.util.Arrays

class FontPreviewFragment : BaseTransitionFragment() {

    /**
     * Tag passed to Logger for the permission flow messages.
     */
    val TAG = "FontPreviewFragment"

    /**
     * Loaded font, or null until it arrives; the share, like, subset and download paths do nothing
     * or fall back to empty values while it is null.
     */
    var font: ApiFontWithLinks? = null
    private var favouriteViewModel: FavouriteViewModel? = null
    private var adManager: AdManager? = null

    private var fontImage: ImageView? = null
    private var styleText: TextView? = null
    private var weightText: TextView? = null
    var actionButton: Button? = null
        private set

    var fixButton: Button? = null
        private set
    private var issuesView: View? = null
    var issueChecker: FontChecker? = null
        private set

    var shareButton: FloatingActionButton? = null
        private set
    var likeButton: FloatingActionButton? = null
        private set

    /**
     * Current style and weight choice. It feeds getPreviewUrl, the CDN file URI and the work name,
     * and startFontDownload puts it back to the defaults for users who are not pro.
     */
    var fontStyle = "normal"
    var fontWeight = "400"

    private val defaultStyle = "normal"
    private val defaultWeight = "400"
    /**
     * Must match the code checked in onRequestPermissionsResult, or a granted permission never
     * leads to a download.
     */
    private var permissionRequestCode = 121
    /**
     * Set through setPro; gates both non-default style or weight choices and pro-only fonts.
     */
    private var isPro = false
    /**
     * When true, the action button reads apply_font and startFontDownload opens the how-to-apply
     * screen instead of downloading.
     */
    private var showHowToApply = false

    /**
     * One listener shared by the share, like, action and fix buttons.
     */
    private val clickListener: View.OnClickListener = FontPreviewButtonsClickListener(this)

    /**
     * Registered in updateButtons and unregistered in onDestroy.
     */
    private var downloadReceiver: BroadcastReceiver = FontActionReceiver(this)

    private fun showSupportedLanguages(){
        ScriptLanguages.detectLanguages()
        // Each subset becomes an entry whose label is capitalized and whose value is the raw
        // subset name, so "latin" shows as "Latin". A missing font or subset list gives an empty
        // sheet.
        val subsets = font?.subsets?.map { SelectionModel(it.capitalize(), value = it) } ?: arrayListOf()
        val bottomSheet = BottomSheetSelector()
        bottomSheet.adapter.submitList(subsets)
        bottomSheet.show(fragmentManager, "openSupportedLanguagesInfo")
    }

    /**
     * Progress, done and error actions are keyed by the font's item id, so only broadcasts for
     * this font reach the receiver. Registration is skipped when the fragment has no context.
     */
    private fun registerDownloadReceiver(){
        val intentFilter = IntentFilter().apply {
            addAction(BroadcastManager.progressActionFor(this@FontPreviewFragment.font?.itemId))
            addAction(BroadcastManager.doneActionFor(this@FontPreviewFragment.font?.itemId))
            addAction(BroadcastManager.errorActionFor(this@FontPreviewFragment.font?.itemId))
        }
        context?.let {
            LocalBroadcastManager.getInstance(it).registerReceiver(downloadReceiver, intentFilter)
        }
    }

    /**
     * If the permission is already granted, the download starts at once. Otherwise, or when there
     * is no context, the framework is asked and onRequestPermissionsResult resumes the flow.
     */
    fun applyFont(){
        Logger.log(TAG, "Requesting: ${Manifest.permission.WRITE_EXTERNAL_STORAGE} permission")
        val context = context
        if (context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            Logger.log(TAG, "${Manifest.permission.WRITE_EXTERNAL_STORAGE} passes self check, already has been accepted")
            startFontDownload()
        } else {
            Logger.log(TAG, "${Manifest.permission.WRITE_EXTERNAL_STORAGE} requesting from the framework")
            requestPermissions( arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), permissionRequestCode )
        }
    }

    fun shareFont() {
        val font =  this.font ?: return

        // The share button is made unclickable before the short link request; the listener passed
        // to the creator receives the result of that request.
        shareButton?.isClickable = false
        val creator = DynamicLinksCreator(context!!, font)
        creator.apply{
            addLinkParams()
            addSocialMetaTags()
            animateView(shareButton)
            setListener(ButtonEnableListener(this@FontPreviewFragment))
        }.requestShortLink()

        // The share statistic is sent right away, without waiting for the link. A missing item id
        // is sent as an empty string.
        StatisticUris.StatisticEvent().apply {
            withItemId(font.itemId ?: "")
            shareEvent()
            setDirectionUp()
            send()
        }
    }

    /**
     * Turns the slug into a readable title, e.g. "open_sans" into "open sans".
     */
    private fun replaceUnderscores(s: String) = s.replace("_", " ")

    private fun showTitle(s: String) = setActionBarTitle(s)

    /**
     * A signed-out user only gets a snackbar with a login action. For a signed-in user with no
     * font loaded, nothing happens.
     */
    fun toggleLike(){
        if(AuthUtils.isSignedIn){
            font?.let {
                favouriteViewModel?.toggleFavourite(it.itemId)
                // User liked the font - show a snackbar with options
                if (likeButton?.isSelected == false) {
                    val text = getString(R.string.added_to_favourites)
                    val action = getString(R.string.view)
                    showSnackbarWithAction(text, action, FontPreviewFavoritesClickListener(this))
                }
            }
        }else{
            val text = getString(R.string.login_to_add_favourites)
            val action = getString(R.string.login)
            showSnackbarWithAction(text, action, FontPreviewProfileClickListener(this))
        }
    }
    /**
     * The checks run in a set order: the how-to-apply navigation wins over everything, then the
     * style and weight reset, then the pro-font gate, and only then the download.
     */
    private fun startFontDownload() {
        if(showHowToApply){
            findNavController().navigate(R.id.howToApplyFragment)
            return
        }
        // Styles and weights other than the default need pro, so fall back to the defaults
        if (!isPro && (fontStyle != defaultStyle || fontWeight != defaultWeight)) {
            fontStyle = defaultStyle
            fontWeight = defaultWeight
            updatePreview()
            showSnackbar(getString(R.string.font_style_weight_rest_to_default))
        }
        // Pro fonts stop here for users who are not pro, after any reset above, so nothing is
        // enqueued.
        if (font?.pro == true && !isPro) {
            val text = getString(R.string.this_is_pro_font)
            val action = getString(R.string.go_pro)
            showSnackbarWithAction(text, action, PreviewActionClickListener(this), Snackbar.LENGTH_LONG)
            return
        }

        actionButton?.text = getString(R.string.starting_download)
        enqueueDownload()
        adManager?.showWithDefaultDelay()
    }

    private fun showPermissionDenied(){
        showSnackbar(getString(R.string.storage_permission_fail))
    }

    override fun onDestroy() {
        super.onDestroy()

        // Undoes registerDownloadReceiver. The ad manager and the checker callback are released
        // with the fragment.
        context?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(downloadReceiver)
        }
        adManager?.destroy()
        issueChecker?.clearCallback()
    }

    fun setPro(isPro: Boolean){
        this.isPro = isPro
    }
    fun setShowHowToApply(show: Boolean) {
        showHowToApply = show
    }

    fun showBillingDialog(){
        BillingDialogFragment().show(fragmentManager, "BillingUIDialog")
    }

    /**
     * The action button stays unclickable while the work runs. If the font is null, nothing is
     * enqueued.
     */
    fun enqueueDownload() {
        actionButton?.isClickable = false
        font?.let { font ->
            val downloadRequest = OneTimeWorkRequest.Builder(DownloaderWorker::class.java).apply {
                // Input for the download: the item id, or an empty string, then a name such as
                // "roboto - italic - 700", then the file URI for the chosen style and weight, then
                // the preview URL.
                setInputData(DownloaderWorker.buildInputData(
                        font.itemId ?: "",
                        "${font.itemId} - $fontStyle - $fontWeight",
                        CdnUris.fontFileUri(font, fontStyle, fontWeight).toString(),
                        getPreviewUrl()))
            }.build()

            val packRequest = OneTimeWorkRequest.Builder(PackFontWorker::class.java).build()
            // PackFontWorker runs only after the download work has succeeded. By WorkManager
            // chaining, it gets the download worker's output as its input, since it has no input
            // of its own.
            WorkManager.getInstance().beginWith(downloadRequest).then(packRequest).enqueue()

            StatisticUris.StatisticEvent().apply {
                withItemId(font.itemId ?: "")
                downloadEvent()
                setDirectionUp()
                send()
            }
        }
    }

    /**
     * Only warns; unlike startFontDownload, it leaves the chosen style and weight as they are.
     */
    fun showProRequired() {
        if (!isPro && (fontStyle != defaultStyle || fontWeight != defaultWeight)) {
            val text = getString(R.string.styles_and_weight_only_in_pro)
            val action = getString(R.string.go_pro)
            showSnackbarWithAction(text, action, PreviewClickListener(this), Snackbar.LENGTH_LONG)
        }
    }

    @SuppressLint("SetTextI18n")
    fun updatePreview() {
        // Reloads the image for the current style and weight and relabels both choices.
        Picasso.get().load(getPreviewUrl()).into(fontImage)
        styleText?.text = "${getString(R.string.font_style)}: ${getStyleLabel(fontStyle)}"
        weightText?.text = "${getString(R.string.font_weight)}: ${getStyleLabel(fontWeight)}"
    }

    /**
     * Called once the font has loaded, since the download receiver is keyed by its item id (the
     * favourite state is loaded once, in onCreateView). The action button then names the step that
     * a tap starts.
     */
    fun updateButtons() {
        registerDownloadReceiver()
        actionButton?.text = getString(if (showHowToApply) R.string.apply_font else R.string.download_font)
    }

    /**
     * Builds the preview URI from the loaded font with the current style and weight.
     */
    fun getPreviewUrl(): String {
        return font?.let {
            it.previewUri(
                    style = fontStyle,
                    weight = fontWeight
            )
        }.toString()
    }

    /**
     * Used for both style and weight. "normal" and "italic" get localized labels, and any other
     * value is capitalized, so "400" stays "400".
     */
    fun getStyleLabel(s: String): String {
        return when (s){
            "normal" -> getString(R.string.normal)
            "italic" -> getString(R.string.Italic)
            else -> s.capitalize()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_font_preview, container, false)
        // "id" holds the font slug and "preview" an image URL that can be shown before the font
        // loads.
        val fontSlug = arguments?.getString("id")
        val fontUrl = arguments?.getString("preview")

        // BillingManager and HomeViewModel are scoped to the activity, so their state is shared.
        // FavouriteViewModel belongs to this fragment, and its status is loaded by slug.
        val billingManager = ViewModelProviders.of(activity!!).get(BillingManager::class.java)
        val homeViewModel = ViewModelProviders.of(activity!!).get(HomeViewModel::class.java)
        favouriteViewModel = ViewModelProviders.of(this).get(FavouriteViewModel::class.java).also {
            it.loadFavouriteStatus(fontSlug)
        }

        val progressBar = view?.findViewById<ProgressBar>(R.id.progressBarPreview)
        val promoButton = view?.findViewById<Button>(R.id.font_preview_promo_button)

        issuesView = view.findViewById(R.id.font_issues)
        fixButton = view.findViewById(R.id.fix_fonts)

        fontImage = view.findViewById(R.id.font_preview_image)
        styleText = view.findViewById(R.id.font_preview_style)
        weightText = view.findViewById(R.id.font_preview_weight)
        actionButton = view.findViewById(R.id.font_preview_action)

        shareButton = view.findViewById(R.id.font_preview_action_share)
        likeButton = view.findViewById(R.id.font_preview_action_like)

        issueChecker = context?.let { FontChecker(it) }
        // The issues panel shows only when the checker reports that a font fix is needed. Without
        // a context there is no checker, so the panel stays hidden.
        issuesView?.visibility = if (issueChecker?.needsFontFix() == true) View.VISIBLE else View.GONE

        fontImage?.also {
            // The slug is the transition name for the shared image.
            ViewCompat.setTransitionName(it, fontSlug)
        }

        likeButton?.stateListAnimator = AnimatorInflater.loadStateListAnimator(context, R.animator.like_scale)

        // Show the preview image passed in the arguments, if any
        if (fontUrl != null) {
            Picasso.get().load(fontUrl).into(fontImage)
        }

        // Without a slug there is nothing to load, so the screen closes.
        if (fontSlug == null) {
            findNavController().popBackStack()
        } else {
            showTitle(replaceUnderscores(fontSlug))
            homeViewModel.loadFont(fontSlug)
        }

        // Observers use viewLifecycleOwner, so they stop with the view and not with the fragment.
        homeViewModel.selectedFont.observe(viewLifecycleOwner, FontPreviewStatusObserver(this, progressBar))
        favouriteViewModel?.favourite?.observe(viewLifecycleOwner, FontPreviewSelectedObserver(this))

        styleText?.setOnClickListener(FontStyleClickListener(this))
        weightText?.setOnClickListener(FontWeightClickListener(this))

        billingManager.proStatus.observe(viewLifecycleOwner, FontLoadingObserver(this))
        billingManager.purchaseState.observe(viewLifecycleOwner, PurchaseButtonObserver(this, promoButton))

        shareButton?.setOnClickListener(clickListener)
        likeButton?.setOnClickListener(clickListener)
        actionButton?.setOnClickListener(clickListener)
        // Set after its listener, which makes it clickable again: it stays unclickable until the
        // font has loaded.
        actionButton?.isClickable = false
        fixButton?.setOnClickListener(clickListener)
        promoButton?.setOnClickListener(FontPreviewPromoClickListener(this))

        // Uses the application context, so the ad manager does not keep a reference to the
        // fragment's context.
        adManager = AdManager(context?.applicationContext)

        // Without this call, onCreateOptionsMenu is not called.
        setHasOptionsMenu(true)
        return view
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Handled items return true; any other item goes to the superclass.
        when (item?.itemId) {
            R.id.FAQFragment -> FAQFragment().show(fragmentManager, "FAQFragment")
            R.id.previewBilling -> showBillingDialog()
            R.id.subsets_available -> showSupportedLanguages()
            else ->  return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Other request codes are ignored. An empty permission array, which an interrupted request
        // can return, is ignored too.
        if (requestCode == permissionRequestCode && permissions.isNotEmpty()) {
            Logger.log(TAG, "Result of requested permissions for: ${Arrays.toString(permissions)}")
            // Only one permission is requested, so only the first result is checked.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Logger.log(TAG, "Accepted ${permissions[0]}")
                startFontDownload()
            } else {
                Logger.log(TAG, "Declined ${permissions[0]}")
                showPermissionDenied()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        // Adds the FAQ, billing and subsets items handled in onOptionsItemSelected.
        inflater?.inflate(R.menu.menu_preview, menu)
    }
}
