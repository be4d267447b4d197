/*
 * Implements InteractorAnalyticsProvider, holding a Context and adding no members.
 */
package ru.pelraro.util.analytics.interactor_analytics

import android.content.Context

class InteractorAnalyticsProviderImpl(private val context: Context) : InteractorAnalyticsProvider
