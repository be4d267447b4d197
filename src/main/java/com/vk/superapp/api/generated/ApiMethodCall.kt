package com.vk.superapp.api.generated

import com.google.gson.stream.JsonReader

/**
 * A call of one API method: its name, its parameters and the parser of its answer.
 */
interface ApiMethodCall<T> {
    val method: String

    val params: Map<String, String>

    fun parseResponse(reader: JsonReader): T

    /** Runs the call against the API host of the SDK's configuration and answers the parsed payload. */
    fun execute(): T
}
