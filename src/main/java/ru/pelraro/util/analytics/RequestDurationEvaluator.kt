package ru.pelraro.util.analytics

import ru.pelraro.analytics.LogEvaluator

/**
 * Puts a request duration into a bucket for the analytics: "0-99" up to 100 ms, then by
 * hundreds up to a second ("500-599"), by seconds up to 10 s ("3000-3999"), and "10000+".
 */
class RequestDurationEvaluator : LogEvaluator<Long> {

    override fun evaluate(value: Long): String = when {
        value < 1000 -> bucket(value, 100)
        value < 10000 -> bucket(value, 1000)
        else -> "10000+"
    }

    private fun bucket(value: Long, size: Long): String {
        val start = value / size * size
        return "$start-${start + size - 1}"
    }

    override fun abort(): Boolean = false
}
