/*
 * Base worker that sends progress, done and error intents through LocalBroadcastManager, so only
 * receivers in this app process hear them. Each action ends with the id, so a receiver registered
 * for one id gets only that job's events. Progress holds its text under progressValueKey; done and
 * error hold the id under an extra named by the bare action prefix.
 */
package com.tortador.emuifontmanager.workers

import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.tortador.emuifontmanager.util.Logger

abstract class TemporaryBroadcastWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    protected fun broadcastProgress(id: String, progress: String) {
        val progressIntent = Intent(BroadcastManager.progressActionFor(id)).apply {
            putExtra(BroadcastManager.progressValueKey, progress)
        }

        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(progressIntent)
        Logger.log("TemporaryBroadcastWorker", "$id -> $progress")
    }

    protected fun broadcastError(id: String) {
        val errorIntent = Intent(BroadcastManager.errorActionFor(id)).apply {
            putExtra(BroadcastManager.errorAction, id)
        }

        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(errorIntent)
    }

    protected fun broadcastDone(id: String) {
        val doneIntent = Intent(BroadcastManager.doneActionFor(id)).apply {
            putExtra(BroadcastManager.doneAction, id)
        }

        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(doneIntent)
    }

}
