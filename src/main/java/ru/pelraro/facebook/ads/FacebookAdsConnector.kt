package ru.pelraro.facebook.ads

/**
 * The Facebook ads feature, registered in Features when the app carries it; callers read the view
 * factory through it and treat a missing feature as "no Facebook ads".
 */
interface FacebookAdsConnector {

    fun getViewFactory(): FacebookViewFactory
}
