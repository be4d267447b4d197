package com.vk.superapp.browser.internal.commands

/**
 * VKWebAppCopyText: puts a text on the clipboard.
 */
class VkUiCopyTextCommand : VkUiBaseCommand()
