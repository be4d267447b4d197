/*
 * Creates mail folders on the server and reads folders through the data manager's folder manager.
 * The suspending createFolder resolves the account's mailbox context from the folder, builds one
 * DependentStatusCmd that holds a CreateFolder command followed by a load-mails command, runs it
 * through the request arbiter and awaits it. Only after that does it hand the command to an
 * auth-aware completion listener, which reports either success or an error class name to the
 * caller's CreateFolderListener.
 */
package ru.pelraro.logic.content.impl

import android.content.Context
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.data.cmd.server.CreateFolder
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AuthAccess
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.DataManagerAccess
import ru.pelraro.logic.content.FoldersManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextProvider
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.PinAccess
import ru.pelraro.logic.sync.SyncCommandBuilder
import ru.pelraro.network.NetworkCommand
import ru.pelraro.serverapi.DependentStatusCmd
import ru.pelraro.util.CommandResultLogEvaluator

class FoldersRepositoryImpl(
    private val dataManager: DataManager,
    private val mailboxContextProvider: MailboxContextProvider,
    private val appContext: Context,
    private val requestArbiter: RequestArbiter
) : FoldersRepository {

    override fun getFolder(holder: AccessCallBackHolder, id: Long): MailBoxFolder? =
        dataManager.foldersManager.getFolder(holder, id)

    /**
     * Identical to getFolder; both return whatever the folder manager gives for the id, including
     * null.
     */
    override fun findFolder(holder: AccessCallBackHolder, id: Long): MailBoxFolder? = getFolder(holder, id)

    @Throws(
        DataManagerAccess.DataManagerNotReadyException::class,
        PinAccess.PinAccessException::class,
        AuthAccess.AuthAccessException::class
    )
    override suspend fun createFolder(
        authCallBackHolder: AccessCallBackHolder,
        folder: MailBoxFolder,
        callback: FoldersManager.CreateFolderListener
    ) {

        // The context comes from folder.accountName, so the folder object must already carry the
        // account it belongs to; only its name is sent to the server.
        val context = mailboxContextProvider.getAccountContext(folder.accountName)
        val cmd = createFolder(context, folder.name)
        val baseListener = DefaultDataManagerImpl.OnAuthCommandCompletedWithListener(
            authCallBackHolder,
            context.profile,
            dataManager
        ) { command ->
            when {
                // Success is judged from the result of the whole composite command, not from the
                // CreateFolder step alone.
                NetworkCommand.statusOK(command.result) -> callback.onSuccess()
                else -> {
                    // On any non-OK status, the error passed to the callback is the name that
                    // CommandResultLogEvaluator derives from the command.
                    val errorClassName = CommandResultLogEvaluator().evaluate(command)
                    callback.onError(errorClassName)
                }
            }
        }
        // The listener is given cmd itself rather than the awaited value, so it reads cmd.result
        // after execution has finished.
        cmd.execute(requestArbiter)
            .await()
            .doOnComplete {
                baseListener.onCommandCompleted(cmd)
            }
    }

    // Creates the folder on the server and then reloads the mail list
    private fun createFolder(context: MailboxContext, folderName: String): DependentStatusCmd {
        val login = MailboxContextUtil.getLogin(context)
        val state = MailboxContextUtil.getFolderState(context)
        // Login and folder state come from the same context and are passed both to the container
        // and to the CreateFolder params.
        val cmd = DependentStatusCmd(appContext, CreateFolder::class.java, login, state)
        val createFolderCommand = CreateFolder(appContext, CreateFolder.Params(folderName,
                AccountInfo(login, dataManager), state))
        cmd.addCommand(createFolderCommand)
        // Added after the create step, so the mail reload belongs to the same dependent command
        // and runs in that order.
        val updateCmd = SyncCommandBuilder.getInstance(appContext)
            .buildLoadMailsCommand(LoadMailsParams(context, dataManager, 0L, 0, 0))
        cmd.addCommand(updateCmd)
        return cmd
    }
}
