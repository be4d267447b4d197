/*
 * Gson fills these two properties from the JSON keys button and hint_id; either one stays null
 * when its key is missing.
 */
package com.vk.superapp.api.generated.microlandings.dto

import com.google.gson.annotations.SerializedName
import com.vk.superapp.api.generated.base.dto.BaseLinkButton

public data class MicrolandingsPageAdminButton(
    @SerializedName("button")
    public val button: BaseLinkButton? = null,
    @SerializedName("hint_id")
    public val hintId: String? = null,
)
