package ru.pelraro.deeplink

import android.net.Uri

/**
 * This is kind of storage for deeplinks.
 * It accumulates deeplinks, and if there is any subscriber for the deeplink's scheme - we deliver it.
 * NOTE: We allow only one deeplink per its scheme.
 */
interface DeeplinkStore {
    /**
     * Registering may deliver a pending deeplink for this scheme right away.
     */
    fun addObserver(scheme: String, observer: DeeplinkObserver)
    fun removeObserver(observer: DeeplinkObserver)

    fun storeDeeplink(deeplink: Uri)
}
