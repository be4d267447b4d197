package ru.pelraro.ui.fragments.settings.navigation

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle

/**
 * VK Connect, the VK account bound to the mailbox, is managed in the VK app. This screen opens it
 * there when VK is installed, and tells about it otherwise; it shows nothing of its own.
 */
class VKConnectActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isVkInstalled(VK_CONNECT_INTENT, packageManager)) {
            startActivity(Intent(VK_CONNECT_INTENT))
        } else {
            startActivity(Intent(this, VKConnectInfoActivity::class.java))
        }
        finish()
    }

    companion object {
        private const val VK_PACKAGE = "com.vkontakte.android"

        /**
         * Opens the VK Connect settings in the VK app.
         */
        @JvmField
        val VK_CONNECT_INTENT: Intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://vk.com/connect"))
            .setPackage(VK_PACKAGE)

        /**
         * VK is installed when an activity of it answers the intent.
         */
        @JvmStatic
        fun isVkInstalled(intent: Intent, packageManager: PackageManager): Boolean =
            intent.resolveActivity(packageManager) != null
    }
}
