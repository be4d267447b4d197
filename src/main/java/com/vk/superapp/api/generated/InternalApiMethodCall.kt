package com.vk.superapp.api.generated

import com.google.gson.stream.JsonReader
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.core.SuperappApiCore
import java.io.StringReader

/**
 * The calls the generated services build. Parameters are checked against the bounds the services
 * give (an out-of-range value throws IllegalArgumentException) and kept as strings; [execute] sends
 * them over HTTP with the SDK's API manager and reads the answer with [parser].
 */
open class InternalApiMethodCall<T>(
    override val method: String,
    private val parser: (JsonReader) -> T,
) : ApiMethodCall<T> {

    override val params: MutableMap<String, String> = LinkedHashMap()

    override fun parseResponse(reader: JsonReader): T = parser(reader)

    override fun execute(): T = SuperappApiCore.apiManager.execute(method, params) { parseResponse(JsonReader(StringReader(it))) }

    fun addParam(name: String, value: String?, minLength: Int = 0, maxLength: Int = Int.MAX_VALUE) {
        if (value == null) return
        require(value.length in minLength..maxLength) { "Param $name not in $minLength..$maxLength" }
        params[name] = value
    }

    fun addParam(name: String, value: Int, minValue: Int = Int.MIN_VALUE, maxValue: Int = Int.MAX_VALUE) {
        require(value in minValue..maxValue) { "Param $name not in $minValue..$maxValue" }
        params[name] = value.toString()
    }

    fun addParam(name: String, value: Long, minValue: Long = Long.MIN_VALUE, maxValue: Long = Long.MAX_VALUE) {
        require(value in minValue..maxValue) { "Param $name not in $minValue..$maxValue" }
        params[name] = value.toString()
    }

    fun addParam(name: String, value: UserId?, minValue: Long = Long.MIN_VALUE, maxValue: Long = Long.MAX_VALUE) {
        if (value == null) return
        addParam(name, value.value, minValue, maxValue)
    }

    fun addParam(name: String, value: Float) {
        params[name] = value.toString()
    }

    fun addParam(name: String, value: Double) {
        params[name] = value.toString()
    }

    /** Booleans go as 1 and 0. */
    fun addParam(name: String, value: Boolean) {
        params[name] = if (value) "1" else "0"
    }

    /** Lists go as one comma-separated value. */
    fun addParam(name: String, value: List<*>) {
        params[name] = value.joinToString(",")
    }
}
