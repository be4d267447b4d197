package ru.pelraro.ui.webview

/**
 * The theme picker page: a web page of the mail site where the user picks the mail theme.
 */
interface ThemePickerPresenter : AuthorizedWebViewPresenter {

    interface View : AuthorizedWebViewPresenter.View
}
