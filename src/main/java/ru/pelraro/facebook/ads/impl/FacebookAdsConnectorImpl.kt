package ru.pelraro.facebook.ads.impl

import ru.pelraro.facebook.ads.FacebookAdsConnector
import ru.pelraro.facebook.ads.FacebookViewFactory

/**
 * Serves the SDK-backed view factory; one factory for the connector's lifetime.
 */
class FacebookAdsConnectorImpl : FacebookAdsConnector {

    private val viewFactory = FacebookViewFactoryImpl()

    override fun getViewFactory(): FacebookViewFactory {
        return viewFactory
    }
}
