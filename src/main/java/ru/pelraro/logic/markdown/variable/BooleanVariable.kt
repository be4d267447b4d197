/*
 * A Boolean value; a bare-path expression holds only when it is true.
 */
package ru.pelraro.logic.markdown.variable

data class BooleanVariable(override val value: Boolean) : Variable
