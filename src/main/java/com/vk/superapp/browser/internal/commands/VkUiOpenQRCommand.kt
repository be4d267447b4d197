package com.vk.superapp.browser.internal.commands

import androidx.fragment.app.Fragment

/**
 * VKWebAppOpenQR / VKWebAppOpenCodeReader ([isQr] false): reads a code with the camera.
 */
class VkUiOpenQRCommand(private val fragment: Fragment, private val isQr: Boolean, private val appId: Long) : VkUiBaseCommand()
