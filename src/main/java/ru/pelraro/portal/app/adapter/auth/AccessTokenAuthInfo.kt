package ru.pelraro.portal.app.adapter.auth

/**
 * An access token issued for a portal app.
 */
class AccessTokenAuthInfo(val accessToken: String)
