package com.vk.superapp.browser.internal.commands

/**
 * VKWebAppStorageSet: stores a value for the app and the user.
 */
class VkUiStorageSetCommand : VkUiBaseCommand()
