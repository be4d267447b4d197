package ru.pelraro.util.vk_account

import android.content.Context
import com.vk.auth.internal.AuthLibBridge

/**
 * The VK user is the last one the com.vk sign-in stored (the users of "continue as").
 */
class VkAccountProviderImpl(private val context: Context) : VkAccountProvider {

    override fun getSilentToken(): String? = AuthLibBridge.usersStore?.loadUsersFromCache()?.firstOrNull()?.exchangeToken
}
