/*
 * Configures the authorization screens for the client library. A phone selector is created only
 * when it was enabled at construction, and the toolbar picture comes from a theme attribute. The
 * country field is always hidden on phone entry, and the landing logo view is set to gone.
 */
package com.vk.auth.main

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.vk.auth.DefaultAuthUiManager
import com.vk.auth.client.R
import com.vk.auth.utils.VkConnectToolbarUtils
import com.vk.core.extensions.setGone

internal open class VkClientAuthUiManager(
    val uiInfo: VkClientUiInfo,
    private val enablePhoneSelector: Boolean
) : DefaultAuthUiManager() {

    override fun createPhoneSelectorManager(fragment: Fragment): VkPhoneSelectorManager? {
        return if (enablePhoneSelector) VkGooglePhoneSelectorManager(fragment) else null
    }

    override fun getToolbarPicture(context: Context): Drawable? {
        return VkConnectToolbarUtils.getToolbarPicture(context, R.attr.vk_placeholder_icon_foreground_secondary)
    }

    override fun hideCountryFieldOnEnterPhone(): Boolean = true

    override fun updateLandingLogo(logoView: ImageView) {
        logoView.setGone()
    }
}
