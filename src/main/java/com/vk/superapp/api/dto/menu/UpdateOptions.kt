package com.vk.superapp.api.dto.menu

/**
 * How often a widget reloads its payload, in seconds.
 */
data class UpdateOptions(val updateInterval: Long)
