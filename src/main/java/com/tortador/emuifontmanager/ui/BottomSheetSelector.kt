/*
 * Shows a bottom sheet with a vertical list backed by a FontAdapter and reports a tapped row
 * through SelectionListener. onCreateView attaches a BottomSheetItemClickListener that calls
 * listener and then dismiss, so callers fill the adapter and set listener before the user taps.
 */
package com.tortador.emuifontmanager.ui

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dialog.AppBottomSheetDialogFragment
import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.adapter.FontAdapter

class BottomSheetSelector : AppBottomSheetDialogFragment() {

    val adapter = FontAdapter()
    /**
     * If this is left null, a tap only closes the sheet and the selection is lost.
     */
    var listener: SelectionListener? = null

    companion object {
        /**
         * Public read-only access to the private TAG constant.
         */
        val tag: String
            get() = TAG

        private const val TAG = "BottomSheetSelector"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.bottom_sheet_selector, container, false)
        val recyclerViewFonts: RecyclerView? = view.findViewById(R.id.recyclerView)

        val mLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerViewFonts?.layoutManager = mLayoutManager
        recyclerViewFonts?.adapter = adapter

        adapter.setClickListener(BottomSheetItemClickListener(this))

        return view
    }

    interface SelectionListener {
        fun onSelected(position: Int, selectedItem: Any?)
    }
}
