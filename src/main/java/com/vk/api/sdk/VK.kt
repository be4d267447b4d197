package com.vk.api.sdk

import android.content.Context
import com.vk.api.sdk.auth.VKAccessToken
import com.vk.dto.common.id.UserId

/**
 * Entry point of the VK API SDK: its configuration and the stored access token.
 */
object VK {
    private const val APP_ID_RESOURCE = "com_vk_sdk_AppId"

    @Volatile
    private lateinit var config: VKApiConfig

    fun setConfig(config: VKApiConfig) {
        this.config = config
    }

    /** The app id from the com_vk_sdk_AppId integer resource; 0 when the app has none. */
    fun getAppId(context: Context): Int {
        val id = context.resources.getIdentifier(APP_ID_RESOURCE, "integer", context.packageName)
        return if (id != 0) context.resources.getInteger(id) else 0
    }

    fun saveAccessToken(context: Context, userId: UserId, accessToken: String, secret: String?) {
        VKAccessToken(userId, accessToken, secret).save(config.keyValueStorage)
    }

    fun clearAccessToken(context: Context) {
        VKAccessToken.remove(config.keyValueStorage)
    }

    /**
     * Stores the token of a validated user; an unvalidated one is not kept.
     */
    fun setCredentials(context: Context, userId: UserId, accessToken: String, secret: String?, isUserValidated: Boolean) {
        if (isUserValidated) saveAccessToken(context, userId, accessToken, secret)
    }
}
