package ru.pelraro.logic.markdown.parser

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.utils.safeutils.PackageManagerUtil

/**
 * Answers "/package/<name>/installed" with whether the package manager utility finds a package by
 * the name taken from the matched path.
 */
class PackageInstalledParser(context: Context) : RegexParserWithContext("/package/.*/installed", context) {

    companion object {}

    private fun extractPackageName(uri: String?): String? {
        // Splitting "/package/com.example.app/installed" on "/" gives "", "package",
        // "com.example.app", "installed", so index 2 is the name. A null match or a too-short path
        // gives null.
        return uri?.split("/")?.getOrNull(2)
    }

    override fun onMatched(matcher: Matcher?): Variable? =
        BooleanVariable(
            PackageManagerUtil.getInstance(context)
                .findPackage(extractPackageName(matcher?.group()))
                .request(null).value != null
        )
}
