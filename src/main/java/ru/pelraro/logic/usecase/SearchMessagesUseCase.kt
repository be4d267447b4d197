package ru.pelraro.logic.usecase

import ru.pelraro.data.cmd.imap.ImapActivationStateProvider
import ru.pelraro.data.dao.ObservableContent
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.content.UseCaseAccessor
import ru.pelraro.logic.repository.MailEntityRepository

/**
 * Local search: the items of a mailbox search, with no pulse empty state.
 */
class SearchMessagesUseCase(
    accessor: UseCaseAccessor,
    observableContent: ObservableContent,
    pageSize: Int,
    search: MailboxSearch,
    refreshOnStart: Boolean,
    repository: MailEntityRepository<MailboxSearch, *>,
    useAnimatedEmptyStates: Boolean,
    imapActivationStateProvider: ImapActivationStateProvider
) : LoadItemsUseCase<MailboxSearch>(
    accessor, observableContent, pageSize, search, refreshOnStart, repository, false,
    useAnimatedEmptyStates, imapActivationStateProvider
)
