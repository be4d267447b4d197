package ru.pelraro.util.feature

/**
 * Tells the view model interactors which mail features are on for the current account.
 */
interface MailFeatureProvider
