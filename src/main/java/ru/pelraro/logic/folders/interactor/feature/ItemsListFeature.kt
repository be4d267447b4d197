/*
 * The base of all list features; both lifecycle hooks default to doing nothing.
 */
package ru.pelraro.logic.folders.interactor.feature

interface ItemsListFeature {
    fun onCreate() {}
    fun onDestroy() {}
}
