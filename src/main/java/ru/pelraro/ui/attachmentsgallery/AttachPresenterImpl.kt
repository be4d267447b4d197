package ru.pelraro.ui.attachmentsgallery

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import androidx.fragment.app.Fragment
import com.my.mail.R
import java.io.File
import java.io.IOException
import ru.pelraro.data.entities.Attach
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.AttachmentHelper
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Cancelable
import ru.pelraro.portal.features.CloudFolderChooserFeature
import ru.pelraro.ui.fragments.adapter.AttachViewBinder
import ru.pelraro.utils.feature.Features

/**
 * Loads the attachment of a gallery page into a file when the page is shown (or retried; one
 * stored ahead on the device is taken from there), then opens, shares or saves that file at the
 * page's request. Saving to the cloud goes through the page's cloud dialogs. The loaded file and
 * the saved state survive recreation.
 */
class AttachPresenterImpl(
    private val view: AttachPresenter.View,
    private val mailId: String?,
    private val mailAccount: String?,
    private val from: String?,
    private val mailContainsEmptyAttach: Boolean,
    private val holder: AttachHolder?,
    private val interactorFactory: InteractorFactory
) : AttachPresenter {

    private var loadedFile: File? = null
    private var saved = false
    private var loading: Cancelable? = null
    private var pendingOpen = false

    private val dataManager: DataManager
        get() = CommonDataManager.getInstance((view as Fragment).requireContext())

    override fun onCreate(savedInstanceState: Bundle?) {
        savedInstanceState?.getString(KEY_FILE)?.let { loadedFile = File(it) }
        saved = savedInstanceState?.getBoolean(KEY_SAVED) ?: false
    }

    override fun onSaveState(outState: Bundle) {
        outState.putString(KEY_FILE, loadedFile?.path)
        outState.putBoolean(KEY_SAVED, saved)
    }

    override fun onShown() {
        if (loadedFile == null && loading == null) {
            load()
        }
    }

    override fun isAttachLoaded(): Boolean = loadedFile != null

    override fun isSaveToCloudAvailable(): Boolean = holder?.attach is Attach

    /**
     * Opening, sharing and saving need the loaded file.
     */
    override fun prepareMenu(menu: Menu) = view.updateMenu(menu, isAttachLoaded())

    /**
     * The page shows the progress again in the place of the error while the attachment is loaded.
     */
    override fun onRetryClick() {
        view.showErrorArea(false)
        load()
    }

    /**
     * The attachment is loaded once the storage permission it needs is granted.
     */
    override fun onRequestPermissionClick() {
        val names = Permission.permissionsToNames((view as Fragment).requireContext(), listOf(Permission.WRITE_EXTERNAL_STORAGE))
        interactorFactory.createPermissionInteractor().request(names) {
            onGranted { load() }
            onDenied { view.showPermissionDenied() }
        }
    }

    override fun onCancelClick() {
        loading?.cancel()
        loading = null
        view.onStateUpdated()
    }

    override fun onOpenClick() = onOpenAction()

    override fun onOpenAction() {
        val file = loadedFile
        if (file != null) {
            view.openFile(file)
        } else {
            pendingOpen = true
            load()
        }
    }

    override fun onShareAction() {
        loadedFile?.let { view.shareFile(it) }
    }

    override fun onSaveAction() = view.chooseSaveLocation()

    override fun onSaveAsAction() = view.chooseSaveLocation()

    override fun onSaveToCloudAction() {
        val chooser = Features.getFeature(CloudFolderChooserFeature::class.java)
        if (chooser != null) {
            view.chooseCloudFolder(chooser)
        } else {
            view.saveToCloudFolder(R.string.cloud_folder_to_save)
        }
    }

    override fun retrySaveToCloud(folderPath: String) = view.saveToCloud(folderPath)

    override fun saveToUri(contentUri: Uri) {
        val file = loadedFile ?: return
        val attach = holder?.attach ?: return
        dataManager.saveAttachmentToFile(contentUri, file, attach, statusCallback())
    }

    override fun saveToDirectory(path: String) {
        val file = loadedFile ?: return
        val target = File(path, holder?.attach?.fullName ?: file.name)
        try {
            file.copyTo(target, overwrite = true)
        } catch (e: IOException) {
            view.showMessageRes(R.string.attach_save_error)
            return
        }
        onSaved()
    }

    /**
     * The cloud folder was chosen: the attachment is saved there.
     */
    override fun onResultOk(data: Intent?) {
        val path = Features.getFeature(CloudFolderChooserFeature::class.java)?.getFolderPath(data) ?: return
        view.saveToCloud(path)
    }

    /**
     * A cancelled cloud save that asks for a retry shows the error with the retry.
     */
    override fun onResultCanceled(data: Intent?) {
        if (data?.getBooleanExtra(EXTRA_RETRY, false) == true) {
            view.showSaveToCloudError()
        }
    }

    private fun onSaved() {
        saved = true
        view.onSavedStateChanged(true)
        view.showMessageRes(R.string.attach_saved)
    }

    private fun statusCallback() = DataManager.Callback<DataManager.OnCompleteStatusListener> { call ->
        call.call(object : DataManager.OnCompleteStatusListener {
            override fun onError() = view.showMessageRes(R.string.attach_save_error)
            override fun onSuccess() = onSaved()
        })
    }

    private fun load() {
        val attach = holder?.attach ?: return
        // An attachment stored ahead on the device (PrefetchAttachesCmd) opens from there, without the server.
        val stored = mailId?.let { AttachmentHelper.getStoredAttach((view as Fragment).requireContext(), mailAccount, it, attach) }
        if (stored != null && stored.exists()) {
            loadListener().onAttachLoaded(mapOf(attach to stored))
            return
        }
        try {
            // The letter's attachment is loaded into its own folder (named by its file id) of the cache
            // folder, where its tile finds it (the new copy replaces the one there); saving copies it from there.
            val folder = AttachViewBinder.getCacheFolder((view as Fragment).requireContext(), attach).apply { mkdirs() }
            loading = dataManager.loadAttachedFiles(listOf(attach), mailAccount, mailId, Uri.fromFile(folder),
                { _ -> view.onStateUpdated() },
                DataManager.Callback<DataManager.LoadAttachListener> { call -> call.call(loadListener()) })
            view.onStateUpdated()
        } catch (e: AccessibilityException) {
            view.showPermissionDenied()
        }
    }

    private fun loadListener() = object : DataManager.LoadAttachListener {
        override fun onAttachLoaded(results: Map<ru.pelraro.logic.content.AttachInformation, File>) {
            loadedFile = results.values.firstOrNull()
            loadedFile?.let { view.onFileLoaded(it) }
            onAttachLoadFinished()
        }

        override fun onAttachLoadFinished() {
            loading = null
            view.onAttachLoaded()
            val file = loadedFile
            if (pendingOpen && file != null) {
                pendingOpen = false
                view.openFile(file)
            }
        }

        override fun onError() {
            loading = null
            view.showErrorArea(true)
            view.onStateUpdated()
        }

        override fun onCancelled() {
            loading = null
            view.onStateUpdated()
        }
    }

    private companion object {
        const val KEY_FILE = "attach_presenter_file"
        const val KEY_SAVED = "attach_presenter_saved"
        const val EXTRA_RETRY = "retry"
    }
}
