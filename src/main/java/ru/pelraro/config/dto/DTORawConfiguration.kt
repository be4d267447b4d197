package ru.pelraro.config.dto

/**
 * The configuration JSON as the server sent it, kept unparsed next to the mapped configuration.
 */
data class DTORawConfiguration(val json: String)
