/*
 * Takes the mailbox context as its parameter and runs one nested network command on the same
 * executor selector, then reads its status. On OK, the parsed list replaces the stored bonuses for
 * that login in the BonusManager found through the locator. With no profile or any other status it
 * returns ERROR, and the stored data stays as it was.
 */
package ru.pelraro.logic.bonus

import android.content.Context
import org.json.JSONObject
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.network.NetworkCommand
import ru.pelraro.serverapi.ServerCommandEmailParams
import ru.pelraro.ui.bonus.model.Bonus
import ru.pelraro.ui.bonus.model.PromoCode
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Fetches the bonuses of the account from the mail API (method bonuses) and saves them in the
 * bonus manager; when the server cannot be asked, the account keeps the bonuses it had.
 */
@LogConfig(logTag = "BonusFetchingCommandGroup")
class BonusFetchingCommandGroup(
    private val context: Context,
    mailboxContext: MailboxContext,
    forceReload: Boolean
) : Command<MailboxContext, CommandStatus<*>>(mailboxContext) {

    override fun onExecute(selector: ExecutorSelector): CommandStatus<*> {
        // Without a profile there is no login to fetch for, so the command fails at once.
        val login = params.profile?.login ?: return CommandStatus.ERROR<Any>()
        val accountInfo = AccountInfo(login, CommonDataManager.getInstance(context))
        // The nested command runs here with the caller's selector, and no folder state is passed.
        val status = LoadBonusesCommand(context, ServerCommandEmailParams(accountInfo, null)).execute(selector).getOrThrow()
        if (status !is CommandStatus.OK<*>) {
            log.w("Bonuses of $login not fetched: $status")
            return CommandStatus.ERROR<Any>()
        }
        @Suppress("UNCHECKED_CAST")
        BonusManager.getInstance(context).saveBonuses(login, status.data as List<Bonus>)
        return CommandStatus.OK<Any>()
    }

    /**
     * The answer is {"bonuses": [{"id", "title", "description", "logo_url", "promo_code": {"id",
     * "code", "barcode_url"}}]}.
     */
    private class LoadBonusesCommand(context: Context, params: ServerCommandEmailParams) :
        NetworkCommand<ServerCommandEmailParams, List<Bonus>>(context, params) {

        override fun getMethod(): String = "bonuses"

        override fun onResponseOk(body: JSONObject): List<Bonus> {
            // A missing bonuses array gives an empty list, which still overwrites the bonuses
            // stored for the login.
            val items = body.optJSONArray("bonuses") ?: return emptyList()
            return (0 until items.length()).map { items.getJSONObject(it) }.map { item ->
                val code = item.optJSONObject("promo_code")
                // id and title are required, and getString throws JSONException when either is
                // absent. Empty description, logo and barcode strings become null, and a bonus
                // without a promo_code object gets a null code.
                Bonus(item.getString("id"), item.getString("title"), item.optString("description").ifEmpty { null },
                    item.optString("logo_url").ifEmpty { null },
                    code?.let { PromoCode(it.getString("id"), it.getString("code"), it.optString("barcode_url").ifEmpty { null }) })
            }
        }
    }

    companion object {
        private val log = Log.getLog(BonusFetchingCommandGroup::class.java)
    }
}
