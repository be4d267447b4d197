package ru.pelraro.ui.options

import android.app.Activity
import android.content.Context
import android.view.View
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.ui.fragments.adapter.OptionsAdapter

/**
 * The options menu of the mailbox (sections of settings and services). Subclasses add the
 * sections; a change of the mailbox context refreshes them. The settings presenter records
 * whether the settings were opened.
 */
abstract class OptionsView(
    protected val context: Context,
    protected val activity: Activity,
    protected val dataManager: DataManager
) {

    protected val settingsPresenter = SettingsPresenter()

    open fun onMailboxContextChanged(context: MailboxContext?) {}

    open fun addHeaderSection(header: View, optionsAdapter: OptionsAdapter) {}

    /**
     * Whether the settings were opened since the menu was created; analytics reads it.
     */
    class SettingsPresenter {

        var settingsState: Boolean = false
            private set

        fun onSettingsOpened() {
            settingsState = true
        }
    }
}
