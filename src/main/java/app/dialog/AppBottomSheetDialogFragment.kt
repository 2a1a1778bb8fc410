/*
 * Base bottom sheet fragment: getTheme returns BottomSheetDialogTheme and onCreateDialog builds a
 * BottomSheetDialog with it, so subclasses share that styling.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.design.widget.BottomSheetDialogFragment

open class AppBottomSheetDialogFragment : BottomSheetDialogFragment() {

    override fun getTheme() = R.style.BottomSheetDialogTheme

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        BottomSheetDialog(requireContext(), theme)
}
