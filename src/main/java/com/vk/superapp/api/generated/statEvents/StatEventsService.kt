/*
 * Builds request objects for six statEvents API methods without executing them. Each public method
 * creates an InternalApiMethodCall from a method name and a parser lambda, and puts the event list
 * into the "events" parameter as one JSON string made by the shared Gson instance. The three
 * variants without "Anonymously" in their names also take an optional sig. The matching companion
 * parser later reads the root envelope and returns only its response field as
 * StatEventsBaseResponse.
 */
package com.vk.superapp.api.generated.statEvents

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.vk.superapp.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto
import com.vk.superapp.api.generated.statEvents.dto.StatEventsBaseResponse

/**
 * Service for statEvents methods
 */
class StatEventsService {
    /**
     * The whole list becomes a single JSON array string, so an empty list is sent as "[]". A null
     * sig leaves the parameter out rather than sending an empty value.
     */
    fun statEventsAdd(events: List<JsonObject>, sig: String? = null): ApiMethodCall<StatEventsBaseResponse> {
        val call = InternalApiMethodCall<StatEventsBaseResponse>("statEvents.add", { reader -> parseStatEventsAddResponse(reader) })
        call.addParam("events", GsonHolder.gson.toJson(events))
        sig?.let { call.addParam("sig", it) }
        return call
    }

    /**
     * Same request shape as statEventsAdd, but this method has no sig argument, so the call only
     * ever carries events.
     */
    fun statEventsAddAnonymously(events: List<JsonObject>): ApiMethodCall<StatEventsBaseResponse> {
        val call = InternalApiMethodCall<StatEventsBaseResponse>("statEvents.addAnonymously", { reader -> parseStatEventsAddAnonymouslyResponse(reader) })
        call.addParam("events", GsonHolder.gson.toJson(events))
        return call
    }

    /**
     * Mirrors statEventsAdd under the addSAKMobile method name, with the same optional sig
     * handling.
     */
    fun statEventsAddSAKMobile(events: List<JsonObject>, sig: String? = null): ApiMethodCall<StatEventsBaseResponse> {
        val call = InternalApiMethodCall<StatEventsBaseResponse>("statEvents.addSAKMobile", { reader -> parseStatEventsAddSAKMobileResponse(reader) })
        call.addParam("events", GsonHolder.gson.toJson(events))
        sig?.let { call.addParam("sig", it) }
        return call
    }

    /**
     * Sends events only, like statEventsAddAnonymously, under the mobile method name.
     */
    fun statEventsAddSAKMobileAnonymously(events: List<JsonObject>): ApiMethodCall<StatEventsBaseResponse> {
        val call = InternalApiMethodCall<StatEventsBaseResponse>("statEvents.addSAKMobileAnonymously", { reader -> parseStatEventsAddSAKMobileAnonymouslyResponse(reader) })
        call.addParam("events", GsonHolder.gson.toJson(events))
        return call
    }

    /**
     * Mirrors statEventsAdd under the addSAKWeb method name; sig is added only when non-null.
     */
    fun statEventsAddSAKWeb(events: List<JsonObject>, sig: String? = null): ApiMethodCall<StatEventsBaseResponse> {
        val call = InternalApiMethodCall<StatEventsBaseResponse>("statEvents.addSAKWeb", { reader -> parseStatEventsAddSAKWebResponse(reader) })
        call.addParam("events", GsonHolder.gson.toJson(events))
        sig?.let { call.addParam("sig", it) }
        return call
    }

    /**
     * Sends events only, with no sig argument, under the web method name.
     */
    fun statEventsAddSAKWebAnonymously(events: List<JsonObject>): ApiMethodCall<StatEventsBaseResponse> {
        val call = InternalApiMethodCall<StatEventsBaseResponse>("statEvents.addSAKWebAnonymously", { reader -> parseStatEventsAddSAKWebAnonymouslyResponse(reader) })
        call.addParam("events", GsonHolder.gson.toJson(events))
        return call
    }

    /**
     * The parsers sit in the companion, so the lambdas that call them reference no
     * StatEventsService instance.
     */
    private companion object {
        /**
         * Builds the RootResponseDto<StatEventsBaseResponse> type with TypeToken.getParameterized
         * because generic arguments are erased at runtime. Gson then reads the whole envelope and
         * returns its response field; the five parsers below repeat this exactly.
         */
        private fun parseStatEventsAddResponse(reader: JsonReader): StatEventsBaseResponse = GsonHolder.gson.fromJson<RootResponseDto<StatEventsBaseResponse>>(reader, TypeToken.getParameterized(RootResponseDto::class.java, StatEventsBaseResponse::class.java).type).response

        private fun parseStatEventsAddAnonymouslyResponse(reader: JsonReader): StatEventsBaseResponse = GsonHolder.gson.fromJson<RootResponseDto<StatEventsBaseResponse>>(reader, TypeToken.getParameterized(RootResponseDto::class.java, StatEventsBaseResponse::class.java).type).response

        private fun parseStatEventsAddSAKMobileResponse(reader: JsonReader): StatEventsBaseResponse = GsonHolder.gson.fromJson<RootResponseDto<StatEventsBaseResponse>>(reader, TypeToken.getParameterized(RootResponseDto::class.java, StatEventsBaseResponse::class.java).type).response

        private fun parseStatEventsAddSAKMobileAnonymouslyResponse(reader: JsonReader): StatEventsBaseResponse = GsonHolder.gson.fromJson<RootResponseDto<StatEventsBaseResponse>>(reader, TypeToken.getParameterized(RootResponseDto::class.java, StatEventsBaseResponse::class.java).type).response

        private fun parseStatEventsAddSAKWebResponse(reader: JsonReader): StatEventsBaseResponse = GsonHolder.gson.fromJson<RootResponseDto<StatEventsBaseResponse>>(reader, TypeToken.getParameterized(RootResponseDto::class.java, StatEventsBaseResponse::class.java).type).response

        private fun parseStatEventsAddSAKWebAnonymouslyResponse(reader: JsonReader): StatEventsBaseResponse = GsonHolder.gson.fromJson<RootResponseDto<StatEventsBaseResponse>>(reader, TypeToken.getParameterized(RootResponseDto::class.java, StatEventsBaseResponse::class.java).type).response
    }
}
