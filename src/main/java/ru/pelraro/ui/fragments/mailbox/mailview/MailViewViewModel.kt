package ru.pelraro.ui.fragments.mailbox.mailview

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pelraro.data.entities.BannersContent
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.mailbox.cmd.Cancelable
import ru.pelraro.ui.fragments.view.AddressViewModel
import ru.pelraro.ui.fragments.mailbox.MailViewFragment.LetterViewType
import android.net.Uri
import java.io.File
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
 * it. Actions this build has no service for (attachment downloads, contacts, printing) are noted
 * in the log only.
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
    }

    fun requestContent(headerInfo: HeaderInfo, showPasswordDialog: Boolean) {
        events.value = Event.Loading
        interactor.loadContent(headerInfo, object : DataManager.OnGetMessageCompleteListener {
            override fun onMessageLoaded(content: MailMessageContent, topBanners: BannersContent?, bottomBanners: BannersContent?) {
                events.value = Event.Content(content, topBanners, bottomBanners)
            }

            override fun onLoadFailed(notFound: Boolean) {
                events.value = Event.LoadError(!notFound)
            }
        })
    }

    fun observeHeader(headerInfo: HeaderInfo) = requestContent(headerInfo, false)

    fun renderHtmlBody(palette: MailPalette, html: String?) {
        interactor.appendScripts(palette, html.orEmpty()) { body -> events.value = Event.Body(body) }
    }

    fun renderAmpBody(amp: String?) {
        amp?.let { events.value = Event.Amp(it) }
    }

    fun applyMarkOperation(editorFactory: EditorFactory, operation: MarkOperation) =
        markOperationsInteractor.mark(editorFactory, operation)

    fun markMessage(editorFactory: EditorFactory, operation: MarkOperation) =
        markOperationsInteractor.mark(editorFactory, operation)

    fun reload(folderId: Long, actionBuilder: Any?) = unsupported("reload")
    fun reloadMoneyAttachments(id: Any?) = unsupported("reloadMoneyAttachments")
    fun setContactMuted(address: String?, muted: Boolean) = unsupported("setContactMuted")
    fun downloadAllAttachments(attaches: Any?, mailId: String?, from: String?, destination: Any?) = unsupported("downloadAllAttachments")
    fun downloadAttachments(attaches: Any?, mailId: String?, from: String?, destination: Any?) = unsupported("downloadAttachments")
    fun shareAttachments(attaches: Any?, mailId: String?, from: String?, contentType: String?) = unsupported("shareAttachments")
    fun openAttachments(attaches: Any?, mailId: String?, from: String?) = unsupported("openAttachments")
    fun saveAttachments(attaches: Any?, mailId: String?, from: String?, destination: Any?) = unsupported("saveAttachments")
    fun saveAllAttachments(attaches: Any?, mailId: String?, from: String?) = unsupported("saveAllAttachments")
    fun openAttachPreview(attach: Any?) = unsupported("openAttachPreview")
    fun requestAttachLinks(content: MailMessageContent?) = unsupported("requestAttachLinks")
    fun saveAsPdf(mailId: String?, folderId: Long, directories: Any?, accessChecker: Any?) = unsupported("saveAsPdf")
    fun print(mailId: String?, folderId: Long) = unsupported("print")
    fun saveImage(account: String?, url: String?, destination: Any?, defaultName: String?) = unsupported("saveImage")
    fun saveImageWithName(account: String?, url: String?, destination: Any?, defaultName: String?) = unsupported("saveImageWithName")
    fun requestFileSave(fullName: String?, mimeType: String?, accessChecker: Any?) = unsupported("requestFileSave")
    fun onFooterToggled(state: Boolean) = unsupported("onFooterToggled")
    fun checkSender(sender: String?) = unsupported("checkSender")
    fun refreshContact(email: String?) = unsupported("refreshContact")
    fun loadSenderInfo(email: String?) = unsupported("loadSenderInfo")
    fun parseAddresses(type: Any?, addresses: String?) = unsupported("parseAddresses")

    private fun unsupported(action: String) {
        log.w("$action: not available in this build")
    }

    private companion object {
        val log = Log.getLog(MailViewViewModel::class.java)
    }
}
