/*
 * Copies the fast reply flags, bubble action and maximum edit lines into FastReplyConfig.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.FastReplyConfig
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies the fast reply section.
 */
internal class DTOFastReplyMapper : DTOMapper<DTOConfiguration.Config.FastReply, FastReplyConfig> {

    /**
     * maxEditLines passes through unchecked, so zero or negative values reach the config as they
     * are.
     */
    override fun map(from: DTOConfiguration.Config.FastReply): FastReplyConfig =
        FastReplyConfig(from.isEnabledInMail, from.isEnabledInThread, from.bubbleAction, from.isCleanBtnEnabled, from.maxEditLines)
}
