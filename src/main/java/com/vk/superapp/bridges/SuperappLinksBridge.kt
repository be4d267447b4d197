package com.vk.superapp.bridges

import android.content.Context
import android.net.Uri

/**
 * Opens the links of the kit (terms, support) for the host app.
 */
interface SuperappLinksBridge {
    fun openUri(context: Context, uri: Uri)

    fun openTermsUri(context: Context, uri: Uri)
}
