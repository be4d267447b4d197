package ru.pelraro.ui.auth.welcome

/**
 * The icon of the welcome login screen, named by the configuration.
 */
enum class IconType {
    DEFAULT,
    MAIL,
    VK
}
