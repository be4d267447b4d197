package com.vk.superapp.api.generated.money.dto

import com.google.gson.annotations.SerializedName

/**
 * Данные для авторизации
 *
 * @param authData - Данные для авторизации
 * @param authSign - Подпись
 */
public data class MoneyGetAuthDataResponse(
    @SerializedName("auth_data")
    public val authData: String,
    @SerializedName("auth_sign")
    public val authSign: String,
)
