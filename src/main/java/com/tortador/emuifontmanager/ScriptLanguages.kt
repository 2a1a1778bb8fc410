/*
 * Keeps one shared, mutable list of selected script keys (latin, arabic, cyrillic). The default
 * comes from the device locale's three-letter ISO language code: a listed Cyrillic code yields
 * cyrillic, ara yields arabic, and anything else yields latin. getCurrentLanguages fills the list
 * from detection on first read. setCurrentLanguages replaces the list, or falls back to detection
 * when given null or an empty list.
 */
package com.tortador.emuifontmanager

import android.content.Context
import com.tortador.emuifontmanager.model.KeyValue
import java.util.Locale

object ScriptLanguages {
    /**
     * getCurrentLanguages returns this list itself, so callers hold the live list and see later
     * clears and refills.
     */
    private val currentLanguages = ArrayList<String>()
    private val cyrillicLanguages = listOf(
        "rus", "ukr", "bel", "bul", "kaz", "kir",
        "mac", "mkd", "cnr", "srp", "tgk", "tuk",
        "uzb"
    )
    private val arabicLanguages = listOf("ara")

    fun arabic(context: Context) = KeyValue(context.getString(R.string.arabic), "arabic")
    fun cyrillic(context: Context) = KeyValue(context.getString(R.string.cyrillic), "cyrillic")
    fun latin(context: Context) = KeyValue(context.getString(R.string.latin), "latin")

    fun getScripts(context: Context) = listOf(latin(context), arabic(context), cyrillic(context))
    fun getCurrentLanguages(): ArrayList<String> {
        if (currentLanguages.isEmpty()) {
            refreshLanguages()
        }
        return currentLanguages
    }

    fun detectLanguages(): ArrayList<String> {
        // isO3Language gives codes such as rus or ara that match the lists above. A Russian locale
        // gives rus, for example, so the result is [cyrillic].
        val deviceLanguage: String = Locale.getDefault().isO3Language
        val filteredLanguages = ArrayList<String>()

        if (isCyrillicLanguage(deviceLanguage)) {
            filteredLanguages.add("cyrillic")
        }

        if (isArabicLanguage(deviceLanguage)) {
            filteredLanguages.add("arabic")
        }
        // latin is added only when no other script matched, so the result is never empty.
        if (filteredLanguages.isEmpty()) {
            filteredLanguages.add("latin")
        }
        return filteredLanguages
    }

    fun refreshLanguages() {
        currentLanguages.clear()
        currentLanguages.addAll(detectLanguages())
    }

    fun setCurrentLanguages(newCurrentLanguages: List<String>?) {
        if (newCurrentLanguages == null || newCurrentLanguages.isEmpty()) {
            refreshLanguages()
            return
        }
        currentLanguages.clear()
        currentLanguages.addAll(newCurrentLanguages)
    }

    private fun isCyrillicLanguage(language: String) = cyrillicLanguages.contains(language)
    private fun isArabicLanguage(language: String) = arabicLanguages.contains(language)
}
