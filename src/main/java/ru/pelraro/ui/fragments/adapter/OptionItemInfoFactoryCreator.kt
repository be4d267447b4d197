package ru.pelraro.ui.fragments.adapter

import android.content.Context

/**
 * Makes the factory of the options menu items for a screen.
 */
object OptionItemInfoFactoryCreator {

    @JvmStatic
    fun create(context: Context): OptionItemInfoFactory = OptionItemInfoFactory(context)
}
