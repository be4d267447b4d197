/*
 * Syncs one account's mail-check flag and theme from the server into the local database. init
 * queues a GolangUserShortCommand for the account. When it returns OK, onExecuteCommand queues two
 * database updates built from its user data. The update commands are only added after the server
 * call succeeds.
 */
package ru.pelraro.logic.cmd

import android.content.Context
import org.json.JSONException
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.data.cmd.database.UpdateMailCheckProfileCommand
import ru.pelraro.data.cmd.database.UpdateMailboxThemeCmd
import ru.pelraro.data.cmd.server.GolangUserShortCommand
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.network.NetworkCommand
import ru.pelraro.serverapi.DependentStatusCmd
import ru.pelraro.serverapi.ServerCommandEmailParams

class GolangMailCheckSettingsSyncCmd internal constructor(context: Context?,
                                                          params: MailboxContext?) : DependentStatusCmd(context, GolangUserShortCommand::class.java, MailboxContextUtil.getAccountLogin(params), MailboxContextUtil.getFolderState(params)) {

    init {
        // login, context, contextForCommand and requestFolderState come from DependentStatusCmd,
        // which receives the account login and folder state taken from params.
        val accountInfo = AccountInfo(login, CommonDataManager.getInstance(context))
        val userCmd = GolangUserShortCommand(contextForCommand, ServerCommandEmailParams(accountInfo, requestFolderState))
        addCommand(userCmd)
    }

    @Throws(JSONException::class)
    override fun <T> onExecuteCommand(cmd: Command<*, T>?, selector: ExecutorSelector): T {
        val echo = super.onExecuteCommand(cmd, selector)
        // The echoed status of the server command is checked directly. A failed or non-OK fetch
        // leaves the local settings unchanged.
        if (cmd is GolangUserShortCommand && NetworkCommand.statusOK(echo)) {
            val userData = (echo as CommandStatus.OK<*>).data as GolangUserShortCommand.UserData
            addCommand(UpdateMailCheckProfileCommand(context, login, userData.isMailCheckEnabled))
            // The theme is force-unwrapped, so a null theme in the server data throws here.
            addCommand(UpdateMailboxThemeCmd(context, login, userData.theme!!))
        }
        return echo
    }
}
