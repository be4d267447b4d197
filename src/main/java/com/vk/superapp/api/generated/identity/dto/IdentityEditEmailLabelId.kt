/*
 * Maps the numeric email label ids 1 to 4 to constants; Gson uses the number as text, value as
 * Int.
 */
package com.vk.superapp.api.generated.identity.dto

import com.google.gson.annotations.SerializedName

/**
 * Label of an edited email.
 */
enum class IdentityEditEmailLabelId(val value: Int) {
    @SerializedName("1")
    MAIN(1),
    @SerializedName("2")
    HOME(2),
    @SerializedName("3")
    WORK(3),
    @SerializedName("4")
    OTHER(4);
}
