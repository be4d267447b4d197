package ru.pelraro.pin

/**
 * What a PIN fragment asks of its activity: show or hide the forgot-PIN link, and confirm leaving
 * through "forgot PIN".
 */
interface PinActivityInterface {

    fun onFlagChanged(flag: Boolean)

    fun showConfirmDialog()
}
