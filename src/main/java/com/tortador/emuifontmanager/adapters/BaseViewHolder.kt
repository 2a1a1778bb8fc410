/*
 * Base for the row holders: a subclass fills its views in bindItem and may refresh parts in
 * bindPayloads, while clicks go through callItemClick to the one listener set by
 * setItemClickListener.
 */
package com.tortador.emuifontmanager.adapters

import android.support.v7.widget.RecyclerView
import android.view.View
import com.tortador.emuifontmanager.adapter.FontAdapter

abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    open fun bindPayloads(holder: BaseViewHolder, pos: Int, payloads: MutableList<Any>) {}
    abstract fun bindItem(holder: BaseViewHolder, data: Any)

    private var itemListener: FontAdapter.ItemClickListener? = null

    fun setItemClickListener(listener: FontAdapter.ItemClickListener?) {
        itemListener = listener
    }

    internal fun callItemClick(position: Int, data: Any? = null, view: View = itemView) {
        // Unbound holders report NO_POSITION, so those clicks are dropped and never reach the
        // listener.
        if (position == RecyclerView.NO_POSITION) return
        itemListener?.onItemClick(position, data, view)
    }
}
