package ru.pelraro.ui.fragments.view.toolbar.massoperations

/**
 * Configures the mass operations toolbar of a mail list from the list's screen.
 */
interface MassOperationsToolBarConfigurator {

    /**
     * Gives the toolbar the title of the selection: how many of the list's letters are selected.
     */
    fun interface ExtraDataSupplier {
        fun getSelectedTitle(messagesCount: Int, selectedCount: Int): String
    }
}
