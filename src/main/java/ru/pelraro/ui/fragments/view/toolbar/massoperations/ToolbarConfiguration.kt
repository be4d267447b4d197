package ru.pelraro.ui.fragments.view.toolbar.massoperations

import ru.pelraro.config.Configuration

/**
 * The state the mass operations toolbar shows its actions for: edit mode on or not, unread
 * letters in the list (then "mark all read" is offered), and letters still on the server only.
 */
abstract class ToolbarConfiguration {

    var isEditMode = false
        private set
    var hasUnread = false
        private set
    var isMessagesFromServerNotLoaded = false
        private set
    var configuration: Configuration? = null
        private set

    fun setEditMode(editMode: Boolean): ToolbarConfiguration = apply { isEditMode = editMode }

    /**
     * The app configuration comes along, for the toolbar to read which actions it offers.
     */
    fun setUnread(configuration: Configuration, hasUnread: Boolean): ToolbarConfiguration = apply {
        this.configuration = configuration
        this.hasUnread = hasUnread
    }

    fun setMessagesFromServerNotLoaded(notLoaded: Boolean): ToolbarConfiguration = apply {
        isMessagesFromServerNotLoaded = notLoaded
    }
}
