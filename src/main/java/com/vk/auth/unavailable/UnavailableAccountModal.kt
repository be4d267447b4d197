/*
 * Builds a new AlertDialog on each open call. The message is the generic auth error with the phone
 * on the next line. Cancel is always present, and an OK button that opens the AUTH support link
 * through the superapp links bridge is added only when the delegate allows it.
 */
package com.vk.auth.unavailable

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.vk.auth.base.VkAuthModalDialogDelegate
import com.vk.auth.main.SupportReason
import com.vk.core.extensions.toUri
import com.vk.superapp.bridges.superappLinksBridge

/** Tells that the account of [phone] cannot be used, and offers support when the delegate says so. */
class UnavailableAccountModal(
    private val phone: String,
    private val delegate: VkAuthModalDialogDelegate
) {
    fun open(activity: Activity) {
        AlertDialog.Builder(activity)
            .setMessage(activity.getString(com.vk.auth.common.R.string.vk_auth_error) + "\n" + phone)
            .setNegativeButton(android.R.string.cancel, null)
            .apply {
                // Read at open time, so a change in the delegate affects the next dialog; without
                // this flag the dialog can only be dismissed.
                if (delegate.shouldShowContactSupport) {
                    setPositiveButton(android.R.string.ok) { _, _ ->
                        superappLinksBridge.openUri(activity, SupportReason.AUTH.uri.toUri())
                    }
                }
            }
            .show()
    }
}
