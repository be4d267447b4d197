package ru.pelraro.march.pechkin

/**
 * Gives a value for an AppInjectionContext. Subclasses decide whether the value is kept.
 */
abstract class AppProvider<T> {

    protected abstract fun create(context: AppInjectionContext): T

    abstract fun get(context: AppInjectionContext): T

    fun resolve(context: AppInjectionContext): T = get(context)

    /**
     * Returns this provider, so a component's provider can be written as a call: logger().get(it).
     */
    operator fun invoke(): AppProvider<T> = this
}
