/*
 * Hosts one of three picker dialogs (transaction category, date period or restricted folder),
 * chosen by the launching intent's action. Callers build that intent with the companion factories,
 * optionally adding a ResultReceiver. The picked value is delivered through that receiver or as
 * the activity result, and then the activity finishes. Every dialog is committed onto the back
 * stack, so dismissing it empties the stack and a back-stack listener finishes the activity. The
 * companion readers extract dates, folder, category and names from the returned intent or bundle.
 */
package ru.pelraro.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.os.ResultReceiver
import com.my.mail.R
import java.util.Calendar
import java.util.Date
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.ui.fragments.mailbox.FoldersDialog
import ru.pelraro.ui.fragments.mailbox.TransactionCategoryDialog
import ru.pelraro.ui.fragments.mailbox.filter.search.SearchMailsInteractor
import ru.pelraro.uikit.dialog.DatePeriodPickerDialog

class AdvancedFiltersPickersActivity : BaseMailActivity(), DatePeriodPickerDialog.DatePickerResultHandler {

    override fun onCreate(saveInstanceState: Bundle?) {
        super.onCreate(saveInstanceState)
        // Back-stack entries restored from a previous instance are popped first, so only the
        // dialog for the current action is shown. The listener is registered after this loop, so
        // these pops never call finish.
        while (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStackImmediate()
        }
        // When a dialog is dismissed without a pick, its entry leaves the back stack, the count
        // reaches zero, and the activity finishes without setting a result.
        supportFragmentManager.addOnBackStackChangedListener(::finishIfBackStackEmpty)

        // Any other action shows no dialog.
        when(intent.action) {
            ACTION_TRANSACTION_CATEGORY_PICKER -> showTransactionCategoryPicker()
            ACTION_DATE_PICKER -> showDatePicker()
            ACTION_FOLDER_PICKER -> requestFolderPickerDialog()
        }
    }

    private fun finishIfBackStackEmpty() {
        if (supportFragmentManager.backStackEntryCount == 0) {
            finish()
        }
    }

    /**
     * The SearchMailsInteractor is taken from the UI obtainer, which builds it with this
     * activity's accessor and dataManager when needed. The folders observer is attached before
     * requestFolders is called.
     */
    private fun requestFolderPickerDialog() {
        InteractorObtainers.UI.obtainer(this)
            .let { obtainer ->
                val accessor = getInteractorAccessor()
                obtainer.obtain(SearchMailsInteractor::class.java) {
                    SearchMailsInteractor(accessor, dataManager)
                }
            }
            .apply {
                getFoldersEvent().observe { folders -> showRestrictedFoldersPicker(folders) }
                requestFolders()
            }
    }

    private fun showTransactionCategoryPicker()  {
        // Preselects the category passed in the launching intent, which may be null. The request
        // code routes the dialog's result to onDialogResult.
        TransactionCategoryDialog.newInstance(getTransactionCategory(intent)).apply {
            setRequestCode(RequestCode.ADVANCED_SEARCH_TRANSACTION_CATEGORY)
            // show with a transaction commits it, and the back-stack entry added here is what
            // finishIfBackStackEmpty watches.
            supportFragmentManager
                .beginTransaction()
                .addToBackStack(null)
                .run { show(this, FRAGMENT_TAG) }
        }
    }

    private fun showDatePicker() {
        DatePeriodPickerDialog().apply {
            // Dates after the current moment cannot be chosen, and the initial period is taken
            // from the intent extras, either end possibly null.
            setMaxDate(Date())
            setSelectedPeriod(getBeginDate(intent), getEndDate(intent))
            // The arguments bundle is replaced with calendar settings: the default locale's first
            // weekday, the app's Caldroid theme and non-square cells.
            arguments = Bundle().apply {
                putInt(KEY_START_DAY_OF_WEEK, Calendar.getInstance().firstDayOfWeek)
                putInt(KEY_THEME_RESOURCE, R.style.CaldroidMailApp)
                putBoolean(KEY_SQUARE_TEXT_VIEW_CELL, false)
            }
            supportFragmentManager
                .beginTransaction()
                .addToBackStack(null)
                .run { show(this, FRAGMENT_TAG_DATE_PICKER) }
        }
    }

