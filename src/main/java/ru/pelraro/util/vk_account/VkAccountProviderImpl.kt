package ru.pelraro.util.vk_account

import android.content.Context

class VkAccountProviderImpl(private val context: Context) : VkAccountProvider
