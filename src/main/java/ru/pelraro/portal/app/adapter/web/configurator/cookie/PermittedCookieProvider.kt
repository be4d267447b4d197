package ru.pelraro.portal.app.adapter.web.configurator.cookie

/**
 * The cookies portal web views may carry.
 */
interface PermittedCookieProvider {
    val permittedCookies: List<Cookie>
}
