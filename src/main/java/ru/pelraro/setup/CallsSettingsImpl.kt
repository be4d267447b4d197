package ru.pelraro.setup

import android.content.Context

/**
 * The calls settings of the app, kept in the preferences of the context.
 */
class CallsSettingsImpl(private val context: Context)
