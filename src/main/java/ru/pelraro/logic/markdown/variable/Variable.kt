package ru.pelraro.logic.markdown.variable

/**
 * A value a markdown variable path resolves to.
 */
interface Variable {
    val value: Any
}
