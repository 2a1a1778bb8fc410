/*
 * Names one asset to copy: asset path, saved name, optional subfolder.
 */
package com.tortador.emuifontmanager.workers

data class FontHelperFiles(val path: String, val fileNameSave: String, val savePath: String? = null)
