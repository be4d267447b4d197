package ru.pelraro.interactor

/**
 * Tells the interactors which features the current account supports.
 */
interface FeatureSupportProvider
