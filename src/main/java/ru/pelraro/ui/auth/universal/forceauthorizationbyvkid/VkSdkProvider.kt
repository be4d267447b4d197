package ru.pelraro.ui.auth.universal.forceauthorizationbyvkid

/**
 * Gives the sign-in screens access to the VK ID sign-in (the com.vk auth SDK).
 */
interface VkSdkProvider
