/*
 * Shows a vertical list of languages in a bottom sheet and gives each control its own listener
 * class that holds this sheet. Those listeners read the public adapter and listener at tap time
 * and call dismiss, so listener may be set at any point before a tap. A row tap reports that row,
 * apply saves the checked rows to ScriptLanguages, default resets ScriptLanguages, and cancel
 * reports nothing.
 */
package com.tortador.emuifontmanager.ui

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.dialog.AppBottomSheetDialogFragment
import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.adapter.FontAdapter

/**
 * Bottom sheet for choosing languages. Tapping a row, cancel, default and apply all close it.
 */
class LanguageSelectorBottomSheet : AppBottomSheetDialogFragment() {

    /**
     * Public so the click listeners can read and change its list.
     */
    val adapter = FontAdapter()
    /**
     * Optional. When null, every action still dismisses the sheet without notifying anyone.
     */
    var listener: SelectionListener? = null

    companion object {
        private const val TAG = "BottomSheetSelector"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.bottom_sheet_muli_selector, container, false)
        // Looked up as nullable. If the layout lacks this view, the list setup below is skipped.
        val recyclerViewFonts: RecyclerView? = view.findViewById(R.id.recyclerView)
        // Unlike the list, the three buttons are typed non-null, so the layout must contain all of
        // them.
        val cancelButton: TextView = view.findViewById(R.id.muli_cancel)
        val defaultButton: TextView = view.findViewById(R.id.muli_default)
        val applyButton: Button = view.findViewById(R.id.muli_apply)

        // Vertical and not reversed, so rows appear in adapter order.
        val mLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerViewFonts?.layoutManager = mLayoutManager
        recyclerViewFonts?.adapter = adapter

        adapter.setClickListener(LanguageSelectorItemClickListener(this))
        cancelButton.setOnClickListener(LanguageSelectorCancelListener(this))
        defaultButton.setOnClickListener(LanguageSelectorDefaultListener(this))
        applyButton.setOnClickListener(LanguageSelectorApplyListener(this))

        // Inflated without attaching to the container; the dialog fragment attaches the returned
        // view itself.
        return view
    }

    /**
     * Row taps report their position and item. Default and apply report position 0 with a null
     * item.
     */
    interface SelectionListener {
        fun onSelected(position: Int, selectedItem: Any?)
    }
}
