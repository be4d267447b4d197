package ru.pelraro.march.pechkin

/**
 * Creates a new value on every get.
 */
abstract class RegularProvider<T> : AppProvider<T>() {

    override fun get(context: AppInjectionContext): T = create(context)
}
