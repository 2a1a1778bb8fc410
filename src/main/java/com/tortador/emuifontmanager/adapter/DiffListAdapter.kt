/*
 * Base RecyclerView adapter that keeps its items in objectList and updates them through DiffUtil
 * diffs computed in the background. submitList queues each list, but a diff starts only when
 * nothing else is queued. A finished diff is applied on the thread that started it, and then the
 * newest list queued meanwhile is diffed next while the older ones are dropped. Item view types
 * come from entries implementing ViewTypeItem.
 */
package com.tortador.emuifontmanager.adapter

import android.os.Handler
import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import com.tortador.emuifontmanager.util.ThreadRunner
import java.util.ArrayDeque

abstract class DiffListAdapter <VH: RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    val objectList: ArrayList<Any> = ArrayList()
    // Lists submitted while a diff is running; only the newest one is applied afterwards
    private val pendingUpdates: ArrayDeque<List<Any>> = ArrayDeque()

    override fun getItemCount(): Int = objectList.size

    override fun getItemViewType(position: Int): Int {
        return when (val itemType = objectList[position]) {
            is ViewTypeItem -> itemType.viewType
            else -> super.getItemViewType(position)
        }
    }

    fun submitList(list: List<Any>?) {
        list?.let {
            pendingUpdates.push(it)
            if (pendingUpdates.size > 1)
                return

            calculateDiffAsync(it)
        }
    }

    private fun calculateDiffAsync(newList: List<Any>) {
        val oldList = ArrayList(objectList)
        // Handler() binds to the calling thread's Looper, so submitList must be called on a thread
        // that has one, and results are posted back there.
        val oldHandler = Handler()

        ThreadRunner.runInBackground {
            val diffResult = DiffUtil.calculateDiff(DiffCallback(oldList, newList))
            oldHandler.post {
                applyDiffResult(newList, diffResult)
            }
        }
    }

    private fun replaceItems(newList: List<Any>, diffResult: DiffUtil.DiffResult) {
        objectList.clear()
        objectList.addAll(newList)
        diffResult.dispatchUpdatesTo(this)
    }

    private fun applyDiffResult(newList: List<Any>, diffResult: DiffUtil.DiffResult) {
        pendingUpdates.remove(newList)
        replaceItems(newList, diffResult)
        if (pendingUpdates.size > 0) {
            // push adds at the head, so pop returns the most recently submitted list.
            val latest = pendingUpdates.pop()
            pendingUpdates.clear()
            pendingUpdates.push(latest)
            calculateDiffAsync(latest)
        }
    }
}
