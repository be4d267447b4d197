package ru.pelraro.ui.addressbook.model

/**
 * The rows of the contact card that can be acted on: an e-mail address or a phone number.
 */
sealed class MainInfoItem(title: String, value: String) : AdditionalInfoItem(title, value) {
    class Mail(title: String, value: String) : MainInfoItem(title, value)
    class Phone(title: String, value: String) : MainInfoItem(title, value)
}
