/*
 * Converts each deeplink smart reply into the domain type, together with its sender condition
 * built from the regexp and domain fields.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.DeeplinkSmartReply
import ru.pelraro.config.Configuration.DeeplinkSmartReplyCondition
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies each deeplink reply with its sender condition.
 */
internal class DTODeeplinkSmartReplyMapper : DTOMapper<List<DTOConfiguration.Config.DeeplinkSmartReply>, List<DeeplinkSmartReply>> {

    /**
     * fromRegexp is passed as text and not compiled here, so an invalid expression is not detected
     * during mapping.
     */
    override fun map(from: List<DTOConfiguration.Config.DeeplinkSmartReply>): List<DeeplinkSmartReply> =
        from.map { DeeplinkSmartReply(it.type, it.name, it.brandName, it.deeplink, DeeplinkSmartReplyCondition(it.condition.fromRegexp, it.condition.fromDomain)) }
}
