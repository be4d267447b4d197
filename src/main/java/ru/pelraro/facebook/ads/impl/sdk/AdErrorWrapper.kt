/*
 * Adapts the SDK's ad error and ad objects to the app's Fb* interfaces, passing each call straight
 * to the wrapped SDK object.
 */
package ru.pelraro.facebook.ads.impl.sdk

import com.facebook.ads.AdError

import ru.pelraro.facebook.ads.impl.FbEntityWrapper
import ru.pelraro.facebook.ads.sdk.FbAdError

class AdErrorWrapper(private val adError: AdError) : FbAdError, FbEntityWrapper<AdError> {

    override fun getEntity(): AdError {
        return adError
    }

    /**
     * The code and message are read from the SDK error at each call, not copied.
     */
    override fun getErrorCode(): Int {
        return adError.errorCode
    }

    override fun getErrorMessage(): String? {
        return adError.errorMessage
    }
}

/**
 * Each callback gets a new wrapper around the SDK ad.
 */
fun com.facebook.ads.Ad.toAdWrapper(): AdWrapper {
    return AdWrapper(this)
}
