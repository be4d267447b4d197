/*
 * Builds request objects for three superApp API methods and gives each one a parser for its reply.
 * Each public method creates an InternalApiMethodCall with the method name and a lambda. The call
 * later passes that lambda a JsonReader. A private parser then reads it through Gson into a
 * RootResponseDto that wraps the typed reply, and returns the inner response field. Only the badge
 * call adds a parameter, which is set on the call before it is returned.
 */
package com.vk.superapp.api.generated.superApp

import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.vk.superapp.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto
import com.vk.superapp.api.generated.superApp.dto.SuperAppGetAnimationsResponse
import com.vk.superapp.api.generated.superApp.dto.SuperAppGetBirthdayResponse
import com.vk.superapp.api.generated.superApp.dto.SuperAppMarkBadgeAsClickedResponse

class SuperAppService {

    private fun parseAnimationsResponse(reader: JsonReader): SuperAppGetAnimationsResponse {
        // TypeToken.getParameterized builds the full generic type, because
        // RootResponseDto::class.java alone carries no type argument and Gson could not tell which
        // class the inner response is.
        val root = GsonHolder.gson.fromJson<RootResponseDto<SuperAppGetAnimationsResponse>>(
            reader, TypeToken.getParameterized(
                RootResponseDto::class.java,
                SuperAppGetAnimationsResponse::class.java
            ).type
        )
        // The cast unwraps the response field and throws if that field is null or has another
        // type.
        return root.response as SuperAppGetAnimationsResponse
    }
    private fun parseBirthdayResponse(reader: JsonReader): SuperAppGetBirthdayResponse {
        val root = GsonHolder.gson.fromJson<RootResponseDto<SuperAppGetBirthdayResponse>>(
            reader, TypeToken.getParameterized(
                RootResponseDto::class.java,
                SuperAppGetBirthdayResponse::class.java
            ).type
        )
        return root.response as SuperAppGetBirthdayResponse
    }
    private fun parseMarkBadgeAsClickedResponse(reader: JsonReader): SuperAppMarkBadgeAsClickedResponse {
        val root = GsonHolder.gson.fromJson<RootResponseDto<SuperAppMarkBadgeAsClickedResponse>>(
            reader, TypeToken.getParameterized(
                RootResponseDto::class.java,
                SuperAppMarkBadgeAsClickedResponse::class.java
            ).type
        )
        return root.response as SuperAppMarkBadgeAsClickedResponse
    }

    fun superAppGetAnimations(): ApiMethodCall<SuperAppGetAnimationsResponse> {
        return InternalApiMethodCall<SuperAppGetAnimationsResponse>(
            "superApp.getAnimations",
            { reader -> parseAnimationsResponse(reader) }
        )
    }

    fun superAppGetBirthday(): ApiMethodCall<SuperAppGetBirthdayResponse> {
        return InternalApiMethodCall<SuperAppGetBirthdayResponse>(
            "superApp.getBirthday",
            { reader -> parseBirthdayResponse(reader) }
        )
    }

    fun superAppMarkBadgeAsClicked(uid: String): ApiMethodCall<SuperAppMarkBadgeAsClickedResponse> {
        val _call = InternalApiMethodCall<SuperAppMarkBadgeAsClickedResponse>(
            "superApp.markBadgeAsClicked",
            { reader -> parseMarkBadgeAsClickedResponse(reader) }
        )
        // The uid is attached as a request parameter named uid before the call object is handed
        // back.
        _call.addParam("uid", uid)
        return _call
    }
}
