package ru.pelraro.logic.folders.interactor

import ru.pelraro.logic.usecase.CalculateCounterUseCase
import ru.pelraro.march.channel.DataChannel

/**
 * Items of the mailbox's current folder: it follows the mailbox context (account and folder),
 * counts the letters and clears the folder's notifications.
 */
interface FolderItemsInteractor : ItemsListInteractor {

    val countersChannel: DataChannel<CalculateCounterUseCase.Counters>

    val resetChannel: DataChannel<Unit>

    val mailboxContextChannel: DataChannel<MailboxContextInfo>

    fun clearNotifications()

    /**
     * Counts the letters again; the counters come through countersChannel.
     */
    fun requestCounters()

    fun suspendContextObserving()

    fun resumeContextObserving()
}
