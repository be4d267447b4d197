/*
 * Exposes the configured permitted cookies, turning each stored entry into a Cookie of domain and
 * name.
 */
package ru.pelraro.portal.kit.config

import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.portal.app.adapter.web.configurator.cookie.Cookie
import ru.pelraro.portal.app.adapter.web.configurator.cookie.PermittedCookieProvider

class PermittedCookieProviderImpl(
        private val configRepo: ConfigurationRepository
) : PermittedCookieProvider {

    /**
     * Rebuilt from configRepo.configuration on every access, not cached once.
     */
    override val permittedCookies: List<Cookie>
        get() = configRepo.configuration.permittedCookies.map { cookie ->
            Cookie(cookie.domain, cookie.cookieName)
        }
}
