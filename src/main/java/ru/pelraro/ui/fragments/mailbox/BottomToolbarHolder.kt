package ru.pelraro.ui.fragments.mailbox

/**
 * A screen that holds its own bottom toolbar instead of using the host's.
 */
interface BottomToolbarHolder
