/*
 * Each tap flips the answer text between shown and gone; any state other than GONE counts as shown
 * and becomes GONE.
 */
package com.tortador.emuifontmanager.adapters

import android.view.View

internal class FaqToggleListener(private val holder: FaqViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.contentText.visibility = if (holder.contentText.visibility == View.GONE) View.VISIBLE else View.GONE
    }
}
