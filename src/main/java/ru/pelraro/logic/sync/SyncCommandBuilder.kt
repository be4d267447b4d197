/*
 * Turns load parameters into a RequestSyncCommand that asks the system sync framework to sync the
 * account of the profile's login. The folder id, offset, limit and request initiator travel as
 * extras, and a manual initiator marks the request forced. Every build method yields the same
 * command, and the companion holds the account type, authority and extra keys that the other sync
 * classes share.
 */
package ru.pelraro.logic.sync

import android.accounts.Account
import android.content.Context
import android.os.Bundle
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.cmd.server.RequestSyncCommand
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.cmd.SyncLocalChangesCommand
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

/**
 * Builds the commands that bring the letters of a container from the server: a sync request for
 * the account, with the folder and the range in its extras, handed to the sync adapter.
 */
class SyncCommandBuilder private constructor(private val context: Context) {

    /**
     * Stays MANUAL unless set, so requests are forced by default.
     */
    private var requestInitiator = RequestInitiator.MANUAL

    fun setRequestInitiator(initiator: RequestInitiator): SyncCommandBuilder = apply { requestInitiator = initiator }

    fun buildSyncCommand(params: LoadMailsParams<*>): Command<*, *> {
        val login = params.mailboxContext.profile?.login.orEmpty()
        val extras = Bundle().apply {
            // The folder id travels as a string. MailSyncAdapter parses it back with toLongOrNull,
            // so container 5 is sent as "5" and read as 5L.
            putString(EXTRA_FOLDER, params.containerId.toString())
            putInt(EXTRA_OFFSET, params.offset)
            putInt(EXTRA_LIMIT, params.limit)
            putString(EXTRA_INITIATOR, requestInitiator.name)
        }
        return RequestSyncCommand(context, RequestSyncCommand.Params(Account(login, ACCOUNT_TYPE), AUTHORITY, extras).apply {
            if (requestInitiator == RequestInitiator.MANUAL) setForced()
        })
    }

    fun buildRegularSync(params: LoadMailsParams<*>): Command<*, *> = buildSyncCommand(params)

    fun buildAlternativeSync(params: LoadMailsParams<*>): Command<*, *> = buildSyncCommand(params)

    fun createLoadMailsCommand(params: LoadMailsParams<*>): Command<*, *> = buildSyncCommand(params)

    fun buildLoadMailsCommand(params: LoadMailsParams<*>): Command<*, *> = buildSyncCommand(params)

    fun buildLocalChangesCommand(mailboxContext: MailboxContext): SyncLocalChangesCommand =
        SyncLocalChangesCommand()

    companion object {
        const val ACCOUNT_TYPE = "com.my.mail"
        const val AUTHORITY = "com.my.mailbox.content"
        const val EXTRA_FOLDER = "folder"
        const val EXTRA_OFFSET = "offset"
        const val EXTRA_LIMIT = "limit"
        const val EXTRA_INITIATOR = "initiator"

        // Each factory returns a new builder, so an initiator set on one does not carry over to
        // another.
        @JvmStatic
        fun from(context: Context) = SyncCommandBuilder(context.applicationContext)

        @JvmStatic
        fun getInstance(context: Context) = from(context)

        @JvmStatic
        fun create(context: Context) = from(context)
    }
}
