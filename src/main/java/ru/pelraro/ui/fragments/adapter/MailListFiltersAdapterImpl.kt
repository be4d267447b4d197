/*
 * Backs the toolbar spinner with four fixed filters. currentFilter indexes both FILTERS and
 * TITLES, so the two lists must keep the same order and length. Every change of filter or folder
 * calls notifyDataSetChanged so the spinner redraws. The interface methods are thin calls into
 * setCurrentFilter and getSelectedFilters.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.ui.fragments.mailbox.filter.Filter
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfiguration

/**
 * The filter spinner of the mail list toolbar. The closed spinner shows the folder's name; the
 * drop-down lists the filters.
 */
class MailListFiltersAdapterImpl(
    private val context: Context?,
    private var folder: MailBoxFolder,
    private val toolbarConfiguration: ToolbarConfiguration
) : BaseAdapter(), MailListFiltersAdapter {

    /**
     * Index into FILTERS; 0 is the unfiltered Filter(), which isActive and resetFilter rely on.
     */
    private var currentFilter = 0

    override fun getCount(): Int = FILTERS.size

    override fun getItem(position: Int): Filter = FILTERS[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView as? TextView ?: TextView(parent.context)
        // The position is ignored, so the closed spinner shows the folder name whichever filter is
        // chosen.
        view.text = folder.getName(parent.context)
        view.setTextColor(toolbarConfiguration.getFolderNameColor())
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView as? TextView ?: TextView(parent.context).apply {
            // 16 dp in pixels: at density 2.0 this gives 32 px at the sides and 16 px above and
            // below. Only newly made rows get the padding; recycled rows already have it.
            val padding = (16 * parent.resources.displayMetrics.density).toInt()
            setPadding(padding, padding / 2, padding, padding / 2)
        }
        view.setText(TITLES[position])
        return view
    }

    fun getDropDownWidth(): Int {
        // Without a context, the layout constant WRAP_CONTENT is returned instead of a pixel
        // width.
        val resources = context?.resources ?: return ViewGroup.LayoutParams.WRAP_CONTENT
        // For example, 240 dp at density 3.0 gives 720 px; toInt truncates any fraction.
        return (DROP_DOWN_WIDTH_DP * resources.displayMetrics.density).toInt()
    }

    fun getCurrentFilter(): Int = currentFilter

    fun setCurrentFilter(position: Int) {
        // An index outside 0..3, such as -1 or 5, falls back to 0 ("all"), so getSelectedFilters
        // never indexes outside FILTERS.
        currentFilter = if (position in FILTERS.indices) position else 0
        notifyDataSetChanged()
    }

    fun getSelectedFilters(): Filter = FILTERS[currentFilter]

    fun getFolder(): MailBoxFolder = folder

    override fun selectedFilter(): Filter = getSelectedFilters()

    override fun selectedPosition(): Int = currentFilter

    override fun selectPosition(position: Int) = setCurrentFilter(position)

    override fun resetFilter() = setCurrentFilter(0)

    override fun updateFolder(folder: MailBoxFolder) {
        this.folder = folder
        notifyDataSetChanged()
    }

    override fun isActive(): Boolean = currentFilter != 0

    override fun refresh() = notifyDataSetChanged()

    companion object {
        private const val DROP_DOWN_WIDTH_DP = 240

        private val FILTERS = listOf(
            Filter(),
            Filter(unread = true),
            Filter(flagged = true),
            Filter(withAttachments = true)
        )

        // Entry i is the title of FILTERS[i]; getDropDownView reads it by the same position.
        private val TITLES = intArrayOf(
            R.string.mail_list_filter_all,
            R.string.mail_list_filter_unread,
            R.string.mail_list_filter_flagged,
            R.string.mail_list_filter_with_attachments
        )
    }
}
