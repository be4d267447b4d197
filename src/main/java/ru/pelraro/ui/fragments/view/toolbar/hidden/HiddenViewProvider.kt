package ru.pelraro.ui.fragments.view.toolbar.hidden

/**
 * A list screen with a view that the mass operations bar takes the place of while it is shown.
 */
interface HiddenViewProvider
