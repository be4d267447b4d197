package ru.pelraro.logic.markdown.parser

import android.content.Context

/**
 * A variable parser that reads the app's state.
 */
abstract class RegexParserWithContext(regex: String, protected val context: Context) : RegexVariableParser(regex)
