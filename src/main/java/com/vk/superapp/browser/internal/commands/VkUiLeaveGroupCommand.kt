package com.vk.superapp.browser.internal.commands

/**
 * VKWebAppLeaveGroup: the user leaves a community, after confirming.
 */
class VkUiLeaveGroupCommand : VkUiBaseCommand()
