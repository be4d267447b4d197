/*
 * Stores a single profile as a Gson JSON string under one key of a private preferences file and
 * parses it back with Gson on each get.
 */
package com.vk.auth.main

import android.content.Context
import com.google.gson.Gson
import com.vk.superapp.api.dto.account.ProfileShortInfo

/** Keeps the profile as JSON in the SharedPreferences file "vk_client_storage". */
class DefaultVkClientStorage(context: Context) : VkClientStorage {

    private val prefs = context.applicationContext.getSharedPreferences("vk_client_storage", Context.MODE_PRIVATE)
    private val gson = Gson()

    override fun getProfileInfo(): ProfileShortInfo? =
        prefs.getString(KEY_PROFILE, null)?.let { gson.fromJson(it, ProfileShortInfo::class.java) }

    override fun saveProfileInfo(profileInfo: ProfileShortInfo?) {
        prefs.edit().apply {
            // Null removes the key, so getProfileInfo returns null again; apply writes the change
            // in the background.
            if (profileInfo == null) remove(KEY_PROFILE) else putString(KEY_PROFILE, gson.toJson(profileInfo))
        }.apply()
    }

    private companion object {
        const val KEY_PROFILE = "profile"
    }
}
