package ru.pelraro.ui.fragments.view.toolbar.massoperations

import ru.pelraro.logic.pushfilters.PushFilter

/**
 * Configures the mass operations toolbar of a mail list from the list's screen.
 */
interface MassOperationsToolBarConfigurator {

    /**
     * Gives the toolbar the title of the selection (how many of the list's letters are selected)
     * and the push filter of the list's folder, whose state its mute button shows.
     */
    fun interface ExtraDataSupplier {
        fun getSelectedTitle(messagesCount: Int, selectedCount: Int): String

        /**
         * The push filter of the list's folder; null for none.
         */
        fun getPushFilter(): PushFilter? = null

        /**
         * The push filter of the list's folder is to be loaded again: it was muted or unmuted, or
         * the toolbar has none yet.
         */
        fun onPushFilterUpdated() {}
    }
}
