package ru.pelraro.facebook.ads.impl

/**
 * A Fb* type that wraps an SDK object; unwrap gives the SDK object back to SDK calls.
 */
interface FbEntityWrapper<T> {

    fun getEntity(): T
}

/**
 * The receiver must be a wrapper made in this package; any other object throws ClassCastException.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Any.unwrap(): T {
    return (this as FbEntityWrapper<*>).getEntity() as T
}
