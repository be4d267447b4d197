package ru.pelraro.march.pechkin

/**
 * Creates a new value for each fragment that asks.
 */
abstract class FragmentProvider<T> {

    abstract fun create(context: FragmentInjectionContext): T

    fun get(context: FragmentInjectionContext): T = create(context)
}
