package com.vk.superapp.browser.internal.commands

import androidx.fragment.app.Fragment

/**
 * VKWebAppGetGeodata: the device location, after the user allows it for the app [appName].
 */
class VkUiGetGeoCommand(private val fragment: Fragment, private val appId: Long, private val appName: String) : VkUiBaseCommand()
