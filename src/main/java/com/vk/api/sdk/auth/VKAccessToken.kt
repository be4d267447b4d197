package com.vk.api.sdk.auth

import com.vk.api.sdk.VKKeyValueStorage
import com.vk.dto.common.id.UserId

/**
 * The signed-in user's token as the SDK keeps it in its key-value storage.
 */
class VKAccessToken(val userId: UserId, val accessToken: String, val secret: String?) {

    /** A token that can sign requests: not empty. */
    val isValid: Boolean get() = accessToken.isNotEmpty()

    fun save(storage: VKKeyValueStorage) {
        storage.put(KEY_USER_ID, userId.value.toString())
        storage.put(KEY_ACCESS_TOKEN, accessToken)
        if (secret != null) storage.put(KEY_SECRET, secret) else storage.remove(KEY_SECRET)
    }

    companion object {
        private const val KEY_USER_ID = "user_id"
        private const val KEY_ACCESS_TOKEN = "access_token"
        private const val KEY_SECRET = "secret"

        /** The stored token, or null when nobody is signed in. */
        fun restore(storage: VKKeyValueStorage): VKAccessToken? {
            val token = storage.get(KEY_ACCESS_TOKEN) ?: return null
            val userId = storage.get(KEY_USER_ID)?.toLongOrNull() ?: return null
            return VKAccessToken(UserId(userId), token, storage.get(KEY_SECRET))
        }

        fun remove(storage: VKKeyValueStorage) {
            storage.remove(KEY_USER_ID)
            storage.remove(KEY_ACCESS_TOKEN)
            storage.remove(KEY_SECRET)
        }
    }
}
