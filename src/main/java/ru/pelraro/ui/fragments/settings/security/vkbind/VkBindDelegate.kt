package ru.pelraro.ui.fragments.settings.security.vkbind

import android.content.res.Configuration

/**
 * The "bind VK ID" block of the security settings, living as long as the fragment's view.
 */
interface VkBindDelegate {

    fun onConfigurationChanged(newConfig: Configuration)

    fun onDestroy()
}
