/*
 * Opens links with an ACTION_VIEW intent, so whichever app handles the uri shows it.
 */
package com.vk.superapp.bridges

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens links in the browser of the device.
 */
class DefaultSuperappLinksBridge : SuperappLinksBridge {
    override fun openUri(context: Context, uri: Uri) {
        // NEW_TASK lets this start from a non-Activity context.
        context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun openTermsUri(context: Context, uri: Uri) = openUri(context, uri)
}