    /**
     * Only folders with isAccessRestricted set contribute their ids to FoldersDialog, along with
     * the profile login and a title resource. The `!!` throws if the mailbox context has no
     * profile.
     */
    private fun showRestrictedFoldersPicker(folders: List<MailBoxFolder>) {
        folders
            .filter { folder -> folder.isAccessRestricted }
            .map { folder -> folder.id }
            .toLongArray()
            .let { ids ->
                FoldersDialog.newInstance(
                    dataManager.getMailboxContext().getProfile()!!.login,
                    R.string.advanced_search_folder,
                    *ids
                )
            }
            .apply {
                setRequestCode(RequestCode.ADVANCED_SEARCH_FOLDER)
                supportFragmentManager
                    .beginTransaction()
                    .addToBackStack(null)
                    .run { show(this, FRAGMENT_TAG_FOLDER_PICKER) }
            }
    }

    /**
     * Both keys are always written, so a null end date comes back as null from getEndDate.
     */
    override fun onDatePeriodSelected(from: Date?, to: Date?) {
        Intent()
            .putExtra(EXTRA_BEGIN_DATE, from)
            .putExtra(EXTRA_END_DATE, to)
            .finishWithResult()
    }

    /**
     * A result is built here only for RESULT_OK with one of the two advanced-search request codes.
     * Any other combination goes to the base implementation.
     */
    override fun onDialogResult(
        requestCode: RequestCode?,
        resultCode: Int,
        data: Intent?
    ) {
        when {
            resultCode == RESULT_OK -> when (requestCode) {
                RequestCode.ADVANCED_SEARCH_TRANSACTION_CATEGORY -> {
                    // A missing data intent or extra gives a null category, and then the name
                    // extra is null too. Otherwise the name is resolved from the category's
                    // transactionInfo name resource.
                    val selectedCategory = data?.getSerializableExtra(
                        EXTRA_SELECTED_CATEGORY
                    ) as MailItemTransactionCategory?
                    Intent()
                        .putExtra(EXTRA_TRANSACTION_CATEGORY, selectedCategory)
                        .putExtra(
                            EXTRA_TRANSACTION_CATEGORY_NAME,
                            selectedCategory?.transactionInfo?.let { getString(it.getNameResId()) }
                        )
                        .finishWithResult()
                }
                RequestCode.ADVANCED_SEARCH_FOLDER -> {
                    // -1 is the fallback when there is no data or no folder id. The lookup result
                    // is nullable, and a null folder leaves both the folder and name extras null.
                    val id: Long = data?.getLongExtra(EXTRA_FOLDER_ID, -1) ?: -1
                    val folder: MailBoxFolder? =
                        dataManager.getFolderRepository().getFolder(AccessCallBackHolder(errorDelegate, null), id)
                    // The cast selects the Parcelable overload of putExtra, matching getParcelable
                    // in getFolderFromBundle.
                    Intent()
                        .putExtra(EXTRA_FOLDER, folder as Parcelable?)
                        .putExtra(EXTRA_FOLDER_NAME, folder?.getName(this))
                        .finishWithResult()
                }
                else -> super.onDialogResult(requestCode, resultCode, data)
            }
            else -> super.onDialogResult(requestCode, resultCode, data)
        }
    }

    // Delivers the result through the caller's receiver when one was passed, otherwise as the activity result
    private fun Intent.finishWithResult() {
        // Here `intent` is the launching intent, while `this` is the result intent. The receiver
        // gets only the result's extras bundle. Because let returns Unit, the `?:` fallback to
        // setResult runs only when no receiver was passed.
        intent.getParcelableExtra<ResultReceiver>(EXTRA_RESULT_RECEIVER)
            ?.let { it.send(RESULT_OK, this.extras) }
            ?: this@AdvancedFiltersPickersActivity.setResult(RESULT_OK, this)
        // The activity finishes in both delivery branches.
        finish()
    }

