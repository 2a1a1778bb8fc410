/*
 * Builds the step list for the how-to-apply screen from instructions fetched for the installed
 * themes app's label. Only the first instruction is used: each of its image URLs becomes an
 * image-and-text entry, and a button entry for opening the themes app is appended last. The
 * finished list is posted to steps.
 */
package com.tortador.emuifontmanager.viewmodels

import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.huawei.HuaweiThemesApp
import com.tortador.emuifontmanager.model.Instruction
import com.tortador.emuifontmanager.model.InstructionButton
import com.tortador.emuifontmanager.model.InstructionImageText
import com.tortador.emuifontmanager.uri.ApiEndpoints
import com.tortador.emuifontmanager.util.Logger
import com.tortador.emuifontmanager.util.executeRequest
import com.tortador.emuifontmanager.util.fromJson
import com.tortador.emuifontmanager.util.appContext
import com.tortador.emuifontmanager.util.string

internal class HowToApplyLoadLambda(
    private val viewModel: HowToApplyViewModel
) : () -> Unit {
    override operator fun invoke() = loadInstructions()

    private fun loadInstructions() {
        Logger.log(viewModel.tag, "Getting instruction data")
        val themeLabel = HuaweiThemesApp.getThemeLabel(viewModel.appContext.packageManager)
        ApiEndpoints.instructionUri(themeLabel).executeRequest().fromJson<ArrayList<Instruction>>(Instruction.typeToken)?.let {
            // An empty answer or a failed parse posts nothing, so steps keeps its previous value.
            if (it.none()) return
            val first = it[0]
            // Each URL is paired with the text at the same index; three images give three entries,
            // and the button makes four.
            val uiObject = first.images?.flatMapIndexed { i, url ->
                listOf(
                    InstructionImageText(
                        title = first.getTextAt(i),
                        description = url,
                        hwtVer = themeLabel
                    )
                )
            }?.toMutableList<Any>()
                ?: mutableListOf()
            uiObject.add(
                InstructionButton(
                    viewModel.string(R.string.open_themes_app),
                    viewModel.string(R.string.open_themes_app_text)
                )
            )
            viewModel.steps.postValue(ArrayList(uiObject))
        }
    }
}
