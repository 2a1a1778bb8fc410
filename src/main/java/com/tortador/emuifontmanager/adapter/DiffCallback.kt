/*
 * DiffUtil callback over two plain lists. Items count as the same when equals holds, and their
 * contents count as unchanged only when both positions hold the very same instance.
 */
package com.tortador.emuifontmanager.adapter

import android.support.v7.util.DiffUtil

class DiffCallback(
    private val oldList: List<Any>,
    private val newList: List<Any>
) : DiffUtil.Callback() {

    override fun getNewListSize(): Int = newList.size

    override fun getOldListSize(): Int = oldList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] === newList[newItemPosition]
}
