/*
 * Forwards each user interaction with a set of new actions and contacts to MailAppAnalytics as a
 * single analytics call, holding no state beyond its constructor values. The three strings are
 * fixed per instance and sent with every action click and shown event, while the contact,
 * email-to-myself and dialog events send only fromApp or nothing.
 */
package ru.pelraro.ui.fragments.mailbox.newactions

import ru.pelraro.analytics.MailAppAnalytics

/**
 * Values are fixed for the instance's lifetime, so a changed source app, order or highlighted
 * action needs a new instance.
 */
internal class NewActionsAnalytics(
    private val analytics: MailAppAnalytics,
    private val fromApp: String,
    private val orderActions: String,
    private val highlightedAction: String
) {

    /**
     * Maps the five listed Actions constants to their click events, one call per invocation.
     */
    fun trackActionClicked(action: Actions) {
        when (action) {
            Actions.CREATE_EMAIL -> {
                analytics.onNewActionsCreateEmailClicked(fromApp, orderActions, highlightedAction)
            }
            Actions.DICTATE_EMAIL -> {
                analytics.onNewActionsDictateEmailClicked(fromApp, orderActions, highlightedAction)
            }
            Actions.CREATE_CALL -> {
                analytics.onNewActionsCreateCallClicked(fromApp, orderActions, highlightedAction)
            }
            Actions.CREATE_EVENT -> {
                analytics.onNewActionsCreateEventClicked(fromApp, orderActions, highlightedAction)
            }
            Actions.CREATE_TASK -> {
                analytics.onNewActionsCreateTaskClicked(fromApp, orderActions, highlightedAction)
            }
        }
    }

    /**
     * Mirrors trackActionClicked but sends shown events, so both branch sets should stay in step
     * when Actions changes.
     */
    fun trackActionShown(action: Actions) {
        when (action) {
            Actions.CREATE_EMAIL -> {
                analytics.onNewActionsCreateEmailShown(fromApp, orderActions, highlightedAction)
            }
            Actions.DICTATE_EMAIL -> {
                analytics.onNewActionsDictateEmailShown(fromApp, orderActions, highlightedAction)
            }
            Actions.CREATE_CALL -> {
                analytics.onNewActionsCreateCallShown(fromApp, orderActions, highlightedAction)
            }
            Actions.CREATE_EVENT -> {
                analytics.onNewActionsCreateEventShown(fromApp, orderActions, highlightedAction)
            }
            Actions.CREATE_TASK -> {
                analytics.onNewActionsCreateTaskShown(fromApp, orderActions, highlightedAction)
            }
        }
    }

    fun trackAllContactsClicked() {
        analytics.onNewActionsAllContactsClicked(fromApp)
    }

    /**
     * position is sent unchanged, ahead of fromApp, so its meaning is whatever the caller passes.
     */
    fun trackContactClicked(position: Int) {
        analytics.onNewActionsContactClicked(position, fromApp)
    }

    /**
     * Sends no context, unlike the other contact events.
     */
    fun trackContactsUpdated() {
        analytics.onNewActionsContactsUpdated()
    }

    fun trackEmailToMyselfClicked() {
        analytics.onNewActionsEmailToMyselfClicked(fromApp)
    }

    fun trackDialogShown() {
        analytics.onNewActionsDialogShown(fromApp)
    }
}
