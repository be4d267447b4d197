package com.vk.auth.external

/** How the client lets users sign in to external services with VK: not at all, or through the browser. */
enum class VkExternalServiceAuthMethod {
    NONE,
    BROWSER
}
