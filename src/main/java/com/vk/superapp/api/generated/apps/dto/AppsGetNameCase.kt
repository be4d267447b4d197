/*
 * Lists the grammatical cases for names; each constant carries its short API code both as value
 * and as Gson name.
 */
package com.vk.superapp.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * Grammatical case of the names in the answer.
 */
enum class AppsGetNameCase(val value: String) {
    @SerializedName("nom")
    NOMINATIVE("nom"),
    @SerializedName("gen")
    GENITIVE("gen"),
    @SerializedName("dat")
    DATIVE("dat"),
    @SerializedName("acc")
    ACCUSATIVE("acc"),
    @SerializedName("ins")
    INSTRUMENTAL("ins"),
    /**
     * PREPOSITIONAL is sent and read as "abl".
     */
    @SerializedName("abl")
    PREPOSITIONAL("abl");
}
