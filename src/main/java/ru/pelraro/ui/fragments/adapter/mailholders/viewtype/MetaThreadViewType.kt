/*
 * Binds a meta thread item into the views of a letter row. The title is looked up from the
 * category of the item's folder id, and the letter-only fields are cleared or hidden.
 * SnippetConstructorDelegate then fills the domains or subject lines, which needs the views to
 * also be a CommonHolderComponent, as MetaThreadHolderViews is. Whether the row is selected comes
 * from stateManager, while selection mode comes from stateProvider. A click either flips the
 * selection or opens the folder, depending on that mode.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype

import android.graphics.Typeface
import android.view.View
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.content.MetaThreadCategory
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.ui.fragments.adapter.mailholders.ItemViewHolder
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews
import ru.pelraro.ui.fragments.adapter.metathreads.CommonHolderComponent
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener
import ru.pelraro.ui.fragments.adapter.metathreads.SnippetConstructorDelegate
import ru.pelraro.ui.fragments.adapter.metathreads.StateManager

/**
 * Binds a meta thread row (the letters of one kind, such as newsletters, gathered in one row): the
 * category's title, bold while a letter is unread, and its last senders' domains.
 * A click opens its folder, or in selection mode toggles its selection.
 */
class MetaThreadViewType(
    private val stateManager: StateManager,
    private val actionListener: MetaThreadActionListener,
    private val stateProvider: MailListStateProvider
) : ItemViewType<ItemViewHolder, MailItemViewHolderViews, MailListItem<*>> {

    @Suppress("UNCHECKED_CAST")
    override fun bindView(holder: ItemViewHolder, views: MailItemViewHolderViews, item: MailListItem<*>, position: Int) {
        // The adapter must pair this view type only with MailHeaderViewHolder holders, and only
        // with MetaThread items and CommonHolderComponent views; each cast below throws on
        // anything else.
        val header = holder as MailHeaderViewHolder<MailItemViewHolderViews, MailListItem<*>>
        header.bind(item, position)
        val metaThread = item as MetaThread
        val id = item.id.toString()
        val context = views.root.context
        val category = MetaThreadCategory.from(metaThread.folderId)
        // A folder id with no known category gives a null category and so an empty title.
        views.from.text = category?.let { context.getString(it.categoryInfo.titleRes) }.orEmpty()
        views.from.setTypeface(null, if (metaThread.isUnread) Typeface.BOLD else Typeface.NORMAL)
        // Avatar, date and flag are cleared and the subject hidden, so none of the letter fields
        // show in this row.
        views.avatar.text = ""
        views.subject.visibility = View.GONE
        views.date.text = ""
        views.flag.text = ""
        // The senders' domains, or one subject line for each, as the configuration has them.
        SnippetConstructorDelegate().bindHolder(views as CommonHolderComponent, context, metaThread,
            ConfigurationRepository.from(context).configuration)
        // The selection is keyed by the item's id as a string, the same key the click handlers
        // toggle.
        header.isSelected = stateManager.isIdSelected(id)
        header.selectionMode = stateProvider.isSelectionMode()
        header.contentView.setOnClickListener {
            if (stateProvider.isSelectionMode()) {
                // Passing whether the id is unselected now as the new state flips it: an
                // unselected row becomes selected and a selected one unselected.
                stateManager.setMetaThreadSelected(metaThread, stateManager.isIdUnselected(id),
                    OnMailItemSelectedListener.SelectionChangedReason.ITEM_CLICK)
            } else {
                actionListener.openMetaThreadFolder(metaThread)
            }
        }
        header.contentView.setOnLongClickListener {
            // A long click toggles the selection whatever the mode, and always reports the event
            // as handled.
            stateManager.setMetaThreadSelected(metaThread, stateManager.isIdUnselected(id),
                OnMailItemSelectedListener.SelectionChangedReason.LONG_ITEM_CLICK)
            true
        }
    }
}
