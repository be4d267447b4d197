package com.vk.superapp.browser.internal.commands.controller

/**
 * The VK Bridge calls that the kit serves with a command object.
 */
enum class VkUiCommand {
    GEO,
    PHONE,
    EMAIL,
    COPY_TEXT,
    ALLOW_MESSAGES_FROM_GROUP,
    JOIN_GROUP,
    OPEN_QR,
    OPEN_CODE_READER,
    OPEN_CONTACTS,
    STORAGE_GET_KEYS,
    STORAGE_GET,
    STORAGE_SET,
    COMMUNITY_WIDGET_PREVIEW_BOX,
    LEAVE_GROUP,
    KEEP_SCREEN_ON,
}
