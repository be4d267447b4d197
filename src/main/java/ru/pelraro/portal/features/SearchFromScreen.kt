package ru.pelraro.portal.features

/**
 * The screen a search was opened from.
 */
enum class SearchFromScreen {
    MAIL
}
