package ru.pelraro.march.pechkin

/**
 * Creates the value on the first get and returns that same value afterwards.
 */
abstract class SingletonProvider<T> : AppProvider<T>() {

    private var created = false
    private var value: T? = null

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    override fun get(context: AppInjectionContext): T {
        if (!created) {
            value = create(context)
            created = true
        }
        return value as T
    }
}
