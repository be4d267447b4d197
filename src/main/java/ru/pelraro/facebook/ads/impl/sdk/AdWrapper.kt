/*
 * Exposes an SDK Ad as an FbAd, returning the raw object through getEntity and forwarding destroy.
 */
package ru.pelraro.facebook.ads.impl.sdk

import com.facebook.ads.Ad

import ru.pelraro.facebook.ads.impl.FbEntityWrapper
import ru.pelraro.facebook.ads.sdk.FbAd

class AdWrapper(private val ad: Ad) : FbAd, FbEntityWrapper<Ad> {

    override fun getEntity(): Ad {
        return ad
    }

    override fun destroy() {
        ad.destroy()
    }
}
