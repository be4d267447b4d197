package ru.pelraro.portal.app.adapter.web

/**
 * Gives the session cookies the portal web views sign in with.
 */
interface WebSessionCookieProvider
