package ru.pelraro.ui.fragments.tutorial.editmode

/**
 * A screen that hosts the edit mode tutorial of the mail list.
 */
interface EditModeTutorialProvider
