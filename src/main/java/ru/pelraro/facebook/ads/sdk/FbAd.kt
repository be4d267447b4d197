package ru.pelraro.facebook.ads.sdk

/**
 * An ad of the Facebook SDK, as the app sees it.
 */
interface FbAd {

    fun destroy()
}
