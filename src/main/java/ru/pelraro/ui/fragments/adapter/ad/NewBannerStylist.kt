package ru.pelraro.ui.fragments.adapter.ad

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.config.Configuration

/**
 * The style of the banners of the new design: the call-to-action text is trimmed and starts with a
 * capital letter; the ad icon's card is tinted as the ad design says.
 */
object NewBannerStylist {

    @JvmStatic
    fun formatCtaText(text: String?): String =
        text?.trim()?.replaceFirstChar { it.titlecase() } ?: ""

    @JvmStatic
    fun formatCtaTitle(text: String?): String = formatCtaText(text)

    @JvmStatic
    fun applyStyle(holder: RecyclerView.ViewHolder, card: CardView?, config: Configuration.AdConfig.DesignConfig) =
        AdsIconTinter.tintCard(holder, card, config)
}
