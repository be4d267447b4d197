package ru.pelraro.imageloader

/**
 * The display an avatar is shown on, in pixels.
 */
data class ScreenConfig(
    val height: Int,
    val width: Int,
    val isTablet: Boolean,
    val isLandscape: Boolean
)
