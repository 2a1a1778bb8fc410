// Stand-in for the material file picker library (not served by any registry): MaterialFilePicker, the
// builder that starts the picker activity for a result.
package com.nbsp.materialfilepicker

import android.content.Intent
import android.support.v4.app.Fragment
import com.nbsp.materialfilepicker.ui.FilePickerActivity
import java.util.regex.Pattern

class MaterialFilePicker {

    private var fragment: Fragment? = null
    private var requestCode = 0
    private var path: String? = null
    private var filter: Pattern? = null
    private var filterDirectories = true
    private var hiddenFiles = false
    private var title: String? = null

    fun withSupportFragment(fragment: Fragment) = apply { this.fragment = fragment }

    fun withRequestCode(requestCode: Int) = apply { this.requestCode = requestCode }

    fun withPath(path: String) = apply { this.path = path }

    fun withFilter(filter: Pattern) = apply { this.filter = filter }

    fun withFilterDirectories(filterDirectories: Boolean) = apply { this.filterDirectories = filterDirectories }

    fun withHiddenFiles(hiddenFiles: Boolean) = apply { this.hiddenFiles = hiddenFiles }

    fun withTitle(title: String) = apply { this.title = title }

    fun start() {
        val fragment = checkNotNull(fragment) { "withSupportFragment must be called before start" }
        // Only the filter's regex text goes into the intent, so flags compiled into the Pattern,
        // such as CASE_INSENSITIVE, are lost, while the library passes the Pattern itself inside a
        // serialized filter.
        val intent = Intent(fragment.requireContext(), FilePickerActivity::class.java)
            .putExtra(FilePickerActivity.ARG_PATH, path)
            .putExtra(FilePickerActivity.ARG_FILTER, filter?.pattern())
            .putExtra(FilePickerActivity.ARG_FILTER_DIRECTORIES, filterDirectories)
            .putExtra(FilePickerActivity.ARG_HIDDEN_FILES, hiddenFiles)
            .putExtra(FilePickerActivity.ARG_TITLE, title)
        fragment.startActivityForResult(intent, requestCode)
    }
}
