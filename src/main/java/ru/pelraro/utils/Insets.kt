package ru.pelraro.utils

/**
 * A side of the window whose system bar inset a view takes.
 */
enum class Insets {
    LEFT, TOP, RIGHT, BOTTOM
}
