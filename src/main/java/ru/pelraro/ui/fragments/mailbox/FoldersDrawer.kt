package ru.pelraro.ui.fragments.mailbox

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.data.dao.ResourceObserver
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.FoldersFragmentListener
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Bottom drawer with the folders of the current account (its own folders, those of no owner, and
 * the virtual ones); a tapped folder goes to the screen's FoldersFragmentListener, which opens it.
 */
@LogConfig(logTag = "FoldersDrawer")
@AndroidEntryPoint
class FoldersDrawer : Hilt_FoldersDrawer() {

    override fun getLayoutResId(): Int = R.layout.folders_drawer

    /** Drawn up to its full height, the sheet shows every folder. */
    override fun isDraggableEnabled(): Boolean = true

    /**
     * The drawer follows the folder cache: folders loaded or dropped while it is open show at once.
     * While the account has none cached, their load is under way and a change asks for no other.
     */
    private val foldersObserver = object : ResourceObserver(MailBoxFolder.CONTENT_TYPE) {
        override fun onChanged() {
            if (CommonDataManager.getInstance(requireContext()).mailCache.folderCache.all.isNotEmpty()) showFolders()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        CommonDataManager.getInstance(requireContext()).registerObserver(foldersObserver)
        showFolders()
    }

    override fun onDestroyView() {
        CommonDataManager.getInstance(requireContext()).unregisterObserver(foldersObserver)
        super.onDestroyView()
    }

    private fun showFolders() {
        val list = view?.findViewById<ListView>(R.id.folders_list) ?: return
        val dataManager = CommonDataManager.getInstance(requireContext())
        val folders = try {
            dataManager.getFoldersForOwner(AccessCallBackHolder(null, null), null, true, false)
        } catch (e: Exception) {
            log.w("Unable to load folders", e)
            emptyList()
        }
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1,
            folders.map { it.getName(requireContext()) })
        list.setOnItemClickListener { _, _, position, _ ->
            (requireActivity() as FoldersFragmentListener).onFolderSelected(folders[position].getId())
        }
    }

    private companion object {
        val log = Log.getLog(FoldersDrawer::class.java)
    }
}
