/*
 * Builds request objects for stats.trackEvents and stats.trackVisitor. Each call is paired with a
 * companion parser that unwraps the envelope's response field into BaseOkResponse. Optional
 * arguments are added only when non-null. StatsTrackVisitorRestrictions publishes the app_id lower
 * bound that statsTrackVisitor passes along.
 */
package com.vk.superapp.api.generated.stats

import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.vk.superapp.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto
import com.vk.superapp.api.generated.base.dto.BaseOkResponse

/**
 * Service for stats methods
 */
class StatsService {
    /**
     * Unlike the statEvents methods, events arrive already as a string and are passed through
     * without Gson serialization. device_id is sent only when deviceId is given.
     */
    fun statsTrackEvents(events: String, deviceId: String? = null): ApiMethodCall<BaseOkResponse> {
        val call = InternalApiMethodCall<BaseOkResponse>("stats.trackEvents", { reader -> parseStatsTrackEventsResponse(reader) })
        call.addParam("events", events)
        deviceId?.let { call.addParam("device_id", it) }
        return call
    }

    /**
     * When appId is null, no app_id parameter is added at all.
     */
    fun statsTrackVisitor(appId: Int? = null): ApiMethodCall<BaseOkResponse> {
        val call = InternalApiMethodCall<BaseOkResponse>("stats.trackVisitor", { reader -> parseStatsTrackVisitorResponse(reader) })
        // lower bound matches StatsTrackVisitorRestrictions.APP_ID_MIN
        appId?.let { call.addParam("app_id", it, 0) }
        return call
    }

    /**
     * The minimum is public, so callers can check appId against it before building the call.
     */
    object StatsTrackVisitorRestrictions {
        const val APP_ID_MIN: Long = 0
    }

    private companion object {
        /**
         * Same envelope unwrapping as in StatEventsService, parameterized with BaseOkResponse.
         */
        private fun parseStatsTrackEventsResponse(reader: JsonReader): BaseOkResponse = GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponse>>(reader, TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponse::class.java).type).response

        private fun parseStatsTrackVisitorResponse(reader: JsonReader): BaseOkResponse = GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponse>>(reader, TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponse::class.java).type).response
    }
}
