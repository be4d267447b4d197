/*
 * Binds a letter, thread or meta thread item to the views of a letter row. bindView first lets
 * RowVisitor turn any kind of item into one plain Row, so the text, typeface, flag and date steps
 * need no type checks. The payment plate is read only from a MailMessage, and whether the plate
 * was bound decides how the snippet shares the row's lines. Last come the selection state and the
 * listeners, which get the item and position from view tags. Every row bound by one instance
 * shares its single SnippetBinder.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype

import android.graphics.Typeface
import android.text.format.DateUtils
import android.view.View
import com.my.mail.R
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.MailListItemVisitor
import ru.pelraro.ui.fragments.adapter.ItemClickListener
import ru.pelraro.ui.fragments.adapter.mailholders.ItemViewHolder
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews
import ru.pelraro.ui.fragments.mailbox.plates.LetterPaymentPlate

/**
 * Binds a letter or thread row: sender, subject, snippet, date, unread and flag marks, the payment
 * plate of a bill letter of a kind the mail list's configuration enables, and the selection state
 * from [stateProvider]. A click on the row goes to [clickListener], a long click
 * to [longClickListener]; the avatar toggles the selection through [avatarClickListener] and
 * [avatarLongClickListener].
 */
class MailViewType(
    private val stateProvider: MailListStateProvider,
    private val avatarClickListener: View.OnClickListener?,
    private val avatarLongClickListener: View.OnLongClickListener?,
    private val clickListener: ItemClickListener<MailHeaderViewHolder<MailItemViewHolderViews, MailListItem<*>>>?,
    private val longClickListener: ItemClickListener<MailHeaderViewHolder<MailItemViewHolderViews, MailListItem<*>>>?,
    snippetLines: Int = DEFAULT_SNIPPET_LINES
) : ItemViewType<ItemViewHolder, MailItemViewHolderViews, MailListItem<*>> {

    /**
     * How a plate under the snippet shares the row's lines with it.
     */
    enum class ExtraContainerStatus {
        /**
         * bindView passes only NO_PLATE or ORDINARY_PLATE, depending on whether
         * LetterPaymentPlate.bind reported a plate; PLATE_WITH_SHORT_SNIPPET is never chosen here.
         */
        NO_PLATE, ORDINARY_PLATE, PLATE_WITH_SHORT_SNIPPET
    }

    /**
     * One binder for every row this instance binds, built with the snippet line count given at
     * construction (2 unless the caller sets another).
     */
    private val snippetBinder = SnippetBinder(snippetLines)

    @Suppress("UNCHECKED_CAST")
    override fun bindView(holder: ItemViewHolder, views: MailItemViewHolderViews, item: MailListItem<*>, position: Int) {
        // The unchecked cast requires the adapter to pair this view type only with
        // MailHeaderViewHolder holders; any other holder throws ClassCastException here.
        val header = holder as MailHeaderViewHolder<MailItemViewHolderViews, MailListItem<*>>
        header.bind(item, position)
        val row = item.acceptVisitor(RowVisitor())
        views.from.text = row.from
        // The first character after trimming, upper-cased, so " anna" gives "A"; an empty or blank
        // sender leaves the avatar empty.
        views.avatar.text = row.from.trim().take(1).uppercase()
        views.subject.text = row.subject
        views.subject.setTypeface(null, if (row.unread) Typeface.BOLD else Typeface.NORMAL)
        views.from.setTypeface(null, if (row.unread) Typeface.BOLD else Typeface.NORMAL)
        views.flag.text = if (row.flagged) "\u2691 " else ""
        // A date of 0 or less, which the visitor gives for meta threads and mail threads, leaves
        // the date blank instead of formatting the epoch.
        views.date.text = if (row.date > 0) {
            DateUtils.formatDateTime(views.root.context, row.date, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH)
        } else ""
        // Only a MailMessage carries payment meta; for every other kind of item, payments is null.
        val payments = (item as? MailMessage)?.let { LetterPaymentPlate.read(it.mailPaymentsMeta) }
        val plates = ConfigurationRepository.from(views.root.context).configuration.mailsListPaymentPlatesConfig
        // The result is used as a Boolean telling whether a plate is shown, and the lambda lets
        // the configuration enable or refuse each kind that bind asks about.
        val plate = LetterPaymentPlate.bind(views.paymentPlate, (item as? MailMessage)?.accountName, item.id.toString(), payments) {
            plates.isPlateEnabled(it)
        }
        snippetBinder.bind(views.snippet, row.snippet, if (plate) ExtraContainerStatus.ORDINARY_PLATE else ExtraContainerStatus.NO_PLATE, false, false)

        val id = item.id.toString()
        // Both values are read again on every bind, so a holder bound earlier to another item
        // takes this item's selection state.
        header.isSelected = stateProvider.isSelected(id)
        header.selectionMode = stateProvider.isSelectionMode()

        // The avatar keeps the item and the row view; the row view keeps its adapter position.
        views.avatar.tag = item
        // The avatar listeners are single instances shared by all rows, so these tags are how a
        // listener finds the row view, the item and the adapter position.
        views.avatar.setTag(R.id.mail_list, header.itemView)
        header.itemView.setTag(R.id.mail_list, position)
        views.avatar.setOnClickListener(avatarClickListener)
        views.avatar.setOnLongClickListener(avatarLongClickListener)
        // When clickListener is null, the click still lands here but does nothing.
        header.contentView.setOnClickListener { clickListener?.onItemClick(header) }
        header.contentView.setOnLongClickListener {
            longClickListener?.onItemClick(header)
            // The long click counts as handled only when a listener exists; without one, the event
            // goes on to the view's default handling.
            longClickListener != null
        }
    }

    private class Row(
        val from: String,
        val subject: String,
        val snippet: String?,
        val date: Long,
        val unread: Boolean,
        val flagged: Boolean
    )

    private class RowVisitor : MailListItemVisitor<Row> {
        /**
         * A null sender or subject becomes an empty string, while a null snippet stays null for
         * SnippetBinder.
         */
        override fun visitMailMessage(mailMessage: MailMessage) = Row(
            mailMessage.from.orEmpty(), mailMessage.subject.orEmpty(), mailMessage.snippet,
            mailMessage.date, mailMessage.isUnread, mailMessage.isFlagged
        )

        override fun visitMailThreadRepresentation(representation: MailThreadRepresentation): Row {
            val count = representation.messagesCount
            val subject = representation.subject.orEmpty()
            // The subject gets the message count only above one, e.g. "Lunch" with 3 messages
            // gives "Lunch (3)" and a single message gives "Lunch".
            return Row(
                representation.from.orEmpty(), if (count > 1) "$subject ($count)" else subject,
                representation.snippet, representation.date, representation.isUnread, representation.isFlagged
            )
        }

        /**
         * Only the unread state is kept, so the row shows no texts and no date.
         */
        override fun visitMetaThread(metaThread: MetaThread) =
            Row("", "", null, 0, metaThread.isUnread, false)

        override fun visitMailThread(mailThread: MailThread) = Row("", "", null, 0, false, false)
    }

    companion object {
        const val DEFAULT_SNIPPET_LINES = 2
    }
}
