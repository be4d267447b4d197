/*
 * Turns a mailbox context into list params. A virtual folder id becomes search-based virtual
 * folder params, and any other id becomes FolderItemsParams for that folder and login.
 * Configuration and feature flags are read once at construction, so params made later still use
 * those first values.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature

internal class ItemsListParamsFactory(configuration: Configuration, dataManager: DataManager) {

    private val animatedEmptyStatesEnabled = configuration.getEmptyStateConfig().isAnimationEnabled()
    /**
     * Holds the PULSE_ON_EMPTY_STATE feature flag, which is passed on as
     * isPulseOnEmptyStateEnabled.
     */
    private val isMetaThreadFeatureEnabled = isMailFeatureEnabled(dataManager)

    private fun isMailFeatureEnabled(dataManager: DataManager): Boolean {
        val app = dataManager.application
        return dataManager.isFeatureEnabled(MailFeature.PULSE_ON_EMPTY_STATE, app)
    }

    fun createParams(mailboxContextInfo: MailboxContextInfo): ItemsListParams<*> {
        val folderId = mailboxContextInfo.folderId
        // Virtual ids are checked first; they get a search with local results instead of a plain
        // folder load.
        if (ContextualMailBoxFolder.isVirtual(folderId)) {
            val search = MailboxSearch.createSearchForVirtualFolder(folderId)
            return VirtualFolderItemsParams(
                search, animatedEmptyStatesEnabled, withLocalResult = true
            )
        }
        return FolderItemsParams(
            container = folderId,
            account = mailboxContextInfo.login,
            useAnimatedEmptyStates = animatedEmptyStatesEnabled,
            isMetaThreadAllowed = true,
            isPulseOnEmptyStateEnabled = isMetaThreadFeatureEnabled
        )
    }
}
