package com.vk.superapp.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * Action to offer to the user, if any.
 */
data class AppsNeedToShowActionResponse(
    @SerializedName("action")
    val action: String?,
)
