/*
 * Lists the user profile fields that can be asked for; each constant's value and Gson serialized
 * name are the same API string.
 */
package com.vk.superapp.api.generated.users.dto

import com.google.gson.annotations.SerializedName

/**
 * Profile fields asked for with a user.
 */
enum class UsersFields(val value: String) {
    @SerializedName("photo_100")
    PHOTO_100("photo_100"),
    @SerializedName("photo_200")
    PHOTO_200("photo_200"),
    @SerializedName("sex")
    SEX("sex"),
    @SerializedName("screen_name")
    SCREEN_NAME("screen_name");
}
