/*
 * Lays out a theme folder for a user-supplied TTF font, then queues a background job for it. Under
 * the generate directory named after the view model's font name, the font goes into fonts/, and a
 * rendered preview image goes into fonts/ and under four names in preview/. Only after all files
 * are written is a PackFontWorker request enqueued, with that name as both id and title.
 */
package com.tortador.emuifontmanager.viewmodels

import android.graphics.Bitmap
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.tortador.emuifontmanager.huawei.ThemesStorage
import com.tortador.emuifontmanager.util.toStringOrDefault
import com.tortador.emuifontmanager.workers.PackFontWorker
import java.io.File
import java.io.FileOutputStream

internal class CreateFontPackLambda(
    private val viewModel: TTFCreateFontViewModel
) : () -> Unit {
    override fun invoke() = createFontPack()
    
    private fun createFontPack() {
        val targetDirectory = File(ThemesStorage.getGenerateDirectory(viewModel.fontName.toStringOrDefault()) + "/fonts")
        // mkdirs creates any missing parents; its result is ignored, so a folder that already
        // exists is fine.
        targetDirectory.mkdirs()
        val newFile = File(targetDirectory, "DroidSansChinese.ttf")
		// Overwrites any earlier copy; with no chosen file nothing is copied and the fonts folder
		// has no font.
		viewModel.ttfFile?.copyTo(newFile, true)
		
        val targetPreview = File(ThemesStorage.getGenerateDirectory(viewModel.fontName.toStringOrDefault()) + "/preview")
        targetPreview.mkdirs()
        
		val imageFontThumbnail = File(targetDirectory, "pic_font_default.jpg")
        // The stream creates the file even when there is no preview bitmap, leaving it empty; use
        // closes it before the copies below read it.
        FileOutputStream(imageFontThumbnail).use { imageFontStream ->
            viewModel.previewBitmap?.compress(Bitmap.CompressFormat.PNG, 100, imageFontStream)
        }

        imageFontThumbnail.copyTo(File(targetPreview.toString() + "/cover.jpg"), true)
        imageFontThumbnail.copyTo(File(targetPreview.toString() + "/pic_font_default.jpg"), true)
        imageFontThumbnail.copyTo(File(targetPreview.toString() + "/preview_fonts_0.jpg"), true)
        imageFontThumbnail.copyTo(File(targetPreview.toString() + "/preview_unlock.jpg"), true)


        val workInput: Data = Data.Builder()
            .putAll(
                PackFontWorker.buildInputData(
                    id = viewModel.fontName.toStringOrDefault(),
                    title = viewModel.fontName.toStringOrDefault()
                )
            )
            .build()

        val request: OneTimeWorkRequest = OneTimeWorkRequestBuilder<PackFontWorker>()
            .setInputData(workInput)
            .build()

        WorkManager.getInstance().enqueue(request)
    }
}
