package ru.pelraro.ui.fragments.adapter.mailholders.viewtype

import android.graphics.Typeface
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.ui.fragments.adapter.mailholders.ItemViewHolder
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener
import ru.pelraro.ui.fragments.adapter.metathreads.StateManager

/**
 * Binds a meta thread row (the letters of one kind, such as newsletters, gathered in one row).
 * A click opens its folder, or in selection mode toggles its selection.
 */
class MetaThreadViewType(
    private val stateManager: StateManager,
    private val actionListener: MetaThreadActionListener,
    private val stateProvider: MailListStateProvider
) : ItemViewType<ItemViewHolder, MailItemViewHolderViews, MailListItem<*>> {

    @Suppress("UNCHECKED_CAST")
    override fun bindView(holder: ItemViewHolder, views: MailItemViewHolderViews, item: MailListItem<*>, position: Int) {
        val header = holder as MailHeaderViewHolder<MailItemViewHolderViews, MailListItem<*>>
        header.bind(item, position)
        val metaThread = item as MetaThread
        val id = item.id.toString()
        views.from.text = metaThread.lastMessageId.orEmpty()
        views.from.setTypeface(null, if (metaThread.isUnread) Typeface.BOLD else Typeface.NORMAL)
        views.avatar.text = ""
        views.subject.text = ""
        views.snippet.text = ""
        views.date.text = ""
        views.flag.text = ""
        header.isSelected = stateManager.isIdSelected(id)
        header.selectionMode = stateProvider.isSelectionMode()
        header.contentView.setOnClickListener {
            if (stateProvider.isSelectionMode()) {
                stateManager.setMetaThreadSelected(metaThread, stateManager.isIdUnselected(id),
                    OnMailItemSelectedListener.SelectionChangedReason.ITEM_CLICK)
            } else {
                actionListener.openMetaThreadFolder(metaThread)
            }
        }
        header.contentView.setOnLongClickListener {
            stateManager.setMetaThreadSelected(metaThread, stateManager.isIdUnselected(id),
                OnMailItemSelectedListener.SelectionChangedReason.LONG_ITEM_CLICK)
            true
        }
    }
}
