package ru.pelraro.analytics

/**
 * Analytics events of the app's modules (pin, mini apps), sent through the module analytics
 * adapters.
 */
interface MailAnalytics {

    fun pinEnterResultFailed()

    fun pinEnterResultSuccess()

    fun miniAppsCatalogUserAuthorizeInVkConnect()

    fun miniAppsCatalogCancelledAuth()
}
