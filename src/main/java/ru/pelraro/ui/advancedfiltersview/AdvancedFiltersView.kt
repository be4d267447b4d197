/*
 * A filter panel inside an expandable group that keeps three on/off filters as check boxes and
 * three optional selections (folder, date range, transaction category) as fields, and reports
 * changes to one listener. Check box changes and every setter call go through
 * notifyFiltersChanged. That method is gated by isNotifying, so reset, applyConfig and state
 * restore can change many filters without callbacks. Clicking a selection row only asks the
 * listener to choose a value, which the host hands back through the matching setter; the setter
 * stores it, notifies, then redraws the row. The three selections survive recreation through a
 * Bundle that wraps the parent's saved state.
 */
package ru.pelraro.ui.advancedfiltersview

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Date
import ru.pelraro.ui.R
import ru.pelraro.ui.view.CheckableLinearLayout

class AdvancedFiltersView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ExpandableViewGroup(context, attrs, defStyleAttr) {
    /**
     * The three click callbacks only request a choice and never change state here;
     * onFiltersChanged fires after a check box or selection changes, but only while notifications
     * are enabled.
     */
    interface AdvancedFiltersListener {
        fun onFolderClick()
        fun onDatesClick()
        fun onTransactionClick()
        fun onFiltersChanged()
    }

    data class FiltersConfig(
        val isWithAttachments: Boolean,
        val isFlagged: Boolean,
        val isUnread: Boolean,
        val folder: FolderData?,
        val datesRange: DatesRange?,
        val transaction: TransactionData?
    ) {
        /**
         * True when at least one of the six filters is set. For example, all three flags false and
         * all three selections null gives false.
         */
        fun hasAnyFilter() = isWithAttachments || isFlagged || isUnread || folder != null || datesRange != null || transaction != null
    }

    data class FolderData(val id: Long, val name: String)
    data class TransactionData(val id: String, val name: String)
    data class DatesRange(val beginDate: Date, val endDate: Date)

    // The layout has to be inflated before the views below are looked up.
    init {
        /**
         * Kotlin runs init blocks and property initializers in the order they are written, so this
         * block must stay above the findViewById fields or those non-null fields would be assigned
         * null.
         */
        ViewGroup.inflate(context, R.layout.advanced_filters_view, this)
    }

    private val unreadCheckBox: CheckBox = findViewById(R.id.unread)
    private val flaggedCheckBox: CheckBox = findViewById(R.id.flagged)
    private val attachmentsCheckBox: CheckBox = findViewById(R.id.with_attachments)
    private val attachmentsContainer: View = findViewById(R.id.with_attachments_parent)
    private val folderText: TextView = findViewById(R.id.folder)
    private val folderLayout: CheckableLinearLayout = findViewById(R.id.folder_layout)
    private val folderCancel: View = findViewById(R.id.folder_cancel)
    private val dateText: TextView = findViewById(R.id.date)
    private val dateLayout: CheckableLinearLayout = findViewById(R.id.date_layout)
    private val dateCancel: View = findViewById(R.id.date_cancel)

    private val transactionText: TextView = findViewById(R.id.transaction_category_field)
    private val transactionLayout: CheckableLinearLayout = findViewById(R.id.transaction_category_layout)
    private val transactionCancel: View = findViewById(R.id.transaction_category_cancel)
    private val transactionContainer: View = findViewById(R.id.transaction_category_container)

    // Turned off while several filters are changed at once, so the listener is not notified for each of them.
    private var isNotifying: Boolean = true

    private var listener: AdvancedFiltersListener? = null

    private var folderData: FolderData? = null
    private var datesRange: DatesRange? = null
    private var transactionData: TransactionData? = null

    init {
        // One lambda is shared by all three boxes. It ignores which box changed and its new state,
        // and only forwards a change notice.
        val checkboxListener = { _: CompoundButton, _: Boolean -> notifyFiltersChanged() }

        unreadCheckBox.setOnCheckedChangeListener(checkboxListener)
        flaggedCheckBox.setOnCheckedChangeListener(checkboxListener)
        attachmentsCheckBox.setOnCheckedChangeListener(checkboxListener)

        // Row clicks hand the choice to the listener. The matching cancel button clears the value
        // through the setter, which notifies and redraws the row.
        folderLayout.setOnClickListener { listener?.onFolderClick() }
        folderCancel.setOnClickListener { setFolderData(null) }

        dateLayout.setOnClickListener { listener?.onDatesClick() }
        dateCancel.setOnClickListener { setDatesRange(null) }

        transactionLayout.setOnClickListener { listener?.onTransactionClick() }
        transactionCancel.setOnClickListener { setTransactionData(null) }
    }

