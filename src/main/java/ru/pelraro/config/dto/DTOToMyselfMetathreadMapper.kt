/*
 * Builds ToMyselfMetaThreadConfig from the metathreadToMyself part of the configuration.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.ToMyselfMetaThreadConfig
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies the metathread_to_myself section.
 */
internal class DTOToMyselfMetathreadMapper : DTOMapper<DTOConfiguration.Config, ToMyselfMetaThreadConfig> {

    /**
     * The settings flag, the subject length limit in symbols and the maximum subject lines are
     * copied unchanged.
     */
    override fun map(from: DTOConfiguration.Config): ToMyselfMetaThreadConfig =
        with(from.metathreadToMyself) { ToMyselfMetaThreadConfig(isEnabledInSettings, subjectLimitInSymbols, subjectsMaxLines) }
}
