package ru.pelraro.portal.app.adapter.web.configurator.cookie

import android.webkit.CookieManager
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.logger.Logger

/**
 * The cookie kit when it is on: it works on [cookieManager] for the domain of [domainProvider],
 * with only the cookies of [permittedCookieProvider].
 */
class CookieKitFactoryImpl(
    val cookieManager: CookieManager,
    val domainProvider: Portal.DomainProvider,
    val permittedCookieProvider: PermittedCookieProvider,
    logger: Logger
) : CookieKitFactory {

    val logger: Logger = logger.createLogger("CookieKit")
}
