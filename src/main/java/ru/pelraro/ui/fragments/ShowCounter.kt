package ru.pelraro.ui.fragments

/**
 * Counts how often a hint has been shown, so it stops after a limit.
 */
interface ShowCounter {

    fun getCount(): Int

    fun increment()
}
