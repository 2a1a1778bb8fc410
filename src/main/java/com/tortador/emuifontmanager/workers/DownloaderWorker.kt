/*
 * Downloads a font over HTTP into the title's generate directory as fonts/DroidSansChinese.ttf,
 * broadcasting percent progress, then fetches a preview image and copies it under the names the
 * preview folder needs. On success its output data is its own input merged with PackFontWorker's
 * input, which WorkManager hands to a worker chained after it, so packing must come after this
 * download. Any exception broadcasts an error for the id and fails the work.
 */
package com.tortador.emuifontmanager.workers

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.huawei.ThemesStorage
import com.tortador.emuifontmanager.util.Logger
import com.tortador.emuifontmanager.util.NetworkClient
import com.tortador.emuifontmanager.util.saveStreamToFile
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

class DownloaderWorker(context: Context, params: WorkerParameters): TemporaryBroadcastWorker(context, params) {
    private val tag = "DownloaderWorker"


    override fun doWork(): Result {
        Logger.log(tag, "Starting DownloaderWorker")
        // Missing keys fall back to empty strings; an empty URL then makes URL() throw and takes
        // the error path.
        val id = inputData.getString(idKey) ?: ""
        val title = inputData.getString(titleKey) ?: ""
        val urlData = inputData.getString(ttfUrlKey) ?: ""
        val previewUrl = inputData.getString(previewUrlKey) ?: ""

        Logger.log(tag, "urlData: $urlData")
        // Closed in finally, on every path: the font file and the connection with its stream.
        var connection: HttpURLConnection? = null
        var output: BufferedOutputStream? = null
        try {
            Logger.log(tag, "Opening URL Connection")
            connection = URL(urlData).openConnection() as HttpURLConnection

            // connect() and responseCode run the request before any folder is made, so a network
            // failure here leaves no folders behind.
            connection.connect()
            val response = connection.responseCode
            Logger.log(tag, "URL Connection connected")

            Logger.log(tag, "Creating required folders")
            val generatedThemeFolder = File(ThemesStorage.getGenerateDirectory(title) + "/fonts")
            generatedThemeFolder.mkdirs()

            // The font always gets this fixed name, so a rerun for the same title overwrites the
            // earlier download.
            val generatedThemeFontFile = File(generatedThemeFolder, "DroidSansChinese.ttf")

            Logger.log(tag, "Getting files input/output streams")
            output = BufferedOutputStream(FileOutputStream(generatedThemeFontFile))

            val input = BufferedInputStream(connection.inputStream)
            val fileLength = connection.contentLength
            // Reads in 4 KiB chunks, so one progress broadcast goes out per chunk read.
            val data = ByteArray(4096)
            var count = 0
            var total = 0

            Logger.log(tag, "Start reading file")
            // The lambda stores read()'s result in count and yields it, so the loop ends when
            // read() returns -1 at end of stream.
            while ({ count = input.read(data); count }() > 0) {
                output.write(data, 0, count)
                total += count
                // Percent of contentLength read so far. For example, 2 MiB of an 8 MiB file gives
                // (0.25 * 100).toInt() = 25. Without a length (-1, as when chunked) there is none.
                if (fileLength > 0)
                    broadcastProgress(id, "${applicationContext.getString(R.string.downloading)} (1/2): ${(((total.toFloat() / fileLength) * 100).toInt())}%")
            }

            Logger.log(tag, "Done reading file")
            // Flushed and closed here so the font is complete on disk before the packing inputs
            // are set; the close in finally covers paths that throw earlier.
            output.flush()
            output.close()
            input.close()

            // Pass the packing inputs on with this worker's output data
            val packInput = PackFontWorker.buildInputData(id, title)

            val newInput = Data.Builder()
                    .putAll(inputData)
                    .putAll(packInput)
                    .build()
            // Both workers use the keys id and title, so putAll of packInput rewrites them with
            // the same values; the ttfUrl and previewUrl keys pass through unchanged.
            outputData = newInput

            // The second step is the preview image, which reports no percent.
            broadcastProgress(id, "${applicationContext.getString(R.string.downloading)} (2/2)")
            val previewImageGenFolder = File(ThemesStorage.getGenerateDirectory(title) + "/preview")
            previewImageGenFolder.mkdirs()

            Logger.log(tag, "Saving default preview image")
            // getByteStream may return null; every later use is null-safe, so then no images are
            // written and the work still succeeds.
            val previewFileInput = NetworkClient.getByteStream(previewUrl)
            // The preview is saved in the fonts folder first, then copied into preview under four
            // names; overwrite = true lets a rerun replace old copies.
            val previewFile = previewFileInput?.saveStreamToFile("$generatedThemeFolder/pic_font_default.jpg")

            Logger.log(tag, "Copying images")
            previewFile?.copyTo(File("${previewImageGenFolder}/cover.jpg"), overwrite = true)
            previewFile?.copyTo(File("${previewImageGenFolder}/pic_font_default.jpg"), overwrite = true)
            previewFile?.copyTo(File("${previewImageGenFolder}/preview_fonts_0.jpg"), overwrite = true)
            previewFile?.copyTo(File("${previewImageGenFolder}/preview_unlock.jpg"), overwrite = true)
            Logger.log(tag, "Copying images done")

            previewFileInput?.close()

        } catch (e: Exception) {
            Logger.logException(tag, e)

            broadcastError(id)

            // The finally block still runs before this return, closing the output and
            // disconnecting.
            return Result.FAILURE
        } finally {
            output?.close()
            connection?.disconnect()
        }

        return Result.SUCCESS
    }

    companion object {
        /**
         * id and title have the same values as PackFontWorker's keys, which lets the merged output
         * data feed it.
         */
        val idKey = "id"
        val titleKey = "title"
        val ttfUrlKey = "ttfUrl"
        val previewUrlKey = "previewUrl"

        /**
         * Builds the input doWork() reads; all four values must be non-null here.
         */
        fun buildInputData(id: String, title: String, ttfUrl: String, previewUrl: String): Data {
            return Data.Builder()
                    .putString(idKey, id)
                    .putString(titleKey, title)
                    .putString(ttfUrlKey, ttfUrl)
                    .putString(previewUrlKey, previewUrl)
                    .build()
        }
    }

}
