/*
 * Builds the money.getAuthData call, which takes no parameters, and pairs it with a parser that
 * unwraps the auth data from the response envelope.
 */
package com.vk.superapp.api.generated.money

import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.vk.superapp.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto
import com.vk.superapp.api.generated.money.dto.MoneyGetAuthDataResponse

public class MoneyService() {
    /**
     * Gson needs the parameterized RootResponseDto type so that the nested response is read as
     * MoneyGetAuthDataResponse rather than a generic map; only that inner response is returned.
     */
    private fun readAuthDataResponse(it: JsonReader): MoneyGetAuthDataResponse =
            (GsonHolder.gson.fromJson<RootResponseDto<MoneyGetAuthDataResponse>>(
        it,
        TypeToken.getParameterized(RootResponseDto::class.java,
        MoneyGetAuthDataResponse::class.java).type)).response

    /**
     * Получение данных для авторизации
     */
    public fun moneyGetAuthData(): ApiMethodCall<MoneyGetAuthDataResponse> = InternalApiMethodCall(method="money.getAuthData",
                parser={readAuthDataResponse(it)})
}
