package com.vk.superapp.browser.internal.commands

import androidx.fragment.app.Fragment

/**
 * VKWebAppGetPhoneNumber: the user's phone number, after the user allows it.
 */
class VkUiGetPhoneNumberCommand(private val fragment: Fragment) : VkUiBaseCommand()
