package ru.pelraro.logic.bonus

import android.content.Context
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Fetches the bonuses of the account into the bonus manager. The mail API here has no bonus
 * method, so the account keeps the bonuses it has (none at first).
 */
@LogConfig(logTag = "BonusFetchingCommandGroup")
class BonusFetchingCommandGroup(
    private val context: Context,
    mailboxContext: MailboxContext,
    private val forceReload: Boolean
) : Command<MailboxContext, CommandStatus<*>>(mailboxContext) {

    override fun onExecute(selector: ExecutorSelector): CommandStatus<*> {
        val login = params.profile?.login ?: return CommandStatus.ERROR<Any>()
        val manager = BonusManager.getInstance(context)
        manager.saveBonuses(login, manager.getBonuses(login))
        log.d("Bonuses of $login: ${manager.getBonuses(login).size}")
        return CommandStatus.OK<Any>()
    }

    companion object {
        private val log = Log.getLog(BonusFetchingCommandGroup::class.java)
    }
}
