/*
 * Decides whether smart sort is on by combining the configuration's flag with the user's stored
 * switch. Only the switch can be written, and from builds the instance.
 */
package ru.pelraro.ui.fragments.settings.smartsort

import android.content.Context
import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.FolderMatcher

class SmartSortManagerImpl(
    private val context: Context,
    private val folderMatcher: FolderMatcher,
    private val config: Configuration,
    private val smartSortLocalStorage: SmartSortLocalStorage
) : SmartSortManager {

    /**
     * Both must hold: config off with the switch on gives false, and so does config on with the
     * switch turned off.
     */
    override fun isSmartSortEnabled(): Boolean =
        config.isSmartSortEnabled && smartSortLocalStorage.isEnabled()

    override fun setSmartSortEnabled(enabled: Boolean) {
        smartSortLocalStorage.setEnabled(enabled)
    }

    companion object {

        @JvmStatic
        fun from(
            context: Context,
            folderMatcher: FolderMatcher,
            config: Configuration,
            smartSortLocalStorage: SmartSortLocalStorage
        ): SmartSortManager = SmartSortManagerImpl(context, folderMatcher, config, smartSortLocalStorage)
    }
}
