/*
 * Lets the user pick a .ttf file, preview it and start building a font from it. The select button
 * goes through a storage permission check to a file picker, and the chosen path is stored in
 * TTFCreateFontViewModel. The create button captures the WebView preview as a bitmap and registers
 * a local broadcast receiver for done and error actions keyed by the font name. It then asks the
 * view model to create the font. The same button later opens the apply guide once fontCreated is
 * true, and a new file selection resets it. The receiver and AdManager are released in onDestroy.
 */
package com.tortador.emuifontmanager.ui.tools

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Environment
import android.support.design.widget.BottomSheetDialog
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.ads.AdManager
import com.tortador.emuifontmanager.fire.billing.BillingDialogFragment
import com.tortador.emuifontmanager.ui.BaseTransitionFragment
import com.tortador.emuifontmanager.util.Logger
import com.tortador.emuifontmanager.util.showSnackbar
import com.tortador.emuifontmanager.viewmodels.TTFCreateFontViewModel
import com.tortador.emuifontmanager.workers.BroadcastManager
import com.nbsp.materialfilepicker.MaterialFilePicker
import java.io.File
import java.util.regex.Pattern

class CreateFontFragment : BaseTransitionFragment() {
    private val logTag = "CreateFontFragment"
    /**
     * Request codes route results: this one goes to onRequestPermissionsResult, and
     * filePickerRequestCode goes to onActivityResult; they only need to differ.
     */
    private val permissionRequestCode = 121
    private val filePickerRequestCode = 111

    lateinit var selectTtfButton: Button
    lateinit var previewWebView: WebView
    lateinit var createHwtButton: Button
    /**
     * Read by CreateHwtClickListener to choose the button's action; cleared whenever a new file is
     * picked.
     */
    var fontCreated: Boolean = false
    /**
     * Assigned in onViewCreated, so neither button handler may run before the view exists.
     */
    lateinit var ttfViewModel: TTFCreateFontViewModel
    /**
     * Null before onViewCreated; the safe calls then skip showing or destroying ads.
     */
    private var adManager: AdManager? = null

    /**
     * A single instance, so the object registered in registerWorkerReceiver is the same one
     * unregistered in onDestroy().
     */
    private var workerReceiver: BroadcastReceiver = FontStatusReceiver(this)

    /**
     * These forward to private members so classes outside this one, such as
     * SelectTtfClickListener, can trigger them.
     */
    companion object {
        fun startCreateFont(fragment: CreateFontFragment) {
            fragment.createFontFromPreview()
        }

        fun checkStoragePermission(fragment: CreateFontFragment) {
            fragment.ensureStoragePermission()
        }

        fun previewFromFile(fragment: CreateFontFragment, file: File?, text: String) {
            fragment.renderPreview(file, text)
        }
    }

    private fun loadPreview() {
        // Cache is cleared, including disk files, before the placeholder page loads; the defaults
        // give no font file and the "select ttf file" prompt text.
        previewWebView.clearCache(true)
        previewWebView.loadDataWithBaseURL("", buildPreviewHtml(), "text/html", "utf-8", null)
    }

    /**
     * The receiver is registered before createFont, so a done or error broadcast for this fontName
     * can be received. Both buttons stop taking clicks so a second build or new pick cannot start
     * meanwhile. If the capture fails, previewBitmap is set to null and createFont still runs.
     */
    private fun createFontFromPreview() {
        adManager?.showWithDefaultDelay()
        registerWorkerReceiver()
        createHwtButton.isClickable = false
        selectTtfButton.isClickable = false
        val bitmap = capturePreviewBitmap()
        ttfViewModel.previewBitmap = bitmap
        ttfViewModel.createFont()
    }

