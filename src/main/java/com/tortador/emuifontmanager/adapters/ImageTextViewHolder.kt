/*
 * Shows an ApiFont as a title and a preview image loaded with Picasso; only taps on the image are
 * reported, with the image as the view.
 */
package com.tortador.emuifontmanager.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.model.ApiFont
import com.tortador.emuifontmanager.uri.previewUri
import com.squareup.picasso.Picasso

class ImageTextViewHolder(itemView: View) : BaseViewHolder(itemView), View.OnClickListener {

    private val title: TextView = itemView.findViewById(R.id.textView)
    private val image: ImageView = itemView.findViewById(R.id.imageView)

    init {
        image.setOnClickListener(this)
    }

    override fun bindItem(holder: BaseViewHolder, data: Any) {
        if (holder !is ImageTextViewHolder || data !is ApiFont) return

        // The image gets the font's item id as its transition name, one per item, for
        // shared-element transitions.
        android.support.v4.view.ViewCompat.setTransitionName(holder.image, data.itemId)
        holder.title.text = data.title

        Picasso.get()
            .load(data.previewUri())
            .into(holder.image)
    }

    override fun onClick(view: View?) {
        // No data is passed; the listener gets only the position and the image view.
        callItemClick(adapterPosition, view = image)
    }
}
