package com.vk.superapp.browser.internal.commands

/**
 * VKWebAppStorageGet: values the app stored for the user.
 */
class VkUiStorageGetCommand : VkUiBaseCommand()