    companion object {
        private const val FRAGMENT_TAG = "transaction_picker_dialog"
        private const val FRAGMENT_TAG_DATE_PICKER = "date_picker_dialog"
        private const val FRAGMENT_TAG_FOLDER_PICKER = "folder_picker_dialog"

        /**
         * These action values are set only by the create…Intent factories and pick the dialog
         * shown in onCreate.
         */
        private const val ACTION_DATE_PICKER = "action_date_picker"
        private const val ACTION_FOLDER_PICKER = "action_folder_picker"
        private const val ACTION_TRANSACTION_CATEGORY_PICKER = "action_transaction_picker"

        private const val EXTRA_RESULT_RECEIVER = "extra_result_receiver"

        /**
         * The begin and end date keys carry the initial selection in and the chosen period out, so
         * the same readers work on both the launching intent and the result.
         */
        private const val EXTRA_BEGIN_DATE = "extra_begin_date"
        private const val EXTRA_END_DATE = "extra_end_date"
        private const val EXTRA_FOLDER = "extra_folder"
        private const val EXTRA_FOLDER_NAME = "extra_folder_name"
        private const val EXTRA_TRANSACTION_CATEGORY = "extra_transaction_category"
        private const val EXTRA_TRANSACTION_CATEGORY_NAME = "extra_transaction_category_name"

        /**
         * These keys are read from the dialogs' own result intents, not written by this activity.
         */
        private const val EXTRA_SELECTED_CATEGORY = "selected_category"
        private const val EXTRA_FOLDER_ID = "folder_id"

        /**
         * Argument keys placed in the date picker's bundle by showDatePicker.
         */
        private const val KEY_START_DAY_OF_WEEK = "startDayOfWeek"
        private const val KEY_THEME_RESOURCE = "themeResource"
        private const val KEY_SQUARE_TEXT_VIEW_CELL = "squareTextViewCell"

        /**
         * The receiver extra is added only when non-null, and without it the result arrives
         * through setResult instead.
         */
        fun createDatePickerIntent(context: Context, selectedBeginDate: Date?, selectedEndDate: Date?, resultReceiver: ResultReceiver?): Intent {
            return createIntent(context).apply {
                action = ACTION_DATE_PICKER
                putExtra(EXTRA_BEGIN_DATE, selectedBeginDate)
                putExtra(EXTRA_END_DATE, selectedEndDate)
                resultReceiver?.let { putExtra(EXTRA_RESULT_RECEIVER, it) }
            }
        }

        fun createFolderPickerIntent(context: Context, resultReceiver: ResultReceiver?): Intent {
            return createIntent(context).apply {
                action = ACTION_FOLDER_PICKER
                resultReceiver?.let { putExtra(EXTRA_RESULT_RECEIVER, it) }
            }
        }

        /**
         * The current category, possibly null, is passed so the dialog can preselect it.
         */
        fun createTransactionPickerIntent(context: Context, selectedTransactionCategory: MailItemTransactionCategory?, resultReceiver: ResultReceiver?): Intent {
            return createIntent(context).apply {
                action = ACTION_TRANSACTION_CATEGORY_PICKER
                putExtra(EXTRA_TRANSACTION_CATEGORY, selectedTransactionCategory)
                resultReceiver?.let { putExtra(EXTRA_RESULT_RECEIVER, it) }
            }
        }

        private fun createIntent(context: Context): Intent =
            Intent(context, AdvancedFiltersPickersActivity::class.java)

        /**
         * A missing key yields null, but a value of another type under the key throws
         * ClassCastException because of the cast.
         */
        private fun getDateExtra(bundle: Bundle, name: String): Date?
                = bundle.getSerializable(name) as Date?

        fun getBeginDate(intent: Intent): Date?
                = intent.extras?.run(Companion::getBeginDateFromBundle)

        fun getBeginDateFromBundle(bundle: Bundle): Date?
                = bundle.run { getDateExtra(this, EXTRA_BEGIN_DATE) }

        /**
         * Each intent-based reader returns null when the intent has no extras. Each bundle-based
         * reader expects the result bundle itself, for example the one a ResultReceiver receives.
         */
        fun getEndDate(intent: Intent): Date?
                = intent.extras?.run(Companion::getEndDateFromBundle)

        fun getEndDateFromBundle(bundle: Bundle): Date?
                = bundle.run { getDateExtra(this, EXTRA_END_DATE) }

        fun getFolder(intent: Intent): MailBoxFolder?
                = intent.extras?.run(Companion::getFolderFromBundle)

        fun getFolderFromBundle(bundle: Bundle): MailBoxFolder?
                = bundle.getParcelable(EXTRA_FOLDER)

        /**
         * The name is already-localized text, from folder.getName or getString, so it can be shown
         * without another lookup.
         */
        fun getFolderName(bundle: Bundle): String?
                = bundle.getString(EXTRA_FOLDER_NAME)

        fun getTransactionCategory(intent: Intent): MailItemTransactionCategory?
                = intent.extras?.run(Companion::getTransactionCategoryFromBundle)

        /**
         * As with dates, a value of the wrong type under this key throws on the cast, and an
         * absent one gives null.
         */
        fun getTransactionCategoryFromBundle(bundle: Bundle): MailItemTransactionCategory?
                = bundle.getSerializable(EXTRA_TRANSACTION_CATEGORY) as MailItemTransactionCategory?

        fun getTransactionCategoryName(bundle: Bundle): String?
                = bundle.getString(EXTRA_TRANSACTION_CATEGORY_NAME)
    }
}
