package ru.pelraro.ui.fragments.adapter.ad.facebook

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.my.mail.R
import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.TrackAction
import ru.pelraro.ui.fragments.adapter.BannerLifecycleController
import ru.pelraro.ui.fragments.adapter.BannersAdapter
import ru.pelraro.ui.fragments.adapter.OnBannerItemClickListener
import ru.pelraro.ui.fragments.adapter.ad.NewBannerStylist

/**
 * Holder for the native Facebook banner of the new design: the base banner views plus the ad
 * icon inside its card. The card's visibility follows the base hide/show calls.
 */
class FacebookBannerHolderNew(
    itemView: ViewGroup,
    clickListener: OnBannerItemClickListener<BannersAdapter.BannerHolder, TrackAction>?,
    lifecycleController: BannerLifecycleController?,
    designConfig: Configuration.AdConfig.DesignConfig
) : BannersAdapter.BaseBannerHolder(itemView, clickListener, lifecycleController) {

    val cardView: CardView? = itemView.findViewById(R.id.checkbox)
    val iconView: ImageView? = itemView.findViewById(R.id.ad_icon)

    init {
        NewBannerStylist.applyStyle(this, cardView, designConfig)
    }

    override fun hideCard() {
        super.hideCard()
        // INVISIBLE rather than GONE, so the card keeps its space in the layout.
        cardView?.visibility = View.INVISIBLE
    }

    override fun showCard() {
        super.showCard()
        cardView?.visibility = View.VISIBLE
    }
}
