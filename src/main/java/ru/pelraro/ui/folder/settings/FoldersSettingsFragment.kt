package ru.pelraro.ui.folder.settings

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.dialogs.CreateFolderProgress
import ru.pelraro.ui.dialogs.RenameFolderProgress

/**
 * The folders of an account (the current one when no login is given): a new folder is created by
 * name, a folder of the user (not a system one) is renamed by a tap.
 */
class FoldersSettingsFragment : Fragment() {

    private lateinit var adapter: ArrayAdapter<String>
    private val folders = mutableListOf<MailBoxFolder>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1)
        val list = ListView(context).apply {
            adapter = this@FoldersSettingsFragment.adapter
            setOnItemClickListener { _, _, position, _ -> askRename(folders[position]) }
        }
        val create = Button(context).apply {
            setText(R.string.folder_create)
            setOnClickListener { askCreate() }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(create)
            addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    private fun login(): String? =
        arguments?.getString(ARG_LOGIN) ?: CommonDataManager.getInstance(requireContext()).mailboxContext.profile?.login

    private fun refresh() {
        val login = login()
        folders.clear()
        folders.addAll(CommonDataManager.getInstance(requireContext()).mailCache.folderCache.folders
            .filter { it.accountName == login })
        adapter.clear()
        adapter.addAll(folders.map { it.getName(requireContext()) })
    }

    private fun askName(title: Int, initial: String?, onName: (String) -> Unit) {
        val input = EditText(requireContext()).apply { setText(initial) }
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setView(input)
            .setPositiveButton(R.string.ok) { _, _ ->
                val name = input.text.toString().trim()
                if (name.isNotEmpty()) onName(name)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun askCreate() = askName(R.string.folder_create, null) { name ->
        val folder = MailBoxFolder().apply {
            setName(name)
            accountName = login()
        }
        CreateFolderProgress.newInstance(folder).show(parentFragmentManager, TAG_PROGRESS)
    }

    private fun askRename(folder: MailBoxFolder) {
        if (folder.isSystem) {
            return
        }
        askName(R.string.folder_rename, folder.getName(requireContext())) { name ->
            folder.setName(name)
            RenameFolderProgress.newInstance(folder).show(parentFragmentManager, TAG_PROGRESS)
        }
    }

    companion object {
        private const val ARG_LOGIN = "account_login"
        private const val TAG_PROGRESS = "folder_progress"

        @JvmStatic
        fun newInstance(login: String?): FoldersSettingsFragment = FoldersSettingsFragment().apply {
            arguments = Bundle().apply { putString(ARG_LOGIN, login) }
        }
    }
}
