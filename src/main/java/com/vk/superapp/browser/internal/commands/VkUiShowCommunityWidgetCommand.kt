package com.vk.superapp.browser.internal.commands

/**
 * VKWebAppShowCommunityWidgetPreviewBox: previews a community widget of the app.
 */
class VkUiShowCommunityWidgetCommand : VkUiBaseCommand()
