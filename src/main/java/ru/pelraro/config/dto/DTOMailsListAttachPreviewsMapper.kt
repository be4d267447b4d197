/*
 * Builds the attach-previews setting of the mail list from the top-level DTO config, turning the
 * folder mode string into an enum and the custom folder list into a set.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.MailsListAttachPreviewsConfig
import ru.pelraro.config.Configuration.MailsListAttachPreviewsConfig.EnabledFoldersState
import ru.pelraro.mailapp.DTOConfiguration

internal class DTOMailsListAttachPreviewsMapper :
    DTOMapper<DTOConfiguration.Config, MailsListAttachPreviewsConfig> {

    /**
     * Exact, case-sensitive match, so "All" or any other unknown value yields NONE.
     */
    private fun parseEnabledFoldersState(state: String): EnabledFoldersState {
        return when (state) {
            "custom_folders" -> EnabledFoldersState.CUSTOM_FOLDERS
            "all" -> EnabledFoldersState.ALL
            else -> EnabledFoldersState.NONE
        }
    }

    override fun map(from: DTOConfiguration.Config): MailsListAttachPreviewsConfig {
        // Duplicate folder names collapse in the set.
        return with(from.mailsListAttachesPreview) {
            MailsListAttachPreviewsConfig(
                parseEnabledFoldersState(enabledInFolder),
                attachPreviewsCustomFolders.toSet()
            )
        }
    }
}
