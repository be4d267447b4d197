/*
 * Wraps the ad library's InterstitialAd for a banner whose current placement id is a numeric
 * string. The constructor creates the ad and attaches an AdLoadingListener. If the id is null or
 * not numeric, no ad exists and load and show do nothing. The listener passes load success or
 * failure to the outer listener and calls release when the ad is dismissed or clicked. release
 * detaches the listener from the ad.
 */
package ru.pelraro.ui.fragments

import android.content.Context

import com.my.target.ads.InterstitialAd

import ru.pelraro.logic.content.Interstitial
import ru.pelraro.ui.fragments.mailbox.OnInterstitialLoadListener
import ru.pelraro.util.log.Log

class MyTargetInterstitial(context: Context, banner: Interstitial, listener: OnInterstitialLoadListener?) : ExternalInterstitial(context, banner, listener) {
    private var interstitialAd: InterstitialAd? = null

    init {
        val placementId = banner.current?.placementId
        if (placementId != null) {
            try {
                // For example, "12345" becomes 12345, while "abc" throws NumberFormatException,
                // which is only logged.
                val intPlacementId = placementId.toInt()
                // The ad is created with the application context rather than the context passed
                // in.
                interstitialAd = InterstitialAd(intPlacementId, context.applicationContext)
                interstitialAd!!.setListener(AdLoadingListener(listener, this))
            } catch (ex: NumberFormatException) {
                log.d("incorrect placementId = $placementId")
            }

        }
    }

    override fun release() {
        super.release()
        // Clearing the listener stops further ad callbacks from reaching this object.
        if (interstitialAd != null) {
            interstitialAd!!.setListener(null)
        }
    }

    override fun load() {
        if (interstitialAd != null) {
            interstitialAd!!.customParams
            interstitialAd!!.load()
        }
    }

    override fun show() {
        if (interstitialAd != null) {
            interstitialAd!!.show()
        }
    }

    /**
     * The outer listener hears only the load outcome. Display and video-completion events are just
     * logged.
     */
    private class AdLoadingListener(private val outerListener: OnInterstitialLoadListener?, private val interstitial: MyTargetInterstitial) : InterstitialAd.InterstitialAdListener {

        override fun onLoad(interstitialAd: InterstitialAd) {
            log.d("AdLoadingListener.onLoad()")
            if (outerListener != null) {
                outerListener.onAdLoaded()
            }
        }

        override fun onNoAd(s: String, interstitialAd: InterstitialAd) {
            log.d("AdLoadingListener.onNoAd() param = $s")
            if (outerListener != null) {
                outerListener.onAdLoadFailed()
            }
        }

        override fun onDisplay(interstitialAd: InterstitialAd) {
            log.d("AdLoadingListener.onDisplay()")
        }

        override fun onDismiss(interstitialAd: InterstitialAd) {
            log.d("AdLoadingListener.onDismiss()")
            // A dismissed ad is released, which detaches this listener.
            interstitial.release()
        }

        override fun onVideoCompleted(interstitialAd: InterstitialAd) {
            log.d("AdLoadingListener.onVideoCompleted()")
        }

        override fun onClick(interstitialAd: InterstitialAd) {
            log.d("AdLoadingListener.onClick()")
            interstitial.release()
        }
    }

    companion object {

        /**
         * One logger shared by the wrapper and its nested listener.
         */
        private val log: Log = Log.getLog(MyTargetInterstitial::class.java)
    }
}
