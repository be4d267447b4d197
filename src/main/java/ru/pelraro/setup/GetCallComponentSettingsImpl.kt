package ru.pelraro.setup

import android.content.Context

/**
 * Gives caller identification the settings of the calls component, from the preferences of the
 * context.
 */
class GetCallComponentSettingsImpl(private val context: Context)
