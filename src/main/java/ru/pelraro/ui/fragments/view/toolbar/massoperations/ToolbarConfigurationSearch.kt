package ru.pelraro.ui.fragments.view.toolbar.massoperations

import ru.pelraro.config.Configuration

/**
 * The mass operations toolbar of the search results; built from the edit mode and whether the
 * results hold unread letters.
 */
class ToolbarConfigurationSearch : ToolbarConfiguration() {

    fun withEditMode(editMode: Boolean): ToolbarConfigurationSearch = apply { setEditMode(editMode) }

    fun build(configuration: Configuration, unreadContent: Boolean): ToolbarConfiguration =
        setUnread(configuration, unreadContent)
}
