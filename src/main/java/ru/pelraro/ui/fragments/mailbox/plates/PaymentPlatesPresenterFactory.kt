package ru.pelraro.ui.fragments.mailbox.plates

/**
 * Makes the presenters of the payment plates of a screen (mail list, thread or letter); the
 * Google Pay helper of the screen is tied to it.
 */
interface PaymentPlatesPresenterFactory
