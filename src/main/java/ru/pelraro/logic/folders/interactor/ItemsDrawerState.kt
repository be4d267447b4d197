package ru.pelraro.logic.folders.interactor

import ru.pelraro.ui.fragments.ViewTypeFactoryCreator
import ru.pelraro.ui.fragments.mailbox.EmptyStateDelegateCreator
import ru.pelraro.ui.fragments.mailbox.MailsDecoration

/**
 * How a list draws its items: view types, decoration and empty state.
 */
class ItemsDrawerState(
    val viewTypeFactoryCreator: ViewTypeFactoryCreator,
    val mailsDecorationCreator: MailsDecorationCreator,
    val emptyStateDelegateCreator: EmptyStateDelegateCreator
) {
    fun interface MailsDecorationCreator {
        fun create(): MailsDecoration
    }
}
