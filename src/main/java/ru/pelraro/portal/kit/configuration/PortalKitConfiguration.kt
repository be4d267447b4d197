/*
 * Holds portal kit settings as a data class of read-only properties, each with a default, so
 * callers override only what differs.
 */
package ru.pelraro.portal.kit.configuration

import ru.pelraro.portal.app.adapter.AppAdapter

/**
 * By default "MailApp" is the base service, home app, and sole permanent, IMAP and
 * child-supporting app.
 */
data class PortalKitConfiguration(
    val maxFragmentsCount: Int = 4,
    val baseServiceId: String = "MailApp",
    val apps: List<AppAdapter> = emptyList(),
    val homeAppId: String = "MailApp",
    val permanentApps: List<String> = listOf("MailApp"),
    val supportImapApps: List<String> = listOf("MailApp"),
    val supportChildApps: Set<String> = setOf("MailApp"),
    val prefetchApps: List<String> = emptyList(),
    val notificationsEnabledApps: Collection<String> = emptyList(),
    val appForcedPositions: Map<String, Int> = emptyMap(),
    val snowPromoEnabled: Boolean = false,
    val prefetchAppsTimeout: Long = 0L
)
