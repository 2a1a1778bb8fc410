/*
 * Builds per-job broadcast actions by appending a space and the id to fixed prefixes, so a
 * receiver hears only one job's progress, done or error.
 */
package com.tortador.emuifontmanager.workers

object BroadcastManager {
    val doneAction = "BroadcastManager.DONE"
    val errorAction = "BroadcastManager.STATUS_ERROR"
    fun doneActionFor(id: String?) = "${doneAction} $id"
    fun errorActionFor(id: String?) = "${errorAction} $id"

    private val progressAction = "BroadcastManager.PROGRESS"
    val progressValueKey = "BroadcastManager.PROGRESS.VALUE"
    fun progressActionFor(id: String?) = "${progressAction} $id"
}
