// Stand-in for the material chips library (not served by any registry): ChipView, a chip with an
// avatar icon, a label and a delete button shown only while the chip is deletable.
package com.pchmn.materialchips

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * XML attributes such as label or deletable are not read here, only passed on to LinearLayout,
 * while the library's ChipView applies them, so set them through the setters.
 */
class ChipView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val size = (32 * resources.displayMetrics.density).toInt()

    private val avatar = ImageView(context)

    private val label = TextView(context)

    private val deleteButton = ImageView(context)

    private val chipBackground = GradientDrawable()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        chipBackground.cornerRadius = size / 2f
        background = chipBackground
        label.setPadding(size / 4, 0, size / 4, 0)
        deleteButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        deleteButton.visibility = View.GONE
        addView(avatar, LayoutParams(size, size))
        addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(deleteButton, LayoutParams(size, size))
    }

    fun setLabel(text: String) {
        label.text = text
    }

    fun setAvatarIcon(icon: Drawable?) {
        avatar.setImageDrawable(icon)
        avatar.visibility = if (icon == null) View.GONE else View.VISIBLE
    }

    fun setChipBackgroundColor(color: Int) {
        chipBackground.setColor(color)
    }

    fun setDeletable(deletable: Boolean) {
        deleteButton.visibility = if (deletable) View.VISIBLE else View.GONE
    }

    fun setOnChipClicked(listener: View.OnClickListener) {
        setOnClickListener(listener)
    }

    fun setOnDeleteClicked(listener: View.OnClickListener) {
        deleteButton.setOnClickListener(listener)
    }
}
