/*
 * Lists the scope owner kinds; value and Gson serialized name hold the same string.
 */
package com.vk.superapp.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * Owner kind of the scopes.
 */
enum class AppsGetScopesType(val value: String) {
    @SerializedName("user")
    USER("user"),
    @SerializedName("group")
    GROUP("group");
}
