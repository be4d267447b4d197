package ru.pelraro.portal.app.adapter.web.configurator.cookie

/**
 * The cookie kit when it is off: it sets up nothing.
 */
class EmptyCookieKitFactory : CookieKitFactory
