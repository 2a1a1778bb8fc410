/*
 * Binds a SkuModel into a purchase card. The SKU id picks a title and a feature list, and the
 * features are rendered as bulleted text. The price goes on the action button, and a
 * SkuClickListener is attached to that button. The three views are looked up once when the holder
 * is built and are reused on every bind.
 */
package com.tortador.emuifontmanager.adapters

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.BulletSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.fire.billing.PurchaseTokenStore
import com.tortador.emuifontmanager.fire.billing.SkuModel

class BillingViewHolder(itemView: View) : BaseViewHolder(itemView) {
    private val titleText = itemView.findViewById<TextView>(R.id.billing_text_title)
    private val featuresText = itemView.findViewById<TextView>(R.id.billing_features_text)
    private val actionButton = itemView.findViewById<Button>(R.id.billing_action)

    override fun bindItem(holder: BaseViewHolder, data: Any) {
        // A holder or item of the wrong type is skipped silently, so the views keep whatever an
        // earlier bind put in them.
        if (holder !is BillingViewHolder || data !is SkuModel) return

        val context = holder.itemView.context

        // plusToProSku and proSku share the same three features. Any other SKU shows its store
        // description as a single bullet.
        val features: ArrayList<String> =
            when (data.skuDetails.sku) {
                // plusSku shows only the no-ads bullet.
                PurchaseTokenStore.plusSku -> arrayListOf(
                    context.getString(R.string.no_ads)
                )
                PurchaseTokenStore.plusToProSku -> arrayListOf(
                    context.getString(R.string.no_ads),
                    context.getString(R.string.font_styles_weights),
                    context.getString(R.string.pro_fonts)
                )
                PurchaseTokenStore.proSku -> arrayListOf(
                    context.getString(R.string.no_ads),
                    context.getString(R.string.font_styles_weights),
                    context.getString(R.string.pro_fonts)
                )
                else -> arrayListOf(data.skuDetails.description)
            }

        // The title uses the same SKU match, so an unknown SKU falls back to its store title.
        val title =
            when (data.skuDetails.sku) {
                PurchaseTokenStore.plusSku -> context.getString(R.string.font_manager_plus)
                PurchaseTokenStore.plusToProSku -> context.getString(R.string.font_manager_upgrade)
                PurchaseTokenStore.proSku -> context.getString(R.string.font_manager_pro)
                else -> data.skuDetails.title
            }

        holder.featuresText.text = buildBulletText(features)
        // The store's formatted price string is the button label; there is no separate price view.
        holder.actionButton.text = data.skuDetails.price
        holder.titleText.text = title
        // The listener is replaced on every bind, so a recycled holder never keeps the previous
        // SKU's listener.
        holder.actionButton.setOnClickListener(SkuClickListener(this, data))
    }

    /**
     * Each line gets its own BulletSpan covering the line and its trailing newline. For example,
     * "A" and "B" give "A\nB", with spans over [0,2) and [2,3). An empty list returns an empty
     * builder. bulletRadius is passed to BulletSpan(int), whose single argument is the gap width
     * in pixels.
     */
    fun buildBulletText(
        lines: ArrayList<String>,
        bulletRadius: Int = 15
    ): CharSequence {
        val sb = SpannableStringBuilder()
        lines.forEachIndexed { index, value ->
            // Every line except the last one ends with a line break
            val line = value + if (index < lines.size - 1) "\n" else ""
            val span = SpannableString(line)
            // Exclusive-exclusive bounds stop the next appended line from extending this bullet
            // span.
            span.setSpan(BulletSpan(bulletRadius), 0, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            sb.append(span)
        }
        return sb
    }
}
