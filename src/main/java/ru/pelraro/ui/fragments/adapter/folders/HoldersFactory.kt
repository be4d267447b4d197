/*
 * Creates RecyclerView view holders for the folder list from an integer view type, inflating row
 * layouts with the factory's context. Header and folder rows get freshly inflated layouts, while
 * footer rows wrap a view the caller passes in. Fresh folder parameters are pushed into the
 * adapter before each folder holder is made.
 */
package ru.pelraro.ui.fragments.adapter.folders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.logic.content.EnumHolderType
import ru.pelraro.ui.fragments.adapter.folders.base.BaseMultiHoldersAdapter
import ru.pelraro.ui.fragments.adapter.folders.holders.FolderHolder
import ru.pelraro.ui.fragments.adapter.folders.holders.FooterViewHolder
import ru.pelraro.ui.fragments.adapter.folders.holders.HeaderHolder

class HoldersFactory(private val context: Context, private val adapter: BaseMultiHoldersAdapter<*, *>) {

    private fun createFolderHolder(): RecyclerView.ViewHolder {
        // The parameters record the adapter's item count at the moment the holder is created, not
        // when it later binds.
        adapter.setHolderParams(
            EnumHolderType.FOLDER,
            FolderHolder.FolderHolderParams(
                adapter.getConfiguration().getMaxNestingFoldersLevel(),
                adapter.itemCount,
                adapter.getDataManager().getMailboxContext().getProfile()
            )
        )
        return FolderHolder(inflateLayout(R.layout.leeloo_folder_list_item))
    }

    private fun createFooterHolder(footerView: View?): RecyclerView.ViewHolder {
        // A footer view type needs a caller-supplied view; null fails with
        // IllegalArgumentException.
        footerView ?: throw IllegalArgumentException("Footer View can't be null")
        return FooterViewHolder(footerView)
    }

    /**
     * Inflated without a parent, so the root element's layout_ attributes are dropped.
     */
    private fun inflateLayout(@LayoutRes layoutRes: Int): View =
            LayoutInflater.from(context).inflate(layoutRes, null, false)

    /**
     * Any unmatched type falls back to a plain folder row without pushing folder parameters.
     */
    fun createViewHolder(viewType: Int, footerView: View?): RecyclerView.ViewHolder = when (EnumHolderType.fromValue(viewType)) {
        EnumHolderType.HEADER -> HeaderHolder(inflateLayout(R.layout.folders_drawers_header))
        EnumHolderType.FOLDER -> createFolderHolder()
        EnumHolderType.FOOTER -> createFooterHolder(footerView)
        else -> FolderHolder(inflateLayout(R.layout.leeloo_folder_list_item))
    }
}