    private fun capturePreviewBitmap(): Bitmap? {
        return try {
            val webView = previewWebView
            val scale = webView.scale
            // contentHeight is in CSS pixels, so it is scaled and rounded by adding 0.5 before
            // truncating. For example, 300 × 2.625 = 787.5 plus 0.5 gives 788. A zero width or
            // height makes createBitmap throw, and the catch returns null.
            val height = (webView.contentHeight * scale + 0.5).toInt()
            val bitmap = Bitmap.createBitmap(webView.width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // Draws the WebView into the bitmap-backed canvas, so the bitmap gets its current
            // rendering.
            webView.draw(canvas)
            bitmap
        } catch (e: Exception) {
            Logger.log(logTag, "Can't draw a font preview bitmap: $e")
            null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_create_font, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the same instance returns across view recreation and
        // configuration changes.
        ttfViewModel = ViewModelProviders.of(this).get(TTFCreateFontViewModel::class.java)
        selectTtfButton = view.findViewById(R.id.select_ttf)
        previewWebView = view.findViewById(R.id.preview_ttf)
        createHwtButton = view.findViewById(R.id.create_hwt_from_ttf)
        // Hidden until onFileSelected has a file to build from.
        createHwtButton.visibility = View.GONE
        selectTtfButton.setOnClickListener(SelectTtfClickListener(this))
        createHwtButton.setOnClickListener(CreateHwtClickListener(this))
        loadPreview()
        // The observer is bound to this view's lifecycle, so a recreated view replaces it rather
        // than adding another.
        ttfViewModel.createResult.observe(viewLifecycleOwner, CreateFontObserver(this))
        // Built from the application context, which is null if the fragment is detached at this
        // point.
        adManager = AdManager(context?.applicationContext)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    /**
     * Returns the WebView itself. The fixed sample line is appended to the caller's text, so "Abc"
     * becomes "Abc<br/> Sample Studio <br/> 12345!@#$%".
     */
    private fun renderPreview(
        ttfFile: File?,
        text: String
    ) = previewWebView.apply {
        val signature = "<br/> Sample Studio <br/> 12345!@#$%"
        val fullText = text + signature
        clearCache(true)
        loadDataWithBaseURL(
            "",
            buildPreviewHtml(ttfFile, fullText),
            "text/html",
            "utf-8",
            null
        )
    }

    private fun buildPreviewHtml(
        file: File? = null,
        text: String = getString(R.string.select_ttf_file)
    ) = """<style type="text/css">@font-face{font-family:MyFont;src:url(file:///$file)}*,body{font-family:MyFont;font-size:20px;text-align:center}#inner{position:relative;transform:translate(0,-50%);top:50%}</style><div id="inner" style="direction:ltr">$text</div>"""

    private fun onPermissionGranted() {
        openFilePicker()
    }

    private fun onPermissionDenied() {
        showSnackbar(getString(R.string.storage_permission_fail))
    }

    /**
     * Actions come from the view model's current fontName, so only broadcasts for that font reach
     * the receiver; without a context nothing is registered.
     */
    private fun registerWorkerReceiver() {
        val filter = IntentFilter()
        filter.addAction(BroadcastManager.doneActionFor(ttfViewModel.fontName))
        filter.addAction(BroadcastManager.errorActionFor(ttfViewModel.fontName))
        context?.let {
            LocalBroadcastManager.getInstance(it)
                .registerReceiver(workerReceiver, filter)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Other request codes and an empty permissions array are ignored; only the first result is
        // checked because only one permission is ever requested.
        if (requestCode == permissionRequestCode && permissions.isNotEmpty()) {
            Logger.log(logTag, "Result of requested permissions for: ${permissions.contentToString()}")
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Logger.log(logTag, "Accepted ${permissions[0]}")
                onPermissionGranted()
            } else {
                Logger.log(logTag, "Declined ${permissions[0]}")
                onPermissionDenied()
            }
        }
    }

    private fun ensureStoragePermission() {
        Logger.log(logTag, "Requesting: $WRITE_EXTERNAL_STORAGE permission")
        val context = context
        // A null context falls through to the framework request, while an existing grant skips the
        // dialog and opens the picker at once.
        if (context != null && ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Logger.log(logTag, "$WRITE_EXTERNAL_STORAGE passes self check, already has been accepted")
            onPermissionGranted()
        } else {
            Logger.log(logTag, "$WRITE_EXTERNAL_STORAGE requesting from the framework")
            // The fragment's requestPermissions routes the answer to this fragment's
            // onRequestPermissionsResult.
            requestPermissions(
                arrayOf(WRITE_EXTERNAL_STORAGE),
                permissionRequestCode
            )
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == filePickerRequestCode && resultCode == Activity.RESULT_OK) {
            // The chosen path is read from the result_file_path extra; a cancel or a missing extra
            // leaves everything unchanged.
            intent?.getStringExtra("result_file_path")?.let(::onFileSelected)
        }
    }

    /**
     * Releases what onViewCreated and createFontFromPreview set up: the worker receiver and
     * adManager.
     */
    override fun onDestroy() {
        // If createFontFromPreview never ran, LocalBroadcastManager finds no registration to
        // remove and simply returns.
        super.onDestroy()
        context?.let {
            LocalBroadcastManager.getInstance(it)
                .unregisterReceiver(workerReceiver)
        }
        adManager?.destroy()
    }

    /**
     * Shows UI for in-app billing
     */
    fun showBillingDialog() {
        BillingDialogFragment().show(fragmentManager, "BillingUIDialog")
    }

    /**
     * Starts at the external storage root and lists only names ending in lowercase ".ttf", so
     * A.TTF is hidden while every directory stays browsable. The pick returns through
     * onActivityResult.
     */
    fun openFilePicker() = MaterialFilePicker()
        .withSupportFragment(this)
        .withRequestCode(filePickerRequestCode)
        .withPath(Environment.getExternalStorageDirectory().toString())
        .withFilter(Pattern.compile(".*\\.ttf$")) // Filtering files by file name using regexp
        .withFilterDirectories(false) // Directories are not filtered
        .withHiddenFiles(true) // Show hidden files and folders
        .withTitle(getString(R.string.select_ttf_file))
        .start()

    /**
     * Stores the path as a File in the view model, then reveals the create button with its default
     * label; the preview is not redrawn here.
     */
    fun onFileSelected(filePath: String) {
        selectTtfButton.text = getString(R.string.change_to_another_font)
        ttfViewModel.setTtfFile(File(filePath))
        createHwtButton.visibility = View.VISIBLE
        // Another file is created anew: the button leaves its "apply font" or error state.
        fontCreated = false
        createHwtButton.text = getString(R.string.create_font)
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater?.inflate(R.menu.menu_create_font_ttf, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Consumes the two handled items by returning true; any other item goes to the superclass.
        when(item?.itemId) {
            R.id.createTTFHelp -> showHelp()
            R.id.createTTFBilling -> showBillingDialog()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     *  Shows help UI
     */
    private fun showHelp() {
        // Throws if context is null, because of the !!.
        val dialog = BottomSheetDialog(context!!)
        // Touching outside closes the help sheet.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(layoutInflater.inflate(R.layout.fragment_create_font_help, null))
        dialog.show()
    }
}
