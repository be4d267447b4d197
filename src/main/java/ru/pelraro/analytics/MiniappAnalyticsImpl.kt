/*
 * Each call of the mini apps interface calls the method of the same name on the wrapped analytics,
 * passing nothing and changing nothing.
 */
package ru.pelraro.analytics

import ru.pelraro.miniapp.MiniappAnalytics

/**
 * Forwards the mini apps catalog events to MailAnalytics.
 */
class MiniappAnalyticsImpl(private val analytics: MailAnalytics) : MiniappAnalytics {

    override fun miniAppsCatalogUserAuthorizeInVkConnect() {
        analytics.miniAppsCatalogUserAuthorizeInVkConnect()
    }

    override fun miniAppsCatalogCancelledAuth() {
        analytics.miniAppsCatalogCancelledAuth()
    }
}
