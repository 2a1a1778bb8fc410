/*
 * A bottom sheet that lists three fixed question-and-answer entries in a vertical RecyclerView.
 * The entries are built from string resources and shown through the shared FontAdapter. The list
 * is built and submitted each time the view is created, and the last answer has a contact address
 * appended.
 */
package com.tortador.emuifontmanager.ui

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dialog.AppBottomSheetDialogFragment
import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.adapter.FontAdapter

class FAQFragment : AppBottomSheetDialogFragment() {

    private val faqAdapter = FontAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val uiView = inflater.inflate(R.layout.fragment_faq, container, false)
        faqAdapter.submitList(buildFaqItems())
        val recyclerView = uiView.findViewById<RecyclerView>(R.id.recyclerViewFAQ)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = faqAdapter
        return uiView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * getString needs an attached context, so this must only run while the fragment is attached,
     * as it is during onCreateView.
     */
    private fun buildFaqItems(): ArrayList<FaqItem> {
        return arrayListOf(
                FaqItem(getString(R.string.faq_default_font_title), getString(R.string.faq_default_font_text)),
                FaqItem(getString(R.string.faq_language_title), getString(R.string.faq_language_text)),
                FaqItem(getString(R.string.faq_query_title), getString(R.string.faq_query_text) + " support@mail.example")
        )
    }
}
