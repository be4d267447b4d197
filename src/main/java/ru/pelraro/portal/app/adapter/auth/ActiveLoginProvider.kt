package ru.pelraro.portal.app.adapter.auth

/**
 * Knows which login is active in the host app.
 */
interface ActiveLoginProvider
