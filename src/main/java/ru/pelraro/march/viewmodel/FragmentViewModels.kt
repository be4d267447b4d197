package ru.pelraro.march.viewmodel

import androidx.fragment.app.Fragment

/**
 * The fragment's view model of the class, bound to the view and given its data.
 */
fun <V, T, VM : ViewModelWithData<V, T>> Fragment.obtainViewModel(clazz: Class<VM>, view: V, data: T): VM =
    obtainViewModel(this, clazz, view, data)
