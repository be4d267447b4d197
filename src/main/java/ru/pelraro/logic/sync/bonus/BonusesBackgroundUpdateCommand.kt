/*
 * Refreshes saved bonuses in the background, one stored mailbox profile at a time, running a
 * bonus-fetching command group for each profile that already has saved bonuses. Profiles without
 * saved bonuses are skipped. The first refresh that yields null ends the run with ERROR, so later
 * profiles are not refreshed and the bonus manager is not told the update finished. Only a loop
 * that completes notifies the manager and returns OK.
 */
package ru.pelraro.logic.sync.bonus

import android.accounts.Account
import android.content.Context
import ru.pelraro.data.cmd.database.SerialCommand
import ru.pelraro.logic.bonus.BonusFetchingCommandGroup
import ru.pelraro.logic.bonus.BonusManager
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "BonusesBackgroundUpdateCommand", logLevel = Level.D)
class BonusesBackgroundUpdateCommand(private val context: Context) : Command<String?, CommandStatus<*>?>(null) {
    override fun onExecute(selector: ExecutorSelector?): CommandStatus<*>? {
        val allProfiles = CommonDataManager.getInstance(context).getAllProfiles()
        val bonusManager = BonusManager.getInstance(context)
        log.d("Start syncing bonuses for " + allProfiles.size + " accounts!")
        for (mailboxProfile in allProfiles) {
            if (bonusManager.hasSavedBonuses(context, mailboxProfile.login)) {
                log.d("Account " + mailboxProfile.login + " has saved bonuses so refreshing is starting!")
                // Each login is wrapped in a platform Account to build its mailbox context. The
                // group's result is awaited here before the next profile starts, so accounts are
                // refreshed one after another.
                val refreshingResult = SerialCommand.of(BonusFetchingCommandGroup(
                        context, BaseMailboxContext.from(Account(mailboxProfile.login, "com.my.mail"), context), false)
                ).execute(selector).getOrThrow()
                if (refreshingResult != null) {
                    log.d("Refreshing OK!")
                } else {
                    log.d("Refreshing failed (result is null!")
                    // Returning here skips onBackgroundUpdateFinished below.
                    return CommandStatus.ERROR<Any>()
                }
            } else {
                log.d("Account " + mailboxProfile.login + " has not saved bonuses")
            }
        }
        bonusManager.onBackgroundUpdateFinished()
        log.d("Updating has finished!")
        return CommandStatus.OK<Any>()
    }

    /**
     * The command itself runs on the selector's command-group executor.
     */
    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor {
        return selector.commandGroupExecutor
    }

    companion object {
        private val log = Log.getLog(BonusesBackgroundUpdateCommand::class.java)
    }
}
