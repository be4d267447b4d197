package ru.pelraro.march.pechkin

/**
 * Collects the singleton providers declared while one component is being created.
 */
object Providers {

    private val providers = mutableListOf<AppProvider<*>>()

    @Synchronized
    fun add(provider: AppProvider<*>) {
        providers.add(provider)
    }

    @Synchronized
    fun getAll(): List<AppProvider<*>> = providers.toList()

    @Synchronized
    fun clear() {
        providers.clear()
    }
}
