package com.vk.superapp.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * Device permissions granted to a mini app.
 */
data class AppsGetDevicePermissionsResponse(
    @SerializedName("permissions")
    val permissions: List<String>,
)
