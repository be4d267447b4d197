package ru.pelraro.ui.fragments

/**
 * Told when an ad card comes on screen in the list of the given folder.
 */
fun interface CardOnScreenListener {

    fun onCardOnScreen(folderId: Long?)
}
