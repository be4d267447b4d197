package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegate
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegateFactory
import ru.pelraro.ui.fragments.mailbox.pull.PullForActionDispatcher

/**
 * Makes the empty state of a list from the factory, for its folder.
 */
open class EmptyStateDelegateCreator {

    open fun create(
        factory: EmptyStateDelegateFactory,
        folder: MailBoxFolder?,
        pullForActionDispatcher: PullForActionDispatcher?
    ): EmptyStateDelegate = factory.create(folder, pullForActionDispatcher)
}
