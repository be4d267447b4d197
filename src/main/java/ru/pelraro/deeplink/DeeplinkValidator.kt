package ru.pelraro.deeplink

import android.content.Context
import android.net.Uri

/**
 * Tells the deeplinks worth keeping: a link needs a scheme (the store files it under it) and
 * something to open, a host or a path.
 */
class DeeplinkValidator(private val context: Context) {

    fun isValid(deeplink: Uri): Boolean =
        !deeplink.scheme.isNullOrBlank() && (!deeplink.host.isNullOrBlank() || !deeplink.path.isNullOrBlank())
}
