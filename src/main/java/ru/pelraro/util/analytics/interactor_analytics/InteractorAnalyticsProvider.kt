package ru.pelraro.util.analytics.interactor_analytics

/**
 * Gives the view model interactors of the auth screens their analytics.
 */
interface InteractorAnalyticsProvider
