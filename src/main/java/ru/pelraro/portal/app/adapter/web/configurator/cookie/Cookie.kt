package ru.pelraro.portal.app.adapter.web.configurator.cookie

/**
 * A cookie, by its domain and name, that portal web views may carry.
 */
data class Cookie(val domain: String, val name: String)
