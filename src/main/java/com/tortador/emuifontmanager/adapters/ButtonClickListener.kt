/*
 * Hands the row's context to HuaweiThemesApp.launchThemes on every click; the clicked view itself
 * is not used.
 */
package com.tortador.emuifontmanager.adapters

import android.view.View
import com.tortador.emuifontmanager.huawei.HuaweiThemesApp

internal class ButtonClickListener(private val holder: BaseViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        HuaweiThemesApp.launchThemes(holder.itemView.context)
    }
}
