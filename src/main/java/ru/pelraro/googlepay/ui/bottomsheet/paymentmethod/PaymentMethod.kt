package ru.pelraro.googlepay.ui.bottomsheet.paymentmethod

/**
 * How the user chose to pay from a payment plate.
 */
enum class PaymentMethod {
    GOOGLE_PAY,
    CARD
}
