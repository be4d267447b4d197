package ru.pelraro.portal.kit.config

import ru.pelraro.portal.app.adapter.AppAdapter

/**
 * Gives the mail app's adapter for the portal kit.
 */
interface AppAdapterResolver {
    fun getAppAdapter(): AppAdapter
}
