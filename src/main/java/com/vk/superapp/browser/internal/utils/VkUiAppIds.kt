package com.vk.superapp.browser.internal.utils

/**
 * Pages of the kit that run like mini apps but are not server apps (no permissions to load);
 * their ids are below any server app id.
 */
enum class VkUiAppIds(val id: Long) {
    /** The VK account settings page. */
    APP_ID_ACCOUNT(-1),
    /** The page shown in place of a blocked app. */
    APP_ID_BLOCKED(-2),
}
