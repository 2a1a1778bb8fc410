/*
 * Holder for rows with nothing to bind; bindItem ignores its data.
 */
package com.tortador.emuifontmanager.adapters

import android.view.View

class EmptyViewHolder(itemView: View) : BaseViewHolder(itemView) {

    override fun bindItem(holder: BaseViewHolder, data: Any) {
    }
}
