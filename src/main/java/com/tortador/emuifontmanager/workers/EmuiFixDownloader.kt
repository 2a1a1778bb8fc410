/*
 * Downloads a fix file from a CDN URI into the themes directory as a one-time WorkManager job,
 * naming the file with FontEnablerFragment.getApkName(). Its done and error broadcasts use that
 * same name as the id, so listeners key on it rather than on a font id.
 */
package com.tortador.emuifontmanager.workers

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.tortador.emuifontmanager.huawei.ThemesStorage
import com.tortador.emuifontmanager.uri.CdnUris
import com.tortador.emuifontmanager.ui.FontEnablerFragment
import com.tortador.emuifontmanager.util.Logger
import com.tortador.emuifontmanager.util.NetworkClient
import com.tortador.emuifontmanager.util.saveStreamToFile
import com.google.common.util.concurrent.ListenableFuture

class EmuiFixDownloader(context: Context, params: WorkerParameters) : TemporaryBroadcastWorker(context, params) {
    override fun doWork(): Result {
        try {
            val fixInput = NetworkClient.getByteStream(CdnUris.fixUri().toString())
            fixInput?.saveStreamToFile(fixFilePath)
            fixInput?.close()

            Logger.log(TAG, "Font fix file is ready")

            broadcastDone(FontEnablerFragment.getApkName())

        } catch (e: Exception) {
            Logger.log(TAG, "Error while getting font fix file, cause: $e")

            broadcastError(FontEnablerFragment.getApkName())

            return Result.FAILURE
        }

        return Result.SUCCESS
    }

    companion object {
        val TAG = "EmuiFixDownloader"
        /**
         * Computed once, when the companion is first used, so the directory and name taken then
         * hold for the rest of the process.
         */
        private val fixFilePath = ThemesStorage.getThemesDirectory() + "/" + FontEnablerFragment.getApkName()

        /**
         * Tags the request with TAG so the job can be found or cancelled by tag; the returned
         * future completes when enqueueing does.
         */
        fun enqueueFixDownload(): ListenableFuture<Void> {
            val request = OneTimeWorkRequest
                    .Builder(EmuiFixDownloader::class.java)
                    .addTag(TAG)
                    .build()

            return WorkManager.getInstance().enqueue(request)
        }
    }
}
