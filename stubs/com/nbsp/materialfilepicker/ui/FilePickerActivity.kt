// Stand-in for the material file picker library (not served by any registry): FilePickerActivity, a
// plain list of one folder at a time. A folder opens on a tap, ".." goes up, and a tapped file is
// returned as RESULT_OK with its path in "result_file_path".
package com.nbsp.materialfilepicker.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import java.io.File
import java.util.regex.Pattern

class FilePickerActivity : Activity() {

    private lateinit var listView: ListView

    private var entries = listOf<File>()

    private var filter: Pattern? = null

    private var filterDirectories = true

    private var hiddenFiles = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        filter = intent.getStringExtra(ARG_FILTER)?.let { Pattern.compile(it) }
        filterDirectories = intent.getBooleanExtra(ARG_FILTER_DIRECTORIES, true)
        hiddenFiles = intent.getBooleanExtra(ARG_HIDDEN_FILES, false)
        intent.getStringExtra(ARG_TITLE)?.let { title = it }
        listView = ListView(this)
        listView.setOnItemClickListener { _, _, position, _ -> onEntryClicked(position) }
        setContentView(listView)
        show(File(intent.getStringExtra(ARG_PATH) ?: "/"))
    }

    private fun show(dir: File) {
        val children = (dir.listFiles() ?: emptyArray())
            .filter { hiddenFiles || !it.isHidden }
            .filter { (it.isDirectory && !filterDirectories) || filter?.matcher(it.name)?.matches() ?: true }
            .sortedWith(compareBy({ !it.isDirectory }, { it.name.lowercase() }))
        val parent = dir.parentFile
        entries = listOfNotNull(parent) + children
        // Going up works only through the ".." row here, and Back ends the picker with
        // RESULT_CANCELED, while in the library Back first goes to the parent folder.
        val names = listOfNotNull(parent?.let { ".." }) + children.map { if (it.isDirectory) it.name + "/" else it.name }
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, names)
    }

    private fun onEntryClicked(position: Int) {
        val file = entries[position]
        if (file.isDirectory) {
            show(file)
        } else {
            setResult(RESULT_OK, Intent().putExtra(RESULT_FILE_PATH, file.path))
            finish()
        }
    }

    companion object {
        const val RESULT_FILE_PATH = "result_file_path"
        const val ARG_PATH = "arg_path"
        const val ARG_FILTER = "arg_filter"
        const val ARG_FILTER_DIRECTORIES = "arg_filter_directories"
        const val ARG_HIDDEN_FILES = "arg_hidden_files"
        const val ARG_TITLE = "arg_title"
    }
}
