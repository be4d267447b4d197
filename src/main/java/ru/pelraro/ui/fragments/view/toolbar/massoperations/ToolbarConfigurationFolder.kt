package ru.pelraro.ui.fragments.view.toolbar.massoperations

import ru.pelraro.data.entities.MailBoxFolder

/**
 * The mass operations toolbar of a folder's list.
 */
class ToolbarConfigurationFolder private constructor(val folder: MailBoxFolder) : ToolbarConfiguration() {

    companion object {
        @JvmStatic
        fun forFolder(folder: MailBoxFolder) = ToolbarConfigurationFolder(folder)
    }
}