    /**
     * With showYear the date uses the locale's short java.text format. Otherwise it goes through
     * DateUtils as a one-day range whose start and end are equal, with only the date flag set.
     */
    private fun formatDate(date: Date, showYear: Boolean): String {
        if (showYear) {
            return SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT).format(date)
        } else {
            return DateUtils.formatDateRange(context, date.time, date.time, DateUtils.FORMAT_SHOW_DATE)
        }
    }

    private fun notifyFiltersChanged() {
        if (isNotifying) {
            listener?.onFiltersChanged()
        }
    }

    // -1 marks a value missing from the saved state.
    private fun nullIfUnset(value: Long): Long? = if (value == -1L) null else value

    /**
     * Rebuilds the date row from datesRange and also sets its checked state and cancel button. The
     * year is shown for both dates if either of them falls outside the current year.
     */
    private fun updateDatesText() {
        val datesRange = this.datesRange
        val dateText = if (datesRange != null) {
            val now = Date()
            val showYear = (datesRange.beginDate.year != now.year) || (datesRange.endDate.year != now.year)

            val beginDate = formatDate(datesRange.beginDate, showYear)
            // Date equality compares milliseconds, so endDate is null only when both ends are the
            // same instant. Then a single date is shown; otherwise the text is "begin - end".
            val endDate = datesRange.beginDate.takeIf { it != datesRange.endDate }?.let { datesRange.endDate }
            val actualDateText = if (endDate != null) {
                beginDate + " - " + formatDate(endDate, showYear)
            } else {
                beginDate
            }

            actualDateText?: context.getString(R.string.advanced_search_empty_field)
        } else {
            context.getString(R.string.advanced_search_empty_field)
        }

        val hasDatesRange = this.datesRange != null

        this.dateText.text = dateText
        this.dateLayout.isChecked = hasDatesRange
        // INVISIBLE rather than GONE keeps the cancel button's space, so the row does not shift
        // when a value is set or cleared.
        this.dateCancel.visibility = if (!hasDatesRange) View.INVISIBLE else View.VISIBLE
    }

    private fun updateFolderText() {
        val folderData = this.folderData
        val actualFolderText = folderData?.name ?: context.getString(R.string.advanced_search_empty_field)
        folderText.text = actualFolderText
        // Same pattern as the date row: folder name or the empty-field text, cancel visible only
        // when a folder is set, and checked state following presence.
        folderCancel.visibility = if (this.folderData == null) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
        folderLayout.isChecked = this.folderData != null
    }

    private fun updateTransactionText() {
        val transaction = this.transactionData
        val actualFolderText = transaction?.name ?: context.getString(R.string.advanced_search_empty_field)
        transactionText.text = actualFolderText
        transactionCancel.visibility = if (this.transactionData == null) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
        transactionLayout.isChecked = this.transactionData != null
    }

    /**
     * The flags are read live from the check boxes, while the selections come from the stored
     * fields. The returned snapshot does not follow later changes.
     */
    fun getFiltersConfig(): FiltersConfig {
        return FiltersConfig(attachmentsCheckBox.isChecked, flaggedCheckBox.isChecked, unreadCheckBox.isChecked, folderData, datesRange, transactionData)
    }

    fun getDatesRange(): AdvancedFiltersView.DatesRange? = datesRange

    fun getFolderData(): AdvancedFiltersView.FolderData? = folderData

    fun getTransactionData(): AdvancedFiltersView.TransactionData? = transactionData

    /**
     * Because isNotifying is false throughout, neither the check box callbacks nor the setters
     * reach the listener. Views are still redrawn by the setters, and no onFiltersChanged is sent
     * for the reset.
     */
    fun reset() {
        isNotifying = false

        unreadCheckBox.isChecked = false
        flaggedCheckBox.isChecked = false
        attachmentsCheckBox.isChecked = false
        setTransactionData(null)
        setDatesRange(null)
        setFolderData(null)

        isNotifying = true
    }

    /**
     * Only one listener is held; a new call replaces the previous one.
     */
    fun setListener(listener: AdvancedFiltersView.AdvancedFiltersListener) {
        this.listener = listener
    }

    fun setAttachmentsSupported(isSupported: Boolean) {
        attachmentsContainer.visibility = if (isSupported) View.VISIBLE else View.GONE
    }

    /**
     * Applies a whole config without any listener callbacks, the same way reset does, so the host
     * gets no onFiltersChanged for it.
     */
    fun applyConfig(config: FiltersConfig) {
        isNotifying = false

        unreadCheckBox.isChecked = config.isUnread
        flaggedCheckBox.isChecked = config.isFlagged
        attachmentsCheckBox.isChecked = config.isWithAttachments
        setTransactionData(config.transaction)
        setDatesRange(config.datesRange)
        setFolderData(config.folder)

        isNotifying = true
    }

    fun setDatesRange(value: AdvancedFiltersView.DatesRange?) {
        // The field is set before notifying, so a listener that reads the getters already sees the
        // new value. The text is refreshed only after the callback returns.
        datesRange = value
        notifyFiltersChanged()
        updateDatesText()
    }

    fun setFolderData(value: AdvancedFiltersView.FolderData?) {
        folderData = value
        notifyFiltersChanged()
        updateFolderText()
    }

    fun setTransactionData(value: AdvancedFiltersView.TransactionData?) {
        transactionData = value
        notifyFiltersChanged()
        updateTransactionText()
    }

    fun setTransactionSupported(isSupported: Boolean) {
        transactionContainer.visibility = if (isSupported) View.VISIBLE else View.GONE
    }

    /**
     * The transaction row is shown when either flag is true. For example, folder true and
     * detection false gives VISIBLE; both false gives GONE.
     */
    private var transactionFolderEnabled: Boolean = false
    private var transactionDetectionEnabled: Boolean = false

    /**
     * The transaction field is offered when the mailbox has the transaction folder or detects the
     * transaction categories of its letters.
     */
    fun setTransactionFolderEnabled(enabled: Boolean) {
        transactionFolderEnabled = enabled
        setTransactionSupported(transactionFolderEnabled || transactionDetectionEnabled)
    }

    fun setTransactionDetectionEnabled(enabled: Boolean) {
        transactionDetectionEnabled = enabled
        setTransactionSupported(transactionFolderEnabled || transactionDetectionEnabled)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        @Suppress("NAME_SHADOWING")
        var state = state

        if (state is Bundle) {
            isNotifying = false

            // A missing key reads back as -1 and becomes null. A saved timestamp of exactly -1 ms
            // would also read as unset, and the range is restored only when both ends are present.
            val begin = state.getLong(EXTRA_BEGIN_DATE, -1L).let(::nullIfUnset)?.let(::Date)
            val end = state.getLong(EXTRA_END_DATE, -1L).let(::nullIfUnset)?.let(::Date)

            if (begin != null && end != null) {
                setDatesRange(AdvancedFiltersView.DatesRange(begin, end))
            }

            val folderName = state.getString(EXTRA_SELECTED_FOLDER_NAME, null)
            // A folder is restored only when both its id and name are present. A stored id of -1
            // counts as absent.
            val folderId = state.getLong(EXTRA_SELECTED_FOLDER_ID, -1L).let(::nullIfUnset)

            if (folderId != null && folderName != null) {
                setFolderData(AdvancedFiltersView.FolderData(folderId, folderName))
            }

            val categoryId = state.getString(EXTRA_SELECTED_CATEGORY_ID, null)
            val categoryName = state.getString(EXTRA_SELECTED_CATEGORY_NAME, null)

            if (categoryId != null && categoryName != null) {
                setTransactionData(AdvancedFiltersView.TransactionData(categoryId, categoryName))
            }

            // The parent's own state is unwrapped from the bundle so super receives the object it
            // originally produced.
            state = state.getParcelable(EXTRA_SUPER_STATE)

            isNotifying = true
        }

        // These run for any state type, so rows whose keys were absent, or a non-Bundle state,
        // still get their text and checked state refreshed.
        updateFolderText()
        updateDatesText()
        updateTransactionText()

        super.onRestoreInstanceState(state)
    }

    /**
     * Always returns a Bundle. Only non-null selections are written, so absent keys read back as
     * -1 or null in onRestoreInstanceState.
     */
    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()

        val bundle = Bundle()

        bundle.putParcelable(EXTRA_SUPER_STATE, superState)

        datesRange?.let {
            bundle.putLong(EXTRA_BEGIN_DATE, it.beginDate.time)
            bundle.putLong(EXTRA_END_DATE, it.endDate.time)
        }

        folderData?.let {
            bundle.putLong(EXTRA_SELECTED_FOLDER_ID, it.id)
            bundle.putString(EXTRA_SELECTED_FOLDER_NAME, it.name)
        }

        transactionData?.let {
            bundle.putString(EXTRA_SELECTED_CATEGORY_ID, it.id)
            bundle.putString(EXTRA_SELECTED_CATEGORY_NAME, it.name)
        }

        return bundle
    }
    
    /**
     * These keys must match between onSaveInstanceState and onRestoreInstanceState, or saved
     * selections are silently dropped on restore.
     */
    companion object {
        private const val EXTRA_SUPER_STATE = "extra_super_state"
        private const val EXTRA_BEGIN_DATE = "extra_begin_date"
        private const val EXTRA_END_DATE = "extra_end_date"
        private const val EXTRA_SELECTED_FOLDER_ID = "extra_selected_folder_id"
        private const val EXTRA_SELECTED_FOLDER_NAME = "extra_selected_folder_name"
        private const val EXTRA_SELECTED_CATEGORY_ID = "extra_selected_category_id"
        private const val EXTRA_SELECTED_CATEGORY_NAME = "extra_selected_category_name"
    }
}
