package ru.pelraro.pin

/**
 * An activity that shows the next PIN fragment in place of the current one.
 */
interface SetFragmentInterface {

    fun replaceFragment(fragment: PinFragmentBase)
}
