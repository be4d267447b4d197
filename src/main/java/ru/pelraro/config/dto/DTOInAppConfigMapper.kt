/*
 * Copies the in-app review flag, day intervals and app start threshold into InAppReviewConfig.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.InAppReviewConfig
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies the in_app_review section.
 */
internal class DTOInAppConfigMapper : DTOMapper<DTOConfiguration.Config.InAppReview, InAppReviewConfig> {

    /**
     * The three day values must stay in this positional order, because they share a type.
     */
    override fun map(from: DTOConfiguration.Config.InAppReview): InAppReviewConfig =
        InAppReviewConfig(from.isEnabled, from.daysFlowSuccess, from.daysRequestFailed, from.daysRequestSuccessFlowFailed, from.appStartsBeforeShowRate)
}
