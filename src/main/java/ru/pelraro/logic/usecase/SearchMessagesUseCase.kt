package ru.pelraro.logic.usecase

import ru.pelraro.data.cmd.imap.ImapActivationStateProvider
import ru.pelraro.data.dao.ObservableContent
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.content.UseCaseAccessor
import ru.pelraro.logic.content.VirtualFoldersContainer
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.repository.MailEntityRepository

/**
 * Local search: the items of a mailbox search, with no pulse empty state. A virtual folder's search
 * is also refreshed from the server on start, as a folder is when it opens.
 */
class SearchMessagesUseCase(
    accessor: UseCaseAccessor,
    observableContent: ObservableContent,
    pageSize: Int,
    search: MailboxSearch,
    refreshOnStart: Boolean,
    repository: MailEntityRepository<MailboxSearch, *>,
    useAnimatedEmptyStates: Boolean,
    imapActivationStateProvider: ImapActivationStateProvider,
    dataManager: CommonDataManager
) : LoadItemsUseCase<MailboxSearch>(
    accessor, observableContent, pageSize, search, refreshOnStart || VirtualFoldersContainer.isVirtualFolder(search.mailBoxFolder), repository, false,
    useAnimatedEmptyStates, imapActivationStateProvider, dataManager
)
