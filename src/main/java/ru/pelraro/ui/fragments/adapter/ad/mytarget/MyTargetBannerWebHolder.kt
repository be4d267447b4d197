/*
 * Hosts a myTarget web banner view inside a banner holder. loadAd creates a MyTargetView, gives it
 * a fixed size on small screens, sets its slot from the current provider's placement id, and
 * relays load, no-ad, show and click events to the given listener. myTargetView doubles as a
 * guard, so repeated loadAd calls do not start a second load. The progress views are hidden once
 * an ad arrives.
 */
package ru.pelraro.ui.fragments.adapter.ad.mytarget

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.my.mail.R
import com.my.target.ads.MyTargetView
import ru.pelraro.logic.content.TrackAction
import ru.pelraro.logic.content.mtbanners.InteractedMyTargetAd
import ru.pelraro.ui.fragments.adapter.BannerLifecycleController
import ru.pelraro.ui.fragments.adapter.BannersAdapter
import ru.pelraro.ui.fragments.adapter.OnBannerItemClickListener
import ru.pelraro.utils.SystemUtils

class MyTargetBannerWebHolder(
        itemView: ViewGroup,
        clickListener: OnBannerItemClickListener<BannersAdapter.BannerHolder, TrackAction>?,
        lifecycleController: BannerLifecycleController?
) : BannersAdapter.BannerHolder(itemView, clickListener, lifecycleController) {

    private val progressBar: ProgressBar = itemView.findViewById(R.id.progress_bar)
    private val progressText: TextView = itemView.findViewById(R.id.progress_text)
    private var myTargetView: MyTargetView? = null

    fun loadAd(adLoadingListener: InteractedMyTargetAd.AdLoadingListener) {
        // myTargetView is assigned when a load starts and cleared when no ad is returned, so the
        // early return applies while an ad is loading or once it has loaded.
        if (myTargetView != null) {
            return
        }
        val adView = MyTargetView(itemView.context)
        // Only small screens get an explicit 320x50 size; otherwise the view keeps its default
        // size.
        if (SystemUtils.isSmallScreen(adView.context)) {
            adView.setAdSize(MyTargetView.AdSize.ADSIZE_320x50)
        }
        // A missing provider or a missing placement id leads to the failure branch below.
        val placementId = banner.currentProvider?.placementId?.toInt()
        if (placementId != null) {
            adView.setSlotId(placementId)
            adView.setListener(object : MyTargetView.MyTargetViewListener {
                override fun onLoad(mytargetView: MyTargetView) {
                    hideProgress()
                    (bannerContainer as FrameLayout).addView(adView)
                    myTargetView = mytargetView
                    adLoadingListener.onAdLoaded()
                }
                override fun onNoAd(errorMessage: String, mytargetView: MyTargetView) {
                    // Clearing the field lets a later loadAd call try again.
                    myTargetView = null
                    adLoadingListener.onAdFailed(errorMessage)
                }
                override fun onShow(mytargetView: MyTargetView) {
                    adLoadingListener.onAdShown(VIEW_ACTION_WEB_BANNER)
                }

                override fun onClick(mytargetView: MyTargetView) {
                    adLoadingListener.onAdClicked(VIEW_ACTION_WEB_BANNER)
                    // Also passes the click to the holder's own onClick.
                    this@MyTargetBannerWebHolder.onClick(mytargetView)
                }
            })
            // Set before load() so that a call made while loading returns early.
            myTargetView = adView
            adView.load()
        } else {
            // No view is kept here, so a later call tries again.
            adLoadingListener.onAdFailed("empty placementId")
        }
    }

    fun hideProgress() {
        progressBar.visibility = View.GONE
        progressText.visibility = View.GONE
    }

    companion object {
        private const val VIEW_ACTION_WEB_BANNER = "web_banner"
    }
}
