/*
 * Implements the member-less preferences interface while holding the context it receives.
 */
package ru.pelraro.util.shared_prefs

import android.content.Context

class SharedPreferencesProviderImpl(private val context: Context) : SharedPreferencesProvider
