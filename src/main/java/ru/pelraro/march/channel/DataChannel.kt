package ru.pelraro.march.channel

/**
 * Carries values from an interactor to the observers of its presenter. Observers are called on
 * the main thread.
 */
interface DataChannel<T> {

    /**
     * The last value given, or null before the first.
     */
    val value: T?

    /**
     * Hands the value to the observers from any thread.
     */
    fun post(value: T)

    /**
     * Hands the value to the observers at once when called on the main thread, otherwise posts it.
     */
    fun send(value: T)

    fun observe(observer: (T) -> Unit)

    infix fun then(observer: (T) -> Unit) = observe(observer)
}
