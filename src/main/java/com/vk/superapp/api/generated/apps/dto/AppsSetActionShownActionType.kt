/*
 * Lists the actions whose prompt can be reported shown; value and Gson serialized name hold the
 * same string.
 */
package com.vk.superapp.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * Action whose prompt was shown.
 */
enum class AppsSetActionShownActionType(val value: String) {
    @SerializedName("recommend")
    RECOMMEND("recommend"),
    @SerializedName("add_to_home_screen")
    ADD_TO_HOME_SCREEN("add_to_home_screen");
}
