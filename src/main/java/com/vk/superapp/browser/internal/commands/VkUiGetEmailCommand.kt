package com.vk.superapp.browser.internal.commands

import androidx.fragment.app.Fragment

/**
 * VKWebAppGetEmail: the user's email, after the user allows it.
 */
class VkUiGetEmailCommand(private val fragment: Fragment) : VkUiBaseCommand()
