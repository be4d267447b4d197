/*
 * Runs, for each account, a database lookup of senders whose mail was deleted since a configured
 * cutoff, with a configured delete-amount threshold. Any KarmaState that comes back is stored in
 * karmaStates under that account's login, and the observers deliver it on the main thread.
 * whitelistSender and unsubscribeKarma act only on the entry for the current authToken, so they do
 * nothing until a lookup for that login has stored a state. Each of them removes the entry once it
 * has acted.
 */
package ru.pelraro.logic.karma

import android.content.Context
import java.util.concurrent.TimeUnit
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.arbiter.SuccessObserver
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.karma.FindMostIrritatingSenderCommand
import ru.pelraro.data.cmd.database.karma.WhitelistSenderCommand
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.sync.KarmaParams
import ru.pelraro.logic.content.sync.SyncActionType
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.utils.Locator
import ru.pelraro.utils.TimeUtils

class KarmaManager(private val context: Context) {

    /**
     * Keys are account logins. An entry exists only after a lookup returns a KarmaState, and it is
     * dropped after a whitelist or unsubscribe for that login.
     */
    val karmaStates: MutableMap<String, KarmaState> = mutableMapOf()

    private val arbiter by lazy { Locator.from(context).locate(RequestArbiter::class.java) }
    private val manager by lazy { CommonDataManager.getInstance(context) }

    fun findMostIrritatingSenders() {
        val configurationRepository = ConfigurationRepository.getInstance(context)
        val karmaSettings = configurationRepository.getConfiguration().getSenderKarmaSettings()

        // The cutoff is now minus the configured number of days. For example, timePeriodInDays =
        // 30 subtracts 2,592,000,000 ms from currentTimeMillis.
        val timestamp = TimeUtils.Time.getInstance(context).currentTimeMillis - TimeUnit.DAYS.toMillis(karmaSettings.timePeriodInDays.toLong())

        // One command runs per account, and each observer writes only its own login's entry, so
        // results can arrive in any order.
        manager.accounts.forEach {
            FindMostIrritatingSenderCommand(context, FindMostIrritatingSenderCommand.Params(it.login, timestamp, karmaSettings.recognizableDeleteAmount))
                .execute(arbiter)
                .observe(Schedulers.mainThread(), BadKarmaLoadObserver(it.login))
        }
    }

    private inner class BadKarmaLoadObserver(private val account: String) : SuccessObserver<AsyncDbHandler.CommonResponse<DeleteActionEntity, String>>() {
        override fun onDone(value: AsyncDbHandler.CommonResponse<DeleteActionEntity, String>?) {
            // A null response, or a value that is not a KarmaState, returns early and leaves any
            // earlier entry for this account as it was. Otherwise the new state replaces the
            // earlier one.
            karmaStates.put(account, value?.value as? KarmaState ?: return)
        }
    }

    fun whitelistSender() {
        // The auth token is the key for karmaStates, so it must match the login used when the
        // lookup stored the state.
        val login: String = manager.authToken ?: return
        val karmaState: KarmaState = karmaStates[login] ?: return

        WhitelistSenderCommand(context, login, karmaState.sender)
            .execute(arbiter)
            .observe(Schedulers.mainThread(), object : SuccessObserver<AsyncDbHandler.CommonResponse<KarmaWhitelist, String>>() {
                override fun onDone(value: AsyncDbHandler.CommonResponse<KarmaWhitelist, String>?) {
                    // The entry is removed only when the observer's onDone runs. Until then, the
                    // state stays available for another call.
                    karmaStates.remove(login)
                }
            })
    }

    fun unsubscribeKarma() {
        val login = manager.authToken ?: return
        val karmaState = karmaStates[login] ?: return
        SyncActionType.KARMA_UNSUBSCRIBE.addActionsFactory.create(context, manager.mailboxContext, KarmaParams(karmaState.sender, karmaState.lastDeletedMailId)).execute(arbiter)
        // The sender is kept off the later lookups too, so it is not offered again.
        WhitelistSenderCommand(context, login, karmaState.sender).execute(arbiter)
        // Unlike whitelistSender, this removes the entry at once without waiting for either
        // command's result.
        karmaStates.remove(login)
    }


    /**
     * Carries the sender to whitelist or unsubscribe from, and the id of the last deleted mail,
     * which is passed on to the unsubscribe action.
     */
    data class KarmaState(val sender: String, val lastDeletedMailId: String)

    companion object {

        @JvmStatic
        fun getInstance(context: Context): KarmaManager = Locator.from(context).locate(KarmaManager::class.java)
    }
}
