package com.tortador.emuifontmanager.ui

import android.view.View
import com.tortador.emuifontmanager.ScriptLanguages
import com.tortador.emuifontmanager.model.MultiSelectionModel

internal class LanguageSelectorApplyListener(private val parent: LanguageSelectorBottomSheet) : View.OnClickListener {
    override fun onClick(v: View) {
        // Every entry is cast to MultiSelectionModel, and any other type throws
        // ClassCastException.
        val items = parent
                .adapter
                .objectList
        // null when the adapter does not hold an ArrayList
        val list = (items as? ArrayList<*>)
                ?.filter { (it as MultiSelectionModel).isSelected }
                ?.map { (it as MultiSelectionModel).value }

        // May receive null. Values are stored before the listener is told.
        ScriptLanguages.setCurrentLanguages(list)
        parent.listener?.onSelected(0, null)
        parent.dismiss()
    }
}
