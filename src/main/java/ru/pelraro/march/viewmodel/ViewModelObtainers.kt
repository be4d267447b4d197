/*
 * Builds a ViewModelObtainer for a fragment or an activity, passing the same object as both
 * arguments, and obtains view models of a class bound to a view through it. JvmName keeps Java
 * callers on ViewModelObtainerKt.
 */
@file:JvmName("ViewModelObtainerKt")

package ru.pelraro.march.viewmodel

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

fun createViewModelObtainer(fragment: Fragment): ViewModelObtainer = ViewModelObtainer(fragment, fragment)

fun createViewModelObtainer(activity: FragmentActivity): ViewModelObtainer = ViewModelObtainer(activity, activity)

fun <V, VM : ViewModel<V>> obtainViewModel(fragment: Fragment, clazz: Class<VM>, view: V): VM =
    createViewModelObtainer(fragment).obtain(clazz, view)

/**
 * The only form here that hands the obtainer a ViewModelProvider.Factory, as its third argument.
 */
fun <V, VM : ViewModel<V>> obtainViewModel(
    fragment: Fragment,
    clazz: Class<VM>,
    view: V,
    factory: ViewModelProvider.Factory
): VM = ViewModelObtainer(fragment, fragment, factory).obtain(clazz, view)

/**
 * The view model also gets its data; only the first data given is kept.
 */
fun <V, T, VM : ViewModelWithData<V, T>> obtainViewModel(fragment: Fragment, clazz: Class<VM>, view: V, data: T): VM =
    createViewModelObtainer(fragment).obtainWithData(clazz, view, data)
