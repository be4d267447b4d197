package ru.pelraro.ui.fragments.adapter.ad

import android.content.res.ColorStateList
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.config.Configuration

/**
 * Gives the icon of an ad a background of the theme's highlight colour when the ad design asks for
 * it; otherwise the icon's card stays transparent.
 */
object AdsIconTinter {

    @JvmStatic
    fun tintIcon(holder: RecyclerView.ViewHolder, view: View?, config: Configuration.AdConfig.DesignConfig) {
        if (view != null && config.isAdsIconBackgroundEnabled) {
            view.backgroundTintList = ColorStateList.valueOf(highlightColor(holder))
        }
    }

    @JvmStatic
    fun tintCard(holder: RecyclerView.ViewHolder, card: CardView?, config: Configuration.AdConfig.DesignConfig) {
        card?.setCardBackgroundColor(if (config.isAdsIconBackgroundEnabled) highlightColor(holder) else Color.TRANSPARENT)
    }

    @JvmStatic
    fun applyTint(holder: RecyclerView.ViewHolder, card: CardView, config: Configuration.AdConfig.DesignConfig) =
        tintCard(holder, card, config)

    private fun highlightColor(holder: RecyclerView.ViewHolder): Int {
        val value = TypedValue()
        holder.itemView.context.theme.resolveAttribute(android.R.attr.colorControlHighlight, value, true)
        return value.data
    }
}
