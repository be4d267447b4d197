package com.vk.auth.main

import com.vk.superapp.api.dto.account.ProfileShortInfo

/** Keeps the signed-in user's profile for the client. */
interface VkClientStorage {
    fun getProfileInfo(): ProfileShortInfo?

    /** Null clears the profile. */
    fun saveProfileInfo(profileInfo: ProfileShortInfo?)
}
