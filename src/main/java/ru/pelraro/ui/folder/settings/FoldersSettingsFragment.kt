/*
 * Builds, in code, a create button above a folder list and fills the list from stored folders
 * through refresh. onResume registers a folder observer, refreshes, and then loads from the server
 * through loadFolders, whose completion refreshes again. Create and rename run through progress
 * dialog fragments targeting this fragment; their OK result reaches onActivityResult and reloads
 * from the server. Delete calls switchFolder, reports the outcome in a message, and then reloads.
 * The account is the login argument, falling back to the current profile's login.
 */
package ru.pelraro.ui.folder.settings

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.arbiter.SuccessObserver
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.LoadFolders
import ru.pelraro.data.dao.ResourceObserver
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.cmd.FoldersLoader
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.ui.dialogs.CreateFolderProgress
import ru.pelraro.ui.dialogs.RenameFolderProgress
import ru.pelraro.ui.fragments.adapter.FoldersSettingsAdapter
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.util.reporter.AppReporter
import ru.pelraro.utils.Locator

/**
 * The folders of an account (the current one when no login is given), as the server lists them:
 * a new folder is created by name; a folder of the user (not a system one) is renamed or deleted
 * by its row's buttons. After each change the folders are loaded from the server again.
 */
@LogConfig(logTag = "FoldersSettingsFragment")
class FoldersSettingsFragment : Fragment() {

    /**
     * Set in onCreateView; refresh callbacks write into it.
     */
    private lateinit var adapter: FoldersSettingsAdapter

