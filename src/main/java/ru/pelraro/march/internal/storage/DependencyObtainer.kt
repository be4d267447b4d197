package ru.pelraro.march.internal.storage

import androidx.lifecycle.ViewModelStoreOwner

/**
 * Gives a dependency kept for a screen: the same instance as long as the screen's view model store
 * lives, across configuration changes.
 */
interface DependencyObtainer {

    fun interface Creator<T> {
        fun create(): T
    }

    fun <T : Any> obtain(owner: ViewModelStoreOwner, clazz: Class<T>, creator: Creator<T>): T
}
