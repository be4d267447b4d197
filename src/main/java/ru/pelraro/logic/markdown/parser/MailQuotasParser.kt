/*
 * Answers "/profile/box_quotas" with the percentage of mailbox quota in use for the signed-in
 * account, read from that account's stored quota values. The result is 0 when no account is signed
 * in or when either stored value is -1.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.mailboxquotas.SharedPrefMailQuotasStorage
import ru.pelraro.logic.markdown.variable.IntegerVariable
import ru.pelraro.logic.markdown.variable.Variable

class MailQuotasParser(context: Context) :  RegexParserWithContext("/profile/box_quotas", context) {

    companion object {}

    override fun onMatched(matcher: Matcher?): Variable {
        var percentInUse = 0
        val cdm = CommonDataManager.getInstance(context)
        cdm.getAuthToken()?.let {
            val quotasStorage = SharedPrefMailQuotasStorage(context, it)

            // -1 in either value is treated as "unknown" and yields 0 rather than a computed
            // percentage.
            quotasStorage.totalQuota.let { total ->
                quotasStorage.usedQuota.let { used ->
                    percentInUse = if (total == -1 || used == -1) {
                        0
                    } else {
                        (used * 100) / total
                    }
                }
            }
        }
        return IntegerVariable(percentInUse)
    }
}
