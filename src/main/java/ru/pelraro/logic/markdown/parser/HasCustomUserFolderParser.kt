/*
 * Answers "/profile/has_custom_folders" by scanning the cached folder list of the common data
 * manager. The result is true when at least one folder is not a system folder.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.StringVariable
import ru.pelraro.logic.markdown.variable.Variable

class HasCustomUserFolderParser(context: Context) : RegexParserWithContext("/profile/has_custom_folders", context) {

    companion object {}

    override fun onMatched(matcher: Matcher?): Variable? =
        if (matchedRule() != null) {
            BooleanVariable(
                CommonDataManager
                    .getInstance(context)
                    .getMailCache()
                    .getFolderCache()
                    .getFolders()
                    .any { !it.isSystem }
            )
        } else {
            StringVariable("undefined")
        }
}
