package com.vk.superapp.browser.internal.commands

import androidx.fragment.app.Fragment

/**
 * VKWebAppJoinGroup: the user joins a community, after confirming.
 */
class VkUiJoinGroupCommand(private val fragment: Fragment) : VkUiBaseCommand()
