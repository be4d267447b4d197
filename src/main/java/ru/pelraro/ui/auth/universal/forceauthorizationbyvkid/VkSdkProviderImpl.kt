package ru.pelraro.ui.auth.universal.forceauthorizationbyvkid

import android.content.Context

/**
 * The VK ID sign-in of the app, on the application context.
 */
class VkSdkProviderImpl(private val context: Context) : VkSdkProvider
