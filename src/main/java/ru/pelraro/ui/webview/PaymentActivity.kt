package ru.pelraro.ui.webview

/**
 * The payment page of a letter: a signed-in web view of the url it is opened with.
 */
class PaymentActivity : AuthorizedWebViewActivity()
