package ru.pelraro.portal.app.adapter.auth.account.info

/**
 * An account of the host (mail) app, known to the portal by its login.
 */
data class HostAccountInfo(val login: String)
