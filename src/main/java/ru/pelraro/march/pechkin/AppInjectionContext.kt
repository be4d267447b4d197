package ru.pelraro.march.pechkin

import android.app.Application

/**
 * What a provider gets when it is asked for its value. With eager set, resolving a component also
 * creates every singleton the component declared.
 */
class AppInjectionContext @JvmOverloads constructor(
    val context: Application,
    val eager: Boolean = true
) {
    val application: Application
        get() = context

    val app: Application
        get() = context

    fun app(): Application = context
}
