package com.vk.superapp.browser.internal.commands

import androidx.fragment.app.Fragment

/**
 * VKWebAppOpenContacts: the user picks a contact of the device.
 */
class VkUiContactsCommand(private val fragment: Fragment) : VkUiBaseCommand()
