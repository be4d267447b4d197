package ru.pelraro.ui.fragments.settings.application

/**
 * The rows of the application settings. Declaration order does not set display order; the
 * interactor does.
 */
enum class ApplicationSettingsItems {
    NOTIFICATIONS,
    SOUND,
    PIN,
    PRECACHE,
    SHOW_IMAGES,
    OPEN_LINKS_IN_BROWSER,
    SCREEN_ROTATION,
    QUICK_ACTION,
    CONTACT_BACKUP,
    CALLER_IDENTIFICATION,
    INSTALL_SSL_CERTIFICATE
}
