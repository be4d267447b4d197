package ru.pelraro.march.internal.storage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Keeps the dependencies in a view model of the owner's store, one per class.
 */
object DependencyStorageObtainer : DependencyObtainer {

    override fun <T : Any> obtain(owner: ViewModelStoreOwner, clazz: Class<T>, creator: DependencyObtainer.Creator<T>): T {
        val storage = ViewModelProvider(owner).get(DependencyStorage::class.java)
        return clazz.cast(storage.dependencies.getOrPut(clazz) { creator.create() })!!
    }

    class DependencyStorage : ViewModel() {
        val dependencies = mutableMapOf<Class<*>, Any>()
    }
}
