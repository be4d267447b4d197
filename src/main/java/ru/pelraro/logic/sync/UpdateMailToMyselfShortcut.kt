package ru.pelraro.logic.sync

import android.content.Context
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.ShortcutUpdater
import ru.pelraro.utils.Locator

/**
 * Updates the app shortcuts (among them "mail to myself") for the current account.
 */
class UpdateMailToMyselfShortcut(private val context: Context) : Command<Void?, CommandStatus<*>>(null) {

    override fun onExecute(selector: ExecutorSelector): CommandStatus<*> {
        Locator.from(context).locate(ShortcutUpdater::class.java).update()
        return CommandStatus.OK<Any>()
    }
}
