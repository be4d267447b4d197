package com.vk.stat.utils

/**
 * A statistics stream the events go to ("SAK", "VK").
 */
data class Platform(val name: String)
