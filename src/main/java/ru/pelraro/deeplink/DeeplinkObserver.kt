/*
 * Callback that receives one deeplink Uri, delivered by scheme through DeeplinkStoreImpl.
 */
package ru.pelraro.deeplink

import android.net.Uri

interface DeeplinkObserver {
    fun onDeeplink(deeplink: Uri)
}
