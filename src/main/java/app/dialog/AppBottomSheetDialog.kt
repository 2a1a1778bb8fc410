/*
 * Base bottom sheet dialog that always applies the BottomSheetDialogTheme style.
 */
package app.dialog

import android.content.Context
import android.support.design.widget.BottomSheetDialog

open class AppBottomSheetDialog(context: Context) :
    BottomSheetDialog(context, R.style.BottomSheetDialogTheme)
