/*
 * Shortcuts that read the value of a component's AppProvider property through injectProperty(app,
 * class, property). The reified forms take the component class from the type argument, and provide
 * is the same call under another name.
 */
package ru.pelraro.march.pechkin

import android.app.Application
import kotlin.reflect.KClass
import kotlin.reflect.KProperty1

fun <T : Component, R> Application.injectProperty(clazz: KClass<T>, property: KProperty1<T, AppProvider<R>>): R =
    injectProperty(this, clazz, property)

inline fun <reified T : Component, R> Application.injectProperty(property: KProperty1<T, AppProvider<R>>): R =
    injectProperty(this, T::class, property)

inline fun <reified T : Component, R> KProperty1<T, AppProvider<R>>.injectProperty(app: Application): R =
    injectProperty(app, T::class, this)

/**
 * The same as injectProperty: a fresh AppInjectionContext, the provider's value.
 */
fun <T : Component, R> provide(app: Application, clazz: KClass<T>, property: KProperty1<T, AppProvider<R>>): R =
    injectProperty(app, clazz, property)
