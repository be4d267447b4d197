package com.vk.superapp.browser.internal.commands

/**
 * VKWebAppStorageGetKeys: the keys the app stored for the user.
 */
class VkUiStorageGetKeysCommand : VkUiBaseCommand()
