package ru.pelraro.portal.app.adapter.web.configurator.cookie

/**
 * Sets up the cookies of web views: [CookieKitFactoryImpl] when the cookie kit is on in the
 * configuration, [EmptyCookieKitFactory] otherwise.
 */
interface CookieKitFactory
