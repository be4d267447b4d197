/*
 * Row holder for Google web banners that builds an AdView on the first loadAd call and bridges its
 * AdListener callbacks to the binder's AdLoadingListener. The AdView is added to the ad container
 * only after it has loaded and the progress views are hidden, so the progress bar and text stay on
 * screen until then.
 */
package ru.pelraro.ui.fragments.adapter.ad.google.web

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.my.mail.R
import ru.pelraro.logic.content.TrackAction
import ru.pelraro.ui.fragments.adapter.BannerLifecycleController
import ru.pelraro.ui.fragments.adapter.BannersAdapter
import ru.pelraro.ui.fragments.adapter.OnBannerItemClickListener

open class GoogleWebBannerHolder(
    itemView: ViewGroup,
    clickListener: OnBannerItemClickListener<BannersAdapter.BannerHolder, TrackAction>?,
    lifecycleController: BannerLifecycleController?,
) : BannersAdapter.BannerHolder(itemView, clickListener, lifecycleController) {

    /**
     * Stays null until loadAd builds it. Later loadAd calls on the same holder return at once, so
     * a second listener receives no callbacks.
     */
    private var adView: AdView? = null

    private val progressBar: ProgressBar = itemView.findViewById(R.id.progress_bar)
    private val progressText: TextView = itemView.findViewById(R.id.progress_text)

    fun loadAd(adSize: AdSize, listener: GoogleWebBannerBinder.AdLoadingListener) {
        // The ad view is created only once per holder
        if (adView != null) return

        // The view is stored whatever the placement check finds, so a missing placement id still
        // marks this holder as loaded and is reported as a failure only once.
        adView = AdView(itemView.context).apply {
            setAdSize(adSize)
        }.also {
            val placementId = banner.currentProvider?.placementId

            if (placementId != null) {
                it.adUnitId = placementId
                it.adListener = object : AdListener() {
                    // Requires adContainer to be a FrameLayout, because it is cast to one before
                    // the view is added.
                    override fun onAdLoaded() {
                        hideProgress()
                        (adContainer as FrameLayout).addView(it)
                        listener.onAdLoaded()
                    }

                    override fun onAdImpression() {
                        listener.onImpression("web_banner")
                    }

                    override fun onAdClicked() {
                        listener.onClicked("web_banner")
                    }

                    override fun onAdFailedToLoad(error: LoadAdError) {
                        listener.onFailed(error.toString())
                    }
                }

                val adRequest = AdRequest.Builder().build()
                it.loadAd(adRequest)
            } else {
                listener.onFailed("empty placementId")
            }
        }
    }

    open fun hideProgress() {
        progressBar.visibility = View.GONE
        progressText.visibility = View.GONE
    }

    companion object
}
