/*
 * Gson maps the JSON failed_ids integer array to failedIds.
 */
package com.vk.superapp.api.generated.statEvents.dto

import com.google.gson.annotations.SerializedName

data class StatEventsBaseResponse(
    @SerializedName("failed_ids")
    val failedIds: List<Int>
)
