package ru.pelraro.ui.fragments.mailbox.mailview

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pelraro.data.entities.BannersContent
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.logic.header.HeaderInfoBuilder
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.mailbox.cmd.Cancelable
import ru.pelraro.ui.fragments.view.AddressViewModel
import ru.pelraro.ui.fragments.mailbox.MailViewFragment.LetterViewType
import android.net.Uri
import com.my.mail.R
import java.io.File
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.ActionBuilder
import ru.pelraro.logic.content.PermissionAccess
import ru.pelraro.logic.content.impl.MailboxAccessChecker
import ru.pelraro.util.DirectoryRepository
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.march.viewmodel.ViewModelWithData
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.data.entities.AdvertisingBanner
import ru.pelraro.data.entities.AdvertisingParameters
import ru.pelraro.ui.fragments.mailbox.MailPalette
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * View model of the letter screen: loads the letter, prepares its body for the web view and marks
 * it; shows its addresses, downloads, opens, shares and saves its attachments and images, prints
 * it, and keeps the sender's standing (muted, in the address book).
 */
@LogConfig(logTag = "MailViewViewModel")
@HiltViewModel
class MailViewViewModel @Inject constructor(
    private val interactor: MailViewInteractor,
    private val markOperationsInteractor: MarkOperationsInteractor
) : ViewModelWithData<MailViewViewModel.View, InteractorAccessor>() {

    interface View {
        fun onMessageLoading()
        fun onContentReady(content: MailMessageContent, topBanners: BannersContent?, bottomBanners: BannersContent?)
        fun onLoadError(isRetryPossible: Boolean)
        fun onBodyWithScriptsReady(bodyWithScripts: String)
        fun onAmpContentReady(amp: String, fallback: String)
        fun onLoadingRequested()
        fun showAccessDenied()
        fun onHeaderInfoUpdated(headerInfo: HeaderInfo?)
        fun refreshHeader()
        fun refreshContent()
        fun onRefresh()
        fun setReadToggleChecked(isRead: Boolean)
        fun onContactLoaded(contactIsNew: Boolean)
        fun onContactNotificationChanged(email: String?, isMuted: Boolean)
        fun addLetterView(letterViewType: LetterViewType)
        fun initAddresses(letterViewType: LetterViewType, hasAddress: Boolean)
        fun showAddresses(type: LetterViewType, addresses: List<@JvmSuppressWildcards AddressViewModel>)
        fun onAddressesChanged(addressViewModels: List<@JvmSuppressWildcards AddressViewModel>)
        fun showAttachDialog(items: List<out AttachDialogItem>, attach: AttachInformation?)
        fun showSaveImageProgress()
        fun showSaveAttachesProgress(titleResId: Int, cancelable: Cancelable, attachesSize: Int)
        fun onAttachDownloadProgress(attachName: String, progressValue: Int)
        fun dismissProgress()
        fun onFileSaved(fileUri: Uri, url: String)
        fun onFileReady(file: File, mimeType: String?)
        fun onSaveFileRequested(fullFileName: String, mimeType: String)
        fun onStoragePermissionDenied()
        fun onFolderSelected(filePath: String)
        fun openFile(f: File, mimeType: String?)
        fun openFile(filePath: Uri, mime: String?)
        fun shareFile(filePath: Uri, mime: String?)
        fun sendFiles(files: List<out File>)
        fun printMessage(content: MailMessageContent)
        fun printToPdf(content: MailMessageContent?)
        fun onAdBannerLoaded(advertisingParameters: AdvertisingParameters, advertisingBanner: AdvertisingBanner)
        fun openSearchFrom(emailFrom: String?)
        fun onTabNameChanged(tabName: String?)
        fun onTabSelected(tabName: String?)
    }

    private sealed class Event {
        object Loading : Event()
        class Content(val content: MailMessageContent, val top: BannersContent?, val bottom: BannersContent?) : Event()
        class LoadError(val retry: Boolean) : Event()
        class Body(val html: String) : Event()
        class Amp(val amp: String) : Event()
    }

    private val events = MutableEventFlow<Event>()

    override fun bind(consumer: ViewModel.FlowConsumer<View>) {
        consumer.collect(events) { event ->
            when (event) {
                Event.Loading -> onMessageLoading()
                is Event.Content -> onContentReady(event.content, event.top, event.bottom)
                is Event.LoadError -> onLoadError(event.retry)
                is Event.Body -> onBodyWithScriptsReady(event.html)
                is Event.Amp -> onAmpContentReady(event.amp, event.amp)
            }
        }
        consumer.collect(actions.receiveAsFlow()) { action -> action() }
    }

    private var header: HeaderInfo? = null
    private var content: MailMessageContent? = null
    private val contentListener = object : DataManager.OnGetMessageCompleteListener {
        override fun onMessageLoaded(content: MailMessageContent, topBanners: BannersContent?, bottomBanners: BannersContent?) {
            this@MailViewViewModel.content = content
            events.value = Event.Content(content, topBanners, bottomBanners)
        }

        override fun onLoadFailed(notFound: Boolean) {
            events.value = Event.LoadError(!notFound)
        }
    }

    /**
     * What the view is told besides the letter's loading: each call in turn, none dropped.
     */
    private val actions = Channel<View.() -> Unit>(Channel.UNLIMITED)

    fun requestContent(headerInfo: HeaderInfo, showPasswordDialog: Boolean) {
        header = headerInfo
        content = null
        events.value = Event.Loading
        interactor.loadContent(headerInfo, contentListener)
    }

    fun observeHeader(headerInfo: HeaderInfo) = requestContent(headerInfo, false)

    fun renderHtmlBody(palette: MailPalette, html: String?) {
        interactor.appendScripts(palette, html.orEmpty()) { body -> events.value = Event.Body(body) }
    }

    fun renderAmpBody(amp: String?) {
        amp?.let { events.value = Event.Amp(it) }
    }

    /**
     * The letter is marked; the view gets its header with the mark.
     */
    fun applyMarkOperation(editorFactory: EditorFactory, operation: MarkOperation) {
        markOperationsInteractor.mark(editorFactory, operation)
        val marked = HeaderInfoBuilder.marked(header ?: return, operation)
        header = marked
        post { onHeaderInfoUpdated(marked) }
    }

    fun markMessage(editorFactory: EditorFactory, operation: MarkOperation) = applyMarkOperation(editorFactory, operation)

    /**
     * The letter is loaded again (its content, money attachments and links), unless its folder is
     * closed to the user: then access is denied. A letter still loading is left to that load.
     */
    fun reload(folderId: Long, actionBuilder: ActionBuilder<*>) {
        val header = header ?: return
        try {
            actionBuilder.withFolderAccessCheck(folderId).performChecks()
        } catch (e: AccessibilityException) {
            log.i("No access to folder $folderId: ${e.message}")
            post { showAccessDenied() }
            return
        }
        if (content != null) {
            interactor.loadContent(header, contentListener)
        }
    }

    fun reloadMoneyAttachments(id: Int) {
        header?.takeIf { content != null }?.let { interactor.loadContent(it, contentListener) }
    }

    /**
     * Once stored, the sender's bubble and the letter's menu show the new standing.
     */
    fun setContactMuted(address: String, muted: Boolean) =
        interactor.setContactMuted(address, muted) {
            post { refreshHeader() }
            header?.let { parseAddresses(LetterViewType.FROM, it.from) }
            loadSenderInfo(address)
        }

    fun downloadAllAttachments(attaches: Collection<AttachInformation>, mailId: String?, from: String?, destination: Uri) =
        download(attaches, mailId, destination) { files -> post { onFileSaved(Uri.fromFile(files[0]), "") } }

    fun downloadAttachments(attaches: List<AttachInformation>, mailId: String?, from: String?, destination: Uri) =
        downloadAllAttachments(attaches, mailId, from, destination)

    fun shareAttachments(attaches: List<AttachInformation>, mailId: String?, from: String?, contentType: String?) =
        download(attaches, mailId, interactor.cacheDirectory()) { files -> post { shareFile(interactor.shareableUri(files[0]), contentType) } }

    fun openAttachments(attaches: List<AttachInformation>, mailId: String?, from: String?) =
        download(attaches, mailId, interactor.cacheDirectory()) { files -> post { onFileReady(files[0], attaches[0].contentType) } }

    /**
     * The attachment goes to the place the user chose (a document Uri).
     */
    fun saveAttachments(attaches: List<AttachInformation>, mailId: String?, from: String?, destination: Uri) =
        download(attaches, mailId, interactor.cacheDirectory()) { files ->
            interactor.saveToUri(files[0], attaches[0], destination) { saved -> if (saved) post { onFileSaved(destination, "") } }
        }

    /**
     * All the attachments are handed to another app at once.
     */
    fun saveAllAttachments(attaches: Collection<AttachInformation>, mailId: String?, from: String?) =
        download(attaches, mailId, interactor.cacheDirectory()) { files -> post { sendFiles(files) } }

    /**
     * What can be done with the attachment, in the order the screen runs them: download, save as,
     * share, open, save to cloud.
     */
    fun openAttachPreview(attach: AttachInformation) {
        val items = listOf(R.string.attach_action_download, R.string.attach_action_save_as, R.string.attach_action_share,
            R.string.attach_action_open, R.string.attach_action_save_to_cloud).map { res -> AttachDialogItem { context -> context.getString(res) } }
        post { showAttachDialog(items, attach) }
    }

    fun requestAttachLinks(content: MailMessageContent) =
        interactor.refreshAttachLinks(content) { header?.let { interactor.loadContent(it, contentListener) } }

    fun saveAsPdf(mailId: String?, folderId: Long, directories: DirectoryRepository, accessChecker: MailboxAccessChecker) {
        if (checked(accessChecker)) {
            post { printToPdf(content) }
        }
    }

    fun print(mailId: String?, folderId: Long) {
        content?.let { post { printMessage(it) } }
    }

    fun saveImage(account: String?, url: String, destination: Uri, defaultName: String) {
        post { showSaveImageProgress() }
        interactor.saveImage(url, account, destination, defaultName) { uri ->
            post {
                dismissProgress()
                uri?.let { onFileSaved(it, url) }
            }
        }
    }

    fun saveImageWithName(account: String?, url: String, destination: Uri, defaultName: String) =
        saveImage(account, url, destination, defaultName)

    /**
     * The user picks where the file goes, once the mailbox may be used.
     */
    fun requestFileSave(fullName: String, mimeType: String, accessChecker: MailboxAccessChecker) {
        if (checked(accessChecker)) {
            post { onSaveFileRequested(fullName, mimeType) }
        }
    }

    /**
     * The details under the header were opened: the header is bound again with them.
     */
    fun onFooterToggled(state: Boolean) {
        if (state) {
            post { refreshHeader() }
        }
    }

    fun checkSender(sender: String) = refreshContact(sender)

    /**
     * Whether the sender is a contact the address book lacks.
     */
    fun refreshContact(email: String?) {
        email?.let { interactor.checkInAddressBook(it) { exists -> post { onContactLoaded(!exists) } } }
    }

    /**
     * The sender's standing (muted or not) decides the menu of the letter.
     */
    fun loadSenderInfo(email: String?) {
        interactor.loadAddresses(email.orEmpty()) { addresses ->
            if (addresses.isNotEmpty()) {
                post { onAddressesChanged(addresses) }
            }
        }
    }

    /**
     * The addresses of a field of the letter become its bubbles; a field without any is hidden.
     */
    fun parseAddresses(type: LetterViewType, addresses: String?) {
        if (addresses.isNullOrEmpty()) {
            post { addLetterView(type) }
            return
        }
        post { initAddresses(type, true) }
        interactor.loadAddresses(addresses) { list -> post { showAddresses(type, list) } }
    }

    /**
     * Without the storage permission the host asks for it: granted, the download runs again; refused, the view is told.
     */
    private fun download(attaches: Collection<AttachInformation>, mailId: String?, destination: Uri, onLoaded: (List<File>) -> Unit) =
            getData().access(onAccessDenied = { post { onStoragePermissionDenied() } }) { holder ->
        try {
            val cancelable = interactor.downloadAttachments(attaches.toList(), header?.accountName, mailId, destination,
                { post { onAttachDownloadProgress(it.attach.fullName, it.done * 100 / it.total) } }) { files ->
                post { dismissProgress() }
                if (files.isNullOrEmpty()) log.w("No attachment of $mailId was downloaded") else onLoaded(files)
            }
            post { showSaveAttachesProgress(R.string.downloading, cancelable, attaches.size) }
        } catch (e: PermissionAccess.PermissionException) {
            holder.notifyPermissionDenied(e.permissions)
        } catch (e: AccessibilityException) {
            log.w("The attachments of $mailId cannot be downloaded now", e)
        }
    }

    private fun checked(accessChecker: MailboxAccessChecker): Boolean = try {
        accessChecker.checkDataManagerReady().checkPin().checkAuth()
        true
    } catch (e: AccessibilityException) {
        log.w("The mailbox cannot be used now", e)
        false
    }

    private fun post(action: View.() -> Unit) {
        actions.trySend(action)
    }

    private companion object {
        val log = Log.getLog(MailViewViewModel::class.java)
    }
}
