/*
 * Builds the notifications.hide call, adding the search query only when one is given, and reads
 * the reply as a BaseBoolInt unwrapped from its response envelope.
 */
package com.vk.superapp.api.generated.notifications

import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.vk.superapp.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto
import com.vk.superapp.api.generated.base.dto.BaseBoolInt

public class NotificationsService() {
    /**
     * The envelope type is built at run time from both classes, so Gson reads the inner response
     * as BaseBoolInt.
     */
    private fun readBaseBoolIntResponse(it: JsonReader): BaseBoolInt = (GsonHolder.gson.fromJson<RootResponseDto<BaseBoolInt>>(it,
        TypeToken.getParameterized(RootResponseDto::class.java, BaseBoolInt::class.java).type)).response

    /**
     * @param query - Поисковая строка
     */
    public fun notificationsHide(query: String? = null): ApiMethodCall<BaseBoolInt> {
        val apiCall = InternalApiMethodCall(method = "notifications.hide", parser = { readBaseBoolIntResponse(it) })

        // A null query leaves the query parameter out of the request entirely.
        query?.let { param -> apiCall.addParam(name = "query", value = param) }
        return apiCall
    }
}