    // The UI cache holds the current account's folders only; another account's loaded folders reach
    // it as their removal (contextual cache handler), and a refresh on that would load them again.
    private val foldersObserver = object : ResourceObserver(MailBoxFolder.CONTENT_TYPE) {
        // When the login argument names another account, store changes are ignored, so that list
        // updates only through loadFolders completions.
        override fun onChanged() {
            if (isAdded && login() == dataManager().mailboxContext.profile?.login) refresh()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // Each row button carries its folder in the view tag, and the cast relies on the adapter
        // setting it.
        adapter = FoldersSettingsAdapter(context, { askRename(it.tag as MailBoxFolder) }, { delete(it.tag as MailBoxFolder) })
        val list = ListView(context).apply { adapter = this@FoldersSettingsFragment.adapter }
        val create = Button(context).apply {
            setText(R.string.folder_create)
            setOnClickListener { askCreate() }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(create)
            // A height of zero with weight 1 lets the list take all the space below the button.
            addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onResume() {
        super.onResume()
        // The observer lives only between onResume and onPause; changes made while paused are
        // picked up by the refresh below.
        dataManager().registerObserver(foldersObserver)
        refresh()
        // refresh shows the stored folders at once; the server load then refreshes the list again
        // when it finishes.
        loadFolders()
    }

    override fun onPause() {
        dataManager().unregisterObserver(foldersObserver)
        super.onPause()
    }

    private fun dataManager() = CommonDataManager.getInstance(requireContext())

    /**
     * newInstance(null) stores a null login, so the current profile is used; if that is also null,
     * refresh and loadFolders return early.
     */
    private fun login(): String? = arguments?.getString(ARG_LOGIN) ?: dataManager().mailboxContext.profile?.login

    /**
     * The stored folders of the account (the UI cache holds only the current account's).
     */
    private fun refresh() {
        // Callbacks may arrive after the fragment is detached, when requireContext would throw.
        if (!isAdded) return
        val app = requireContext().applicationContext
        LoadFolders(app, login() ?: return).execute(Locator.locate(app, RequestArbiter::class.java))
            .observe(Schedulers.mainThread(), object : SuccessObserver<AsyncDbHandler.CommonResponse<MailBoxFolder, Long>>() {
                override fun onDone(result: AsyncDbHandler.CommonResponse<MailBoxFolder, Long>?) {
                    // A null result clears the list.
                    adapter.setFolders(result?.list.orEmpty())
                    adapter.notifyDataSetChanged()
                }
            })
    }

    /**
     * The folder list of the account from the server, stored as the data manager stores it.
     */
    private fun loadFolders() {
        // Both a missing login and an unknown profile stop here without any message.
        val profile = dataManager().findProfileByLogin(login() ?: return) ?: return
        // A mailbox context is built for this profile, so the loader works on the chosen account
        // even when it is not the current one.
        dataManager().executeCommand(FoldersLoader(requireContext(), BaseMailboxContext(profile)))
            .future.observe(Schedulers.mainThread(), object : ObservableFuture.Observer<Any?> {
                override fun onDone(result: Any?) = refresh()
                // On error the list keeps the stored folders; the failure is only logged.
                override fun onError(e: Exception?) = log.w("Folders not loaded", e)
                override fun onCancelled() {}
            })
    }

    @Deprecated("The progress dialogs report to their target fragment")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code is accepted; an OK from either progress dialog reloads from the server.
        if (resultCode == Activity.RESULT_OK && isAdded) {
            loadFolders()
        }
    }

    private fun askName(title: Int, initial: String?, onName: (String) -> Unit) {
        val input = EditText(requireContext()).apply { setText(initial) }
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setView(input)
            .setPositiveButton(R.string.ok) { _, _ ->
                val name = input.text.toString().trim()
                // Input is trimmed, so a blank name only closes the dialog.
                if (name.isNotEmpty()) onName(name)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun showProgress(dialog: DialogFragment) {
        // The target fragment is what routes the progress dialog's result back to
        // onActivityResult, here with request code 0.
        @Suppress("DEPRECATION")
        dialog.setTargetFragment(this, 0)
        dialog.show(parentFragmentManager, TAG_PROGRESS)
    }

    private fun askCreate() = askName(R.string.folder_create, null) { name ->
        val folder = MailBoxFolder().apply {
            setName(name)
            // The new folder belongs to the shown account, which may be null when there is no
            // login.
            accountName = login()
        }
        showProgress(CreateFolderProgress.newInstance(folder))
    }

    private fun askRename(folder: MailBoxFolder) {
        // System folders cannot be renamed, so their rename button does nothing.
        if (folder.isSystem) {
            return
        }
        // The row's folder object is renamed in place before it goes to the progress dialog.
        askName(R.string.folder_rename, folder.getName(requireContext())) { name ->
            folder.setName(name)
            showProgress(RenameFolderProgress.newInstance(folder))
        }
    }

    /**
     * Deletes the folder on the server (its letters go to the trash); the outcome is told in a
     * message.
     */
    private fun delete(folder: MailBoxFolder) {
        // The application context outlives the fragment, because done may run after detach; the
        // reload is therefore guarded by isAdded.
        val context = requireContext().applicationContext
        val done = { message: Int ->
            AppReporter.from(context).newReport().message(message).show()
            if (isAdded) loadFolders()
        }
        try {
            // Each listener outcome maps to one message: success to the deleted text,
            // onFolderChanged to the not-exists text, onError to the error text.
            dataManager().switchFolder(AccessCallBackHolder(null, null), folder, DataManager.Callback { call ->
                call.call(object : DataManager.ChangeFolderListener {
                    override fun onSuccess() = done(R.string.delete_folder_status_ok)
                    override fun onFolderChanged(errorClassName: String) = done(R.string.rename_folder_status_not_exits)
                    override fun onError(errorClassName: String) = done(R.string.delete_folder_status_error)
                })
            })
        } catch (e: AccessibilityException) {
            // A synchronous AccessibilityException gives the same error message as a failed call.
            log.w("Folder not deleted", e)
            done(R.string.delete_folder_status_error)
        }
    }

    companion object {
        private val log = Log.getLog(FoldersSettingsFragment::class.java)
        private const val ARG_LOGIN = "account_login"
        private const val TAG_PROGRESS = "folder_progress"

        @JvmStatic
        fun newInstance(login: String?): FoldersSettingsFragment = FoldersSettingsFragment().apply {
            arguments = Bundle().apply { putString(ARG_LOGIN, login) }
        }
    }
}
