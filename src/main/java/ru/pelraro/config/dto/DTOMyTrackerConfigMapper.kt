/*
 * Copies the three tracker flush and user id flags into MyTrackerConfig.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.MyTrackerConfig
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies the my_tracker section.
 */
internal class DTOMyTrackerConfigMapper : DTOMapper<DTOConfiguration.Config.MyTracker, MyTrackerConfig> {

    /**
     * All three are Booleans, so their argument order must match the constructor.
     */
    override fun map(from: DTOConfiguration.Config.MyTracker): MyTrackerConfig =
        MyTrackerConfig(from.isFlushOnBackgroundEnabled, from.isFlushOnAccountSwitchEnabled, from.isSetCustomUserIdsCallRemoved)
}
