/*
 * Binds an InstructionButton row: the subtitle goes into the text view, the title onto the button,
 * and each tap on the button goes to ButtonClickListener.
 */
package com.tortador.emuifontmanager.adapters

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.model.InstructionButton

class ButtonViewHolder(itemView: View) : BaseViewHolder(itemView) {

    private val textView: TextView = itemView.findViewById(R.id.textView)
    private val button: Button = itemView.findViewById(R.id.button)

    override fun bindItem(holder: BaseViewHolder, data: Any) {
        // Wrong holder or data types leave the row unchanged.
        if (holder !is ButtonViewHolder || data !is InstructionButton) return

        textView.text = data.subTitle
        button.text = data.title
        button.setOnClickListener(ButtonClickListener(holder))
    }
}
