package ru.pelraro.miniapp

/**
 * Events of the mini apps catalog.
 */
interface MiniappAnalytics {

    fun miniAppsCatalogUserAuthorizeInVkConnect()

    fun miniAppsCatalogCancelledAuth()
}
