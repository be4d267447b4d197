package ru.pelraro.ui.portal

/**
 * The portal host builds the mail toolbar again on request.
 */
interface ToolbarUpdater {

    fun resetToolbar()

    /** Same as resetToolbar. */
    fun updateToolbar() = resetToolbar()
}
