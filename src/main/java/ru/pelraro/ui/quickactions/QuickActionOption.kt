package ru.pelraro.ui.quickactions

/**
 * The action of a right swipe in the mail list; the names are the values stored in the settings.
 */
enum class QuickActionOption {
    NONE, READ, DELETE, ARCHIVE
}
