package ru.pelraro.config.dto

import ru.pelraro.config.CloudConfig
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies the cloud section; the cloud info is requested once a cloud space sync period.
 */
internal class DTOCloudMapper : DTOMapper<DTOConfiguration.Config, CloudConfig> {

    override fun map(from: DTOConfiguration.Config): CloudConfig =
        with(from.cloud) { CloudConfig(isSaveFolderChooserEnabled, isStoriesEnabled, isOpeningPdfInCloudEnabled, from.cloudSpaceSyncPeriodInSeconds.toLong()) }
}
