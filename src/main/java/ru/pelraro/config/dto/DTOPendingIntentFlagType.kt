/*
 * Turns a configured flag-type string into a PendingIntentType that keeps the string together with
 * the PendingIntent flag bits it selects.
 */
package ru.pelraro.config.dto

import android.app.PendingIntent
import ru.pelraro.config.Configuration.PendingIntentFlagType
import ru.pelraro.config.Configuration.PendingIntentType

/**
 * The configured type gives the PendingIntent flags it stands for; an unknown type gives none.
 */
internal class DTOPendingIntentFlagType : DTOMapper<String, PendingIntentType> {

    /**
     * PendingIntentFlagType.from runs inside runCatching, so a string it throws on counts as no
     * match and yields flags 0.
     */
    override fun map(from: String): PendingIntentType =
        PendingIntentType(from, when (runCatching { PendingIntentFlagType.from(from) }.getOrNull()) {
            PendingIntentFlagType.IMMUTABLE -> PendingIntent.FLAG_IMMUTABLE
            PendingIntentFlagType.UPDATE_CURRENT -> PendingIntent.FLAG_UPDATE_CURRENT
            // Both bits are OR-ed into one int.
            PendingIntentFlagType.UPDATE_CURRENT_OR_IMMUTABLE -> PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            else -> 0
        })
}
