/*
 * Holds the state for building a font pack from a chosen TTF file. setTtfFile starts
 * ReadFontNameLambda and stores the file, and createFont starts CreateFontPackLambda, with both
 * jobs run through ThreadRunner.
 */
package com.tortador.emuifontmanager.viewmodels

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.graphics.Bitmap
import com.tortador.emuifontmanager.util.ThreadRunner
import java.io.File

class TTFCreateFontViewModel(application: Application) : BaseViewModel(application) {

    internal val tag = "TTFCreateFontViewModel"

    val createResult = MutableLiveData<Pair<File, String>>()
    var ttfFile: File? = null; private set
    var fontName: String? = null
    var previewBitmap: Bitmap? = null

    fun createFont(){
        ThreadRunner.runInBackground(CreateFontPackLambda(this))
    }

    fun setTtfFile(ttfFile: File) {
        // Every ".ttf" occurrence is removed, not only the suffix, so "a.ttf.ttf" becomes "a". The
        // match is case-sensitive, so "A.TTF" stays unchanged.
        val ttfFileName = ttfFile.name.replace(".ttf", "")
        ThreadRunner.runInBackground(ReadFontNameLambda(this, ttfFile, ttfFileName))
        this.ttfFile = ttfFile
    }
}
