/*
 * A text value; only == and != compare it, and ordering comparisons give false.
 */
package ru.pelraro.logic.markdown.variable

data class StringVariable(override val value: String) : Variable
