/*
 * Assembles a theme in the title's generate directory and zips it into <title>.hwt in the themes
 * directory. doWork() runs three steps in order: copy fixed assets, write description.xml, then
 * pack the whole folder, so anything already there, such as the font and previews DownloaderWorker
 * writes, ends up in the archive. Progress and done are broadcast under the input id. An exception
 * in any step skips the rest and broadcasts an error for that id.
 */
package com.tortador.emuifontmanager.workers

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import com.tortador.emuifontmanager.huawei.ThemesStorage
import com.tortador.emuifontmanager.util.Logger
import org.zeroturnaround.zip.ZipUtil
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class PackFontWorker(context: Context, params: WorkerParameters) : TemporaryBroadcastWorker(context, params) {

    private val tag = "PackFontWorker"

    @Throws(IOException::class)
    private fun InputStream.copyStream(output: OutputStream) {
        val data = ByteArray(1024)
        var count = 0

        while ({ count = this.read(data); count }() > 0) {
            output.write(data, 0, count)
        }
    }

    @Throws(IOException::class)
    private fun copyAssets(title: String) = run {
        Logger.logMessage("copyAssets() -> begin")

        val assetManager = applicationContext.assets
        val files = listOf(
            FontHelperFiles("gen_font/framework-res", "framework-res"),
            FontHelperFiles("gen_font/framework-res-hwext", "framework-res-hwext"),
            FontHelperFiles("gen_font/icons", "icons"),
            FontHelperFiles("gen_font/unlock/theme.xml", "theme.xml", "unlock")
        )
        for (file in files) {
            // The asset is opened before the output file, so a missing asset throws before
            // anything is created for that entry.
            val input = assetManager.open(file.path)
            val savePath = file.savePath
            val outputFile = if (savePath == null) {
                    File(ThemesStorage.getGenerateDirectory(title), file.fileNameSave)
            } else {
                //create subfolder before copying file to it
                File(ThemesStorage.getGenerateDirectory(title) + "/" + savePath).mkdirs()

                File(ThemesStorage.getGenerateDirectory(title) + "/" + savePath, file.fileNameSave)
            }

            val outputStream = FileOutputStream(outputFile)
            try {
                input.copyStream(outputStream)
                outputStream.flush()
            } finally {
                input.close()
                outputStream.close()
            }
        }

        Logger.logMessage("copyAssets() -> done")
    }

    /**
     * Fills the title, title-cn, font and font-cn fields with the escaped title; every other field
     * is fixed text.
     */
    private fun writeDescriptionXml(title: String) = run {
        // The title goes into XML text content, so markup characters are escaped
        val xmlTitle = title.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        val stringBuilder = StringBuilder()
                .append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("\n")
                .append("<HwTheme>")
                .append("\n")
                .append("<title>").append(xmlTitle).append("</title>")
                .append("\n")
                .append("<title-cn>").append(xmlTitle).append("</title-cn>")
                .append("\n")
                .append("<author>").append("Example Author").append("</author>")
                .append("\n")
                .append("<designer>").append("Example Author").append("</designer>")
                .append("\n")
                .append("<screen>").append("HD").append("</screen>")
                .append("\n")
                .append("<version>").append("9").append("</version>")
                .append("\n")
                .append("<font>").append(xmlTitle).append("</font>")
                .append("\n")
                .append("<font-cn>").append(xmlTitle).append("</font-cn>")
                .append("\n")
                .append("<briefinfo>").append("More fonts in Font Manager app, get it on Google Play").append("</briefinfo>")
                .append("\n")
                .append("</HwTheme>")

        // Placed at the root of the generate directory, so it sits at the root of the packed
        // archive.
        val destFile = File(ThemesStorage.getGenerateDirectory(title), "description.xml")
        try {
            FileOutputStream(destFile).use { outputStream ->
                outputStream.write(stringBuilder.toString().toByteArray())
                outputStream.flush()
                outputStream.close()
            }
        } catch (e: IOException) {
            // A theme without its description is no theme: packing stops with the error.
            Logger.log(tag, "Error saving description.xml: $e")
            throw e
        }
    }

    override fun doWork(): Result {
        Logger.log(tag, "Starting PackFontWorker")
        // Missing keys fall back to empty strings.
        val title = inputData.getString(titleKey) ?: ""
        val id = inputData.getString(idKey) ?: ""

        try {
            broadcastProgress(id, "Packing font")

            Logger.log(tag, "Starting copyAssets()")
            copyAssets(title)

            Logger.log(tag, "Starting generateXML()")
            writeDescriptionXml(title)

            Logger.log(tag, "Starting ZipUtil.pack()")
            // Packing comes last so the copied assets and description.xml are in the archive; for
            // a title Roboto the file is <themes>/Roboto.hwt, replaced on each run.
            ZipUtil.pack(File(ThemesStorage.getGenerateDirectory(title)), File(ThemesStorage.getThemesDirectory(), "$title.hwt"))

            Logger.log(tag, "ZipUtil.pack() done")
            broadcastDone(id)
            Logger.logMessage("PackFontWorker Done")
        } catch (e: Exception) {
            Logger.logException(tag, e)

            broadcastError(id)
        }

        return Result.SUCCESS
    }


    companion object {
        /**
         * Same key values as DownloaderWorker's id and title keys, so its merged output data is
         * read here directly.
         */
        val titleKey = "title"
        val idKey = "id"

        fun buildInputData(id: String, title: String): Data {
            return Data.Builder()
                    .putString(idKey, id)
                    .putString(titleKey, title)
                    .build()
        }
    }
}
