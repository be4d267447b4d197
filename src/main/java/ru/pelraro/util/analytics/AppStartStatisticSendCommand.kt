package ru.pelraro.util.analytics

import android.content.Context
import ru.pelraro.MailAppHost
import ru.pelraro.calleridentification.CallerIdentification
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector

/**
 * Sends the "AppStart" analytics event with the state of the caller identification and the
 * accounts of the types the configuration names (external_accounts_<name>).
 */
class AppStartStatisticSendCommand(
    private val context: Context,
    callerIdentification: CallerIdentification
) : Command<CallerIdentification, CommandStatus<*>>(callerIdentification) {

    override fun onExecute(selector: ExecutorSelector): CommandStatus<*> {
        (context.applicationContext as MailAppHost).analyticsLogger
            .logEvent("AppStart", mapOf("caller_identification" to params.toString()) + AccountManagerAnalyticsCollector(context).collect())
        return CommandStatus.OK<Any>()
    }
}
