package ru.pelraro.portal.plate

/**
 * How loading a plate ended.
 */
enum class Type {
    SUCCESS,
    ERROR
}
