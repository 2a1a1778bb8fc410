/*
 * Reads the display name out of a chosen TTF file and falls back to the given name when parsing
 * throws.
 */
package com.tortador.emuifontmanager.viewmodels

import com.tortador.emuifontmanager.util.Logger
import com.tortador.emuifontmanager.util.ttf.TtfParser
import java.io.File
import java.io.FileInputStream

internal class ReadFontNameLambda(
    private val viewModel: TTFCreateFontViewModel,
    private val fontFile: File,
    private val fallbackName: String
) : () -> Unit {
    override fun invoke() = readFontName()
    
    private fun readFontName() {
        val fontName = try {
            TtfParser.parse(FileInputStream(fontFile)).getFontName()
        } catch (e: Exception) {
            Logger.log(viewModel.tag, "Can't decode font's name: $e")
            fallbackName
        }
        // The name is stored before posting, so CreateFontPackLambda later names its folder and
        // its work after it. The posted result pairs the file with that name.
        viewModel.fontName = fontName
        viewModel.createResult.postValue(Pair(fontFile, fontName))
    }
}
