/*
 * Answers "/is_onpremise_app_old" by comparing the build number stored in the dynamic host
 * preferences against a fixed threshold. It gives false when no account is signed in or no build
 * number is stored.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.utils.DynamicHostProviderSharedPreferences

class OnPremiseUpdateParser(context: Context) : RegexParserWithContext("/is_onpremise_app_old", context) {
    companion object {}
    override fun onMatched(matcher: Matcher?): Variable {
        val cdm = CommonDataManager.getInstance(context)
        val account = cdm.getAuthToken()
        if (account != null){
            val buildNumber = DynamicHostProviderSharedPreferences(context).readBuildNumber()
            if (buildNumber != null) {
                // toInt throws NumberFormatException if the stored string is not a plain integer,
                // and that exception leaves onMatched uncaught.
                val versionInt: Int = buildNumber.toInt()
                // A stored build number above this threshold marks the app as outdated
                return BooleanVariable(versionInt > 37412)
            }
        }
        return BooleanVariable(false)
    }
}
