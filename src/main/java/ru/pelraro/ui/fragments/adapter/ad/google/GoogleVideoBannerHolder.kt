/*
 * Holds the views of a video native-ad banner row: the native ad view with its media, headline and
 * call-to-action children, plus a progress bar and text. showProgress hides the ad view behind the
 * progress views, and hideProgress or showAd make it visible again. clearAdViews detaches the
 * asset views from the NativeAdView.
 */
package ru.pelraro.ui.fragments.adapter.ad.google

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import com.my.mail.R
import ru.pelraro.logic.content.TrackAction
import ru.pelraro.ui.fragments.adapter.BannerLifecycleController
import ru.pelraro.ui.fragments.adapter.BannersAdapter
import ru.pelraro.ui.fragments.adapter.OnBannerItemClickListener

class GoogleVideoBannerHolder(
    itemView: ViewGroup,
    clickListener: OnBannerItemClickListener<BannersAdapter.BannerHolder, TrackAction>?,
    lifecycleController: BannerLifecycleController?)
    : BannersAdapter.BaseBannerHolder(itemView, clickListener, lifecycleController), GoogleNativeBannerHolder {

    /**
     * These are public so the content provider can fill them and register them as the ad's asset
     * views.
     */
    val nativeAdView: NativeAdView = itemView.findViewById(R.id.google_native_ad)
    val mediaView: MediaView = itemView.findViewById(R.id.ad_media_view)
    val headlineView: TextView = itemView.findViewById(R.id.ad_headline)
    val ctaView: TextView = itemView.findViewById(R.id.ad_cta)

    private val progressBar: ProgressBar = itemView.findViewById(R.id.progress_bar)
    private val progressText: TextView = itemView.findViewById(R.id.progress_text)

    override fun showAd() {
        nativeAdView.visibility = View.VISIBLE
    }

    /**
     * Nulls the NativeAdView's asset-view slots, including ones this holder never assigns, such as
     * the image, body, icon, store and star rating slots.
     */
    override fun clearAdViews() {
        with(nativeAdView) {
            imageView = null
            headlineView = null
            bodyView = null
            callToActionView = null
            iconView = null
            storeView = null
            starRatingView = null
        }
    }

    override fun showProgress() {
        progressBar.visibility = View.VISIBLE
        progressText.visibility = View.VISIBLE
        nativeAdView.visibility = View.GONE
    }

    /**
     * Besides hiding the progress views, this also shows the ad view, so it has the same effect on
     * nativeAdView as showAd.
     */
    override fun hideProgress() {
        progressBar.visibility = View.GONE
        progressText.visibility = View.GONE
        nativeAdView.visibility = View.VISIBLE
    }

}
