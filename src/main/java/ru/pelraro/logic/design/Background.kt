package ru.pelraro.logic.design

/**
 * The screen background a theme is drawn for: the mailbox (DEFAULT) or the portal's main screen.
 */
enum class Background {
    DEFAULT,
    MAIN
}
