/*
 * Holds the views of a native myTarget banner. It looks up the title, domain, call-to-action and
 * base ad view in the item layout, styles the card from the design config, and keeps the card's
 * visibility in step with the base class's show and hide. After a bind, postAdjustment defers
 * image placement to a posted task, so adjustImageMargins reads sizes from a view that has been
 * measured. The legal-info display duration is exposed as designStyle for the content provider.
 */
package ru.pelraro.ui.fragments.adapter.ad.mytarget

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.my.target.nativeads.views.NativeAdContainer
import com.vk.qr.R
import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.TrackAction
import ru.pelraro.ui.fragments.adapter.BannerLifecycleController
import ru.pelraro.ui.fragments.adapter.BannersAdapter
import ru.pelraro.ui.fragments.adapter.OnBannerItemClickListener
import ru.pelraro.ui.fragments.adapter.ad.NewBannerStylist
import ru.pelraro.utils.ViewUtils

class MyTargetBannerHolderNew(
    itemView: ViewGroup,
    clickListener: OnBannerItemClickListener<BannersAdapter.BannerHolder, TrackAction>?,
    lifecycleController: BannerLifecycleController?,
    designConfig: Configuration.AdConfig.DesignConfig
) : BannersAdapter.BaseBannerHolder(itemView, clickListener, lifecycleController) {

    val cardView: CardView = itemView.findViewById(R.id.checkbox)
    /**
     * bannerContainer must be a NativeAdContainer; any other type throws ClassCastException when
     * the holder is built.
     */
    private val adContainer = bannerContainer as NativeAdContainer

    /**
     * Number of seconds the legal info stays visible; the content provider multiplies it by 1000
     * to get the delay.
     */
    val designStyle = designConfig.legalInfoShowDuration

    init {
        baseInternalView = itemView.findViewById(com.my.mail.R.id.nativeads_ad_view)
        subjectView = itemView.findViewById(com.my.mail.R.id.nativeads_title)
        snippetView = itemView.findViewById(com.my.mail.R.id.nativeads_domain)
        installView = itemView.findViewById(com.my.mail.R.id.nativeads_call_to_action)
        NewBannerStylist.applyStyle(this, cardView, designConfig)
    }

    fun postAdjustment() {
        // Posting to the item view runs the adjustment after the current layout work, so
        // measuredWidth and measuredHeight are filled in.
        itemView.post { adjustImageMargins(this) }
    }

    override fun hideCard() {
        super.hideCard()
        // INVISIBLE keeps the card's space in the layout, unlike GONE.
        cardView.visibility = View.INVISIBLE
    }

    override fun showCard() {
        super.showCard()
        cardView.visibility = View.VISIBLE
    }

    companion object {
        @JvmStatic
        fun adjustAdLayout(holder: MyTargetBannerHolderNew) = adjustImageMargins(holder)

        // Moves image children to the bottom-right padding corner and keeps the label clear of them
        private fun adjustImageMargins(holder: MyTargetBannerHolderNew) {
            for (i in 0..holder.adContainer.childCount) {
                // Children that are not ImageView are left untouched.
                val child = holder.adContainer.getChildAt(i)
                if (child is ImageView) {
                    val layoutParams = child.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.rightMargin = holder.baseInternalView.paddingRight
                    // Centres the image against the label, e.g. paddingBottom 16, image height 40
                    // and label height 20 give 16 - (40 - 20) / 2 = 6.
                    layoutParams.bottomMargin = holder.baseInternalView.paddingBottom - (child.measuredHeight - holder.labelBanner.measuredHeight) / 2
                    child.layoutParams = layoutParams
                    // Negative translations equal to the margins shift the image left and up by
                    // the same amounts.
                    child.translationX = -layoutParams.rightMargin.toFloat()
                    child.translationY = -layoutParams.bottomMargin.toFloat()

                    val labelLayoutParams = holder.labelBanner.layoutParams as ViewGroup.MarginLayoutParams
                    // Keeps the label clear of the image, e.g. a 48 px wide image gives a right
                    // margin of 48 plus 8 dp in pixels.
                    labelLayoutParams.rightMargin = child.measuredWidth + ViewUtils.dpToPx(8f, holder.context)
                    holder.labelBanner.layoutParams = labelLayoutParams
                }
            }
        }
    }
}
