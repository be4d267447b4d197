package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.ui.webview.AttachNavigatorImpl

/**
 * Opens what a portal route asks of the mail list: a letter through the read navigator, or an
 * attachment of it through the attach navigator.
 */
class OpenMessageAttachActionDelegate(
    val interactorFactory: InteractorFactory,
    val readMessageNavigator: ReadMessageNavigatorImpl,
    val attachNavigator: AttachNavigatorImpl,
    val analytics: MailAppAnalytics
)
