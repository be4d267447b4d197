package ru.pelraro.search.portalwidget

/**
 * A mail account as the portal widget shows it.
 */
data class PortalWidgetMailAccountData(
    val login: String,
    val name: String?,
    val avatarUrl: String?,
    val unreadInbox: Int,
    val blocked: Boolean
)
