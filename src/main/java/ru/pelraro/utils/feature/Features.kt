package ru.pelraro.utils.feature

/**
 * The implementations of optional features (cloud pickers, ad connectors), registered at setup;
 * a feature not registered is null.
 */
class Features private constructor() {

    private val features = mutableMapOf<Class<*>, Any>()

    @Synchronized
    fun <T> getFeature(clazz: Class<T>): T? = features[clazz]?.let { clazz.cast(it) }

    @Synchronized
    fun <T : Any> register(clazz: Class<T>, feature: T) {
        features[clazz] = feature
    }

    companion object {

        private val instance = Features()

        @JvmStatic
        fun getInstance(): Features = instance

        fun <T> get(clazz: Class<T>): T? = instance.getFeature(clazz)

        fun <T> getFeature(clazz: Class<T>): T? = instance.getFeature(clazz)
    }
}
