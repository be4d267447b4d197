package com.vk.superapp.browser.internal.commands

/**
 * VKWebAppAllowMessagesFromGroup: lets a community of the app write to the user.
 */
class VkUiAllowMessagesFromGroupCommand(private val appId: Long) : VkUiBaseCommand()
