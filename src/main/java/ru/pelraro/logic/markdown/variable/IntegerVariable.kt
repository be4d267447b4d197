/*
 * An Int value, the only kind MarkdownParser compares as a number.
 */
package ru.pelraro.logic.markdown.variable

data class IntegerVariable(override val value: Int) : Variable
