/*
 * Wraps the data manager for the letter screen. Each method hands its request over with a lambda
 * that passes the given call a listener, and that listener turns the data manager's callbacks into
 * the plain callbacks of the interface. The only state is the observer of watchLetter, so
 * watchLetter and endWatch work as a pair and a new watch replaces the old one. Exceptions thrown
 * while starting loadContent or refreshAttachLinks are caught and logged here instead of reaching
 * the screen.
 */
package ru.pelraro.ui.fragments.mailbox.mailview

import android.net.Uri
import java.io.File
import ru.pelraro.data.cmd.server.AttachesDownloadCmd
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.AttachLink
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.dao.MailUriMapper
import ru.pelraro.data.dao.OrmContentProvider
import ru.pelraro.data.dao.ResourceObserver
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.logic.share.MailFileProvider
import ru.pelraro.mailbox.cmd.Cancelable
import ru.pelraro.ui.fragments.mailbox.MailPalette
import ru.pelraro.ui.fragments.view.AddressViewModel
import ru.pelraro.util.DirectoryRepository
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Reaches the letter's content, the body scripts, addresses, attachments and images through the
 * data manager. A letter that cannot be reached is reported as a failed load that can be retried.
 */
@LogConfig(logTag = "MailViewInteractorImpl")
class MailViewInteractorImpl(private val dataManager: DataManager) : MailViewInteractor {

    override fun appendScripts(palette: MailPalette, html: String, onReady: (String) -> Unit) {
        // The data manager hands over a call, and passing it a listener delivers the finished body
        // to onReady.
        dataManager.appendScriptsToMailBody(palette, html) { call ->
            call.call(DataManager.AppendScriptsToMailBodyListener { body -> onReady(body) })
        }
    }

    override fun loadContent(headerInfo: HeaderInfo, listener: DataManager.OnGetMessageCompleteListener) {
        try {
            dataManager.loadMessageContent(AccessCallBackHolder(null, null), headerInfo, RequestInitiator.MANUAL,
                { call -> call.call(listener) })
        } catch (e: Exception) {
            log.w("Unable to load the letter", e)
            // A thrown exception reaches the listener through the same onLoadFailed callback as a
            // failed load, so the screen handles both alike.
            listener.onLoadFailed(false)
        }
    }

    private var letterObserver: ResourceObserver? = null

    override fun watchLetter(headerInfo: HeaderInfo, onChanged: (MailMessage) -> Unit) {
        // Without this, a second watch would leave the earlier observer registered and still
        // reporting the old letter.
        endWatch()
        letterObserver = object : ResourceObserver("vnd.android.cursor.dir/vnd.com.my.mailbox.content." + MailMessage.TABLE_NAME) {
            override fun onChanged() {
                // Each change reads the letter again by its id. When the letter is no longer
                // stored, the query gives null and onChanged is not called.
                OrmContentProvider.getDataBaseHelper(dataManager.applicationContext, MailUriMapper.AUTHORITY)
                    .getDao<Dao<MailMessage, String>, MailMessage>(MailMessage::class.java).queryForId(headerInfo.mailMessageId)?.let(onChanged)
            }
        }.also { dataManager.registerObserver(it) }
    }

    override fun endWatch() {
        // Clearing the field makes a second endWatch do nothing.
        letterObserver?.let { dataManager.unregisterObserver(it) }
        letterObserver = null
    }

    override fun loadAddresses(addresses: String, onLoaded: (List<AddressViewModel>) -> Unit) {
        dataManager.loadAddresses(addresses) { call ->
            call.call(object : DataManager.LoadAddressesListener {
                // Partial and final results both go to onLoaded, so it can run several times for
                // one address line.
                override fun onPartialResult(addresses: List<AddressViewModel>) = onLoaded(addresses)

                override fun onCompleted(addresses: List<AddressViewModel>) = onLoaded(addresses)
            })
        }
    }

    override fun setContactMuted(address: String, muted: Boolean, onDone: () -> Unit) {
        dataManager.setMailboxVisibility(address, muted) { call -> call.call(DataManager.OnCompleteListener { onDone() }) }
    }

    override fun checkInAddressBook(email: String, onChecked: (exists: Boolean) -> Unit) {
        dataManager.checkEmailInAddressBook(email) { call -> call.call(DataManager.CheckEmailInAddressBookListener { onChecked(it) }) }
    }

    override fun downloadAttachments(
        attaches: List<AttachInformation>, login: String?, mailId: String?, destination: Uri,
        onProgress: (AttachesDownloadCmd.ProgressHolder) -> Unit, onLoaded: (List<File>?) -> Unit
    ): Cancelable = dataManager.loadAttachedFiles(attaches, login, mailId, destination, { onProgress(it) }) { call ->
        call.call(object : DataManager.LoadAttachListener {
            // Only the files are passed on, and which attachment each file came from is dropped.
            override fun onAttachLoaded(results: Map<AttachInformation, File>) = onLoaded(results.values.toList())

            // Finishing, an error and a cancel all give null, so the caller cannot tell them
            // apart, and onLoaded may run once with files and again with null.
            override fun onAttachLoadFinished() = onLoaded(null)

            override fun onError() = onLoaded(null)

            override fun onCancelled() = onLoaded(null)
        })
    }

    override fun saveToUri(file: File, attach: AttachInformation, destination: Uri, onDone: (Boolean) -> Unit) {
        dataManager.saveAttachmentToFile(destination, file, attach) { call ->
            call.call(object : DataManager.OnCompleteStatusListener {
                override fun onError() = onDone(false)

                override fun onSuccess() = onDone(true)
            })
        }
    }

    override fun saveImage(url: String, login: String?, destination: Uri, name: String, onSaved: (Uri?) -> Unit) {
        dataManager.saveWebViewImage(url, login, destination, name) { call ->
            call.call(object : DataManager.SaveWebViewImageListener {
                override fun onImageSaved(uri: Uri) = onSaved(uri)

                override fun onError() = onSaved(null)
            })
        }
    }

    override fun refreshAttachLinks(content: MailMessageContent, onDone: () -> Unit) {
        try {
            dataManager.refreshAttachLinks(AccessCallBackHolder(null, null), content) { call ->
                call.call(object : DataManager.RefreshAttachLinksListener {
                    // The refreshed links themselves are not passed on, and onDone only signals
                    // the end.
                    override fun onLinksRefreshed(links: List<AttachLink>) = onDone()

                    // On an error, and on the exception caught below, onDone never runs and the
                    // failure is only logged.
                    override fun onError() = log.w("Unable to refresh the attachment links of ${content.id}")
                })
            }
        } catch (e: Exception) {
            log.w("Unable to refresh the attachment links", e)
        }
    }

    /**
     * mkdirs makes sure the directory exists before its Uri is handed out. When the directory
     * already exists, the call returns false, and that result is ignored.
     */
    override fun cacheDirectory(): Uri =
        Uri.fromFile(DirectoryRepository.getInstance(dataManager.applicationContext).cacheDirectory.apply { mkdirs() })

    override fun shareableUri(file: File): Uri = MailFileProvider.getUri(dataManager.applicationContext, file)

    private companion object {
        val log = Log.getLog(MailViewInteractorImpl::class.java)
    }
}
