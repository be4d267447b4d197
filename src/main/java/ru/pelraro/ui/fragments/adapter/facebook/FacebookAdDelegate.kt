/*
 * Wraps one native ad from the Facebook ads layer for a banner slot in the adapter. Subclasses
 * choose which ad prepareAd creates and expose it as nativeAd, and the getters here read its
 * fields, giving null while no ad exists. loadAd must run first: it builds a fresh ad through
 * prepareAd and then starts the load, with the banner's bid when present. The stylist and
 * content-provider pipelines map holder classes to objects bound to this delegate, and unregister
 * releases the views registered for interaction.
 */
package ru.pelraro.ui.fragments.adapter.facebook

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import ru.pelraro.data.entities.AdvertisingBanner
import ru.pelraro.facebook.ads.FacebookViewFactory
import ru.pelraro.facebook.ads.sdk.FbAdOptionsView
import ru.pelraro.facebook.ads.sdk.FbMediaViewHolder
import ru.pelraro.facebook.ads.sdk.FbNativeAdBase
import ru.pelraro.facebook.ads.sdk.FbNativeAdLayoutHolder
import ru.pelraro.facebook.ads.sdk.FbNativeAdListener
import ru.pelraro.ui.fragments.adapter.BannerContentProviderPipeline
import ru.pelraro.ui.fragments.adapter.BannersAdapter
import ru.pelraro.ui.fragments.adapter.FacebookAvatarBannerContentProvider
import ru.pelraro.ui.fragments.adapter.FacebookBannerContentProvider
import ru.pelraro.ui.fragments.adapter.FacebookBigBannerContentProvider
import ru.pelraro.ui.fragments.adapter.ad.facebook.FacebookBannerContentProviderNew
import ru.pelraro.ui.fragments.adapter.ad.facebook.FacebookBannerHolderNew
import ru.pelraro.ui.fragments.adapter.style.BannerStylistPipeline
import ru.pelraro.ui.fragments.adapter.style.BannerWithPaddingStylist
import ru.pelraro.ui.fragments.adapter.style.DefaultBannerStylist
import ru.pelraro.ui.fragments.adapter.style.FacebookBigBannerStylist

/**
 * The banner supplies the current provider, whose bid and ad-label setting steer loading and
 * styling; placementId and viewFactory let subclasses build the ad object.
 */
abstract class FacebookAdDelegate(protected val context: Context,
                                  private val banner: AdvertisingBanner,
                                  protected val placementId: String, val viewFactory: FacebookViewFactory) {
    /**
     * Needs banner.currentProvider to be non-null. The static holder gets the given background and
     * button drawables, and its ad label is VISIBLE only if the provider highlights it, otherwise
     * GONE.
     */
    fun applyStylists(stylistPipeline: BannerStylistPipeline, @DrawableRes bgResId: Int, @DrawableRes buttonResId: Int) {
        val stylist = DefaultBannerStylist.create(banner, context).withBackground(bgResId).withButtonBackground(buttonResId)
        val labelVisibility = if (banner.currentProvider!!.isAdLabelHighlighted()) View.VISIBLE else View.GONE
        stylistPipeline.register(BannersAdapter.StaticBannerHolder::class.java, stylist.withAdLabelVisibility(labelVisibility))
                .register(BannersAdapter.BigBannerHolder::class.java, BannerWithPaddingStylist.create(banner, context))
                .register(BannersAdapter.FacebookBigBannerHolder::class.java, FacebookBigBannerStylist.create(banner, context))
    }

    fun createOptionsView(context: Context, nativeAdLayout: FbNativeAdLayoutHolder): FbAdOptionsView {
        // Builds the ad choices view for the current ad in horizontal orientation; nativeAd is
        // passed as it is, even before loadAd.
        return viewFactory.createAdOptionsView(context, nativeAd, nativeAdLayout, FbAdOptionsView.Orientation.HORIZONTAL, 23)
    }

    protected abstract fun prepareAd()

    /**
     * Maps four holder classes to content providers that each read ad data back from this
     * delegate.
     */
    fun registerContentProviders(contentProviders: BannerContentProviderPipeline) {
        contentProviders.register(FacebookBannerHolderNew::class.java, FacebookBannerContentProviderNew.create(this))
                .register(BannersAdapter.StaticBannerHolder::class.java, FacebookBannerContentProvider.create(this))
                .register(BannersAdapter.AvatarHolder::class.java, FacebookAvatarBannerContentProvider.create(this))
                .register(BannersAdapter.FacebookBigBannerHolder::class.java, FacebookBigBannerContentProvider.create(this))
    }

    val bodyText: String?
        get() {
            val nativeAd = nativeAd
            return nativeAd?.adBodyText
        }

    val nativeAdDescription: String?
        get() {
            val nativeAd = nativeAd
            // Uses the ad object's toString, so the text depends on that class.
            return nativeAd?.toString()
        }

    fun describe(): String? = nativeAdDescription

    val callToAction: String?
        get() {
            val nativeAd = nativeAd
            return nativeAd?.adCallToAction
        }

    val choicesLinkUrl: String?
        get() {
            val nativeAd = nativeAd
            return nativeAd?.adChoicesLinkUrl
        }

    val headline: String?
        get() {
            val nativeAd = nativeAd
            return nativeAd?.adHeadline
        }

    val icon: FbNativeAdBase.Image?
        get() {
            val nativeAd = nativeAd
            return nativeAd?.adIcon
        }

    val nativeAdId: String?
        get() {
            val nativeAd = nativeAd
            return nativeAd?.id
        }

    protected abstract val nativeAd: FbNativeAdBase?
    val socialContext: String?
        get() {
            val nativeAd = nativeAd
            return nativeAd?.adSocialContext
        }

    abstract fun hasAd(): Boolean

    fun isAdLoaded() : Boolean {
        // hasAd guards the nullable nativeAd before its loaded flag is read, so the result is
        // false until prepareAd has built an ad.
        if (!hasAd()) {
            return false
        }
        val nativeAd = nativeAd
        return nativeAd?.isAdLoaded!!
    }

    fun loadAd(nativeAdListener: FbNativeAdListener) {
        // Each call replaces the ad object with a new one, so an ad loaded earlier is no longer
        // reachable through nativeAd.
        prepareAd()
        // A non-empty provider bid is added to the load config. With no provider or an empty bid,
        // the ad loads without one, and the listener is set in both cases.
        if (banner.currentProvider != null && !TextUtils.isEmpty(banner.currentProvider!!.getBid())) {
            if (nativeAd != null) {
                val bid: String = banner.currentProvider!!.getBid()
               nativeAd!!.loadAd(nativeAd!!.buildLoadAdConfig()
                        .withBid(bid)
                        .withAdListener(nativeAdListener)
                        .build())
            }
        } else if (nativeAd != null) {
            nativeAd!!.loadAd(nativeAd!!.buildLoadAdConfig()
                    .withAdListener(nativeAdListener)
                    .build())
        }
    }

    /**
     * FacebookBannerAdDelegate implements registerView and FacebookBigBannerAdDelegate implements
     * registerMediaView; each leaves the other empty.
     */
    abstract fun registerView(view: View, iconView: ImageView, clickableViews: List<View>)
    abstract fun registerMediaView(view: View, mediaView: FbMediaViewHolder, iconView: ImageView, clickableViews: List<View>)

    fun unregister() {
        val nativeAd = nativeAd
        nativeAd?.unregisterView()
    }

    companion object
}
