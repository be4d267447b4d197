/*
 * Base row holder for one mail folder: bind writes the row's tag, label, nested start padding and
 * icon, then wires a click that reports the folder to the holder's listener. Tag, padding and icon
 * come from the FoldersUtils functions, and the nesting cap comes from FolderParams set on the
 * holder.
 */
package ru.pelraro.ui.fragments.adapter.folders.base

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.logic.content.MailBoxFolderEntry
import ru.pelraro.ui.fragments.adapter.folders.getFolderIconRes
import ru.pelraro.ui.fragments.adapter.folders.getNestingPadding
import ru.pelraro.ui.fragments.adapter.folders.setFolderTag
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogBuilder
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.V, logTag = "BaseFoldersHolder")
abstract class BaseFoldersHolder<T : MailBoxFolderEntry>(itemView: View) : BaseHolder<T>(itemView) {

    /**
     * Nesting cap used for padding; it starts at 1 and keeps its previous value when no params or
     * no cap are set.
     */
    private var maxNestingLevel = 1
    private var leftIcon: ImageView = itemView.findViewById(R.id.left_icon)
    private var text: TextView = itemView.findViewById(R.id.text)

    private fun onItemClick(holder: BaseFoldersHolder<*>, item: MailBoxFolderEntry, view: View) {
        // The listener is read when the click happens, so nothing is reported if none is set by
        // then.
        holder.getListener<OnFolderClickListener>()?.onFolderClick(item)
    }

    override fun bind(item: T) {
        setFolderTag(item, itemView)
        val params: FolderParams? = getParams()
        maxNestingLevel = params?.getMaxNestingFoldersLevel() ?: maxNestingLevel
        LOG.v(LogBuilder("Folder set")
                .addString("name", item.name)
                .addBool("isSubfolder", item.hasParent())
                .build())

        text.text = item.getName(getContext())
        leftIcon.setPadding(getNestingPadding(itemView.resources, maxNestingLevel, item.nestingLevel), 0, 0, 0)
        leftIcon.setImageResource(getFolderIconRes(item))

        // The click lambda is replaced on every bind, so a recycled row reports the item it now
        // shows.
        itemView.setOnClickListener { view -> onItemClick(this, item, view) }
    }

    interface OnFolderClickListener : HolderListener {

        fun onFolderClick(folder: MailBoxFolderEntry)
    }

    abstract class FolderParams(private val maxNestingFoldersLevel: Int?) : HolderParams {

        open fun getMaxNestingFoldersLevel(): Int? = maxNestingFoldersLevel
    }

    companion object {

        private val LOG = Log.getLog(BaseFoldersHolder::class.java)
    }
}
