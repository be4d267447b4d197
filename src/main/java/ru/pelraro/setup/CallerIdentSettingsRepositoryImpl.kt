package ru.pelraro.setup

import android.content.Context

/**
 * The caller identification settings, kept in the preferences of the context.
 */
class CallerIdentSettingsRepositoryImpl(private val context: Context)
