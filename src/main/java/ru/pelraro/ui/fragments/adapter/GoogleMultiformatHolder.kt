/*
 * Shows a multiformat banner whose holder can also host a Google native ad view. bindViews finds
 * the wrapped base layout and the NativeAdView; the rest of the holder toggles these two views.
 * hideAd and showAd switch the wrapper's visibility and the container background, while the native
 * ad view stays hidden in both and appears only through showAdView. The constructor applies the
 * design config and fixed content padding.
 */
package ru.pelraro.ui.fragments.adapter

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.android.gms.ads.nativead.NativeAdView
import com.my.mail.R
import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.TrackAction
import ru.pelraro.ui.fragments.adapter.ad.google.GoogleNativeBannerHolder
import ru.pelraro.utils.ViewUtils

class GoogleMultiformatHolder(
    itemView: ViewGroup,
    itemClickListener: OnBannerItemClickListener<BannersAdapter.BannerHolder, TrackAction>,
    lifecycleController: BannerLifecycleController,
    private val designConfig: Configuration.AdConfig.DesignConfig,
) : MultiformatHolder(itemView, itemClickListener, lifecycleController), GoogleNativeBannerHolder {

    /**
     * Both lateinit fields are assigned in bindViews, and any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var itemViewBaseWrapped: ViewGroup
    lateinit var googleNativeAdView: NativeAdView

    private fun applyDesignConfig() {
        if (designConfig.moveDescriptionToSeparateLine) {
            getSeparateDescriptionView().visibility = View.VISIBLE
            applySeparateDescriptionLayout()
        }
    }

    override fun clearImage() {
        super.clearImage()
        getBannerImageView().setImageDrawable(null)
    }

    override fun bindViews() {
        super.bindViews()
        itemView.apply {
            itemViewBaseWrapped = findViewById(R.id.item_view_base_internal)
            googleNativeAdView = findViewById(R.id.google_native_ad)
        }
    }

    override fun getAdView(): ViewGroup = googleNativeAdView

    fun onBannerClick() {
        clickListener?.onItemClick(
            this,
            TrackAction(getBanner().currentProvider, ActionType.ON_BANNER_CLICK)
        )
    }

    override fun showAdView() {
        googleNativeAdView.visibility = View.VISIBLE
    }

    /**
     * Detaches all seven asset views from the NativeAdView, so none of them stays registered while
     * the holder shows other content.
     */
    override fun clearAdViews() {
        googleNativeAdView.apply {
            imageView = null
            iconView = null
            headlineView = null
            bodyView = null
            callToActionView = null
            storeView = null
            starRatingView = null
        }
    }

    override fun hideAd() {
        super.hideAd()
        // INVISIBLE rather than GONE, so the wrapper keeps its layout space while the ad is
        // hidden.
        itemViewBaseWrapped.visibility = View.INVISIBLE
        bannerContainer.background = null
        googleNativeAdView.visibility = View.GONE
    }

    override fun showAd() {
        super.showAd()
        itemViewBaseWrapped.visibility = View.VISIBLE
        bannerContainer.background = ContextCompat.getDrawable(context, R.drawable.bg_multiformat_banner)
        // The native ad view is kept gone even when the multiformat ad is shown; only showAdView
        // makes it visible.
        googleNativeAdView.visibility = View.GONE
    }


    init {
        applyDesignConfig()
        // Content padding is 0 on the left and top, 16 dp on the right and 4 dp at the bottom,
        // converted to pixels for the current display.
        getContentContainer().setPadding(
            0,
            0,
            ViewUtils.dpToPx(16f, context),
            ViewUtils.dpToPx(4f, context),
        )
    }
}
