/*
 * Binds an InstructionImageText row: the title goes into the text view and the image is loaded
 * through the loadImage extension from the URI CdnUris builds for the item.
 */
package com.tortador.emuifontmanager.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.model.InstructionImageText
import com.tortador.emuifontmanager.uri.CdnUris
import com.tortador.emuifontmanager.util.loadImage

class TextImageViewHolder(itemView: View) : BaseViewHolder(itemView) {

    private val textView: TextView = itemView.findViewById(R.id.textView)
    private val imageView: ImageView = itemView.findViewById(R.id.imageView)

    override fun bindItem(holder: BaseViewHolder, data: Any) {
        // Mismatched holder or data types leave the row as it was.
        if (holder !is TextImageViewHolder || data !is InstructionImageText) return

        textView.text = data.title
        imageView.loadImage(CdnUris.instructionUri(data))
    }
}
