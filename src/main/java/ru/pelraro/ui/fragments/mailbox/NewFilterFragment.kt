/*
 * Drives a screen for building a mail filter. It has a sender field of address bubbles, a target
 * folder label and two checkboxes for marking as read and applying to inbox. User actions go to a
 * NewFilterPresenter, which calls back through the View methods here to redraw fields, open the
 * address book or folder dialog, and start the progress dialog that creates the filter. Views are
 * bound in onCreateView, but the presenter and the result delegate built from it exist only after
 * onViewCreated.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import com.my.mail.R

import ru.pelraro.logic.content.Permission
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.addressbook.AddressBookActivity
import ru.pelraro.ui.addressbook.PermissionedAddressbookAutoCompleteAdapter
import ru.pelraro.ui.dialogs.CreateFilterProgress
import ru.pelraro.ui.fragments.ShowCounter
import ru.pelraro.ui.fragments.ShowCounters
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.FilterActivityResultDelegate
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterPresenter
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView
import ru.pelraro.ui.fragments.mailbox.newmail.EmailBubble
import ru.pelraro.ui.fragments.mailbox.newmail.FragmentPermissionListener
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager
import ru.pelraro.util.ActivityResultListener
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.util.reporter.AppReporter
import ru.pelraro.utils.createBundle

@LogConfig(logTag = "NewFilterFragment", logLevel = Level.D)
open class NewFilterFragment : AbstractAccessFragment(), NewFilterPresenter.View {
    /**
     * Stores the account name and the optional sender list under "account_name" and "from_emails".
     * initPresenter reads "account_name" back with an empty-string default and hands the whole
     * bundle to the presenter.
     */
    companion object {
        @JvmStatic
        fun newInstance(accountName: String, fromEmails: Array<String>?): Fragment =
                NewFilterFragment().apply {
                    arguments = createBundle("account_name" to accountName, "from_emails" to fromEmails)
                }
    }

    /**
     * Both checkboxes are made non-clickable in onCreateView, so only taps on their container rows
     * reach the presenter.
     */
    private lateinit var markAsReadCheckBox: CheckBox
    private lateinit var applyToInboxCheckBox: CheckBox

    protected lateinit var fromView: CompoundLetterView
    protected lateinit var folderView: TextView
    protected lateinit var toolbar: CustomToolbar
    protected lateinit var toolbarManager: ToolbarManager
    /**
     * Assigned only in initPresenter. Subclasses can read it but not replace it.
     */
    protected lateinit var presenter: NewFilterPresenter
        private set

    /**
     * Built in onViewCreated from the presenter; onRequestResult forwards every request result to
     * it after the base class handles it.
     */
    private lateinit var activityResultDelegate: ActivityResultListener
    /**
     * Recreated on every onResume and passed into each new autocomplete adapter.
     */
    private var showCounter: ShowCounter? = null

    override fun showToast(message: String) {
        AppReporter.getInstance(activity).toastBuilder().withText(message).build().show()
    }

    /**
     * Subclasses override this to change the action bar title set in setUpToolbar.
     */
    @StringRes
    protected open fun getTitleResId(): Int = R.string.add_filter

    /**
     * Runs from onViewCreated with the saved state so the presenter can restore itself. An
     * override must still assign presenter, because activityResultDelegate is built from it right
     * afterwards.
     */
    protected open fun initPresenter(savedInstanceState: Bundle?) {
        presenter = presenterFactory.createNewFilterPresenter(this, requireArguments().getString("account_name", ""))
        presenter.onCreate(requireArguments(), savedInstanceState)
    }

    private fun onNavigateBackClick() {
        presenter.onSaveClick()
    }

    private fun submitFromAddresses() {
        presenter.onAddressesAdded(fromView.addresses)
    }

    private fun onCancelClick() {
        presenter.onAddAddressClick()
    }

    /**
     * The toolbar must become the support action bar before the title is set, since setTitle goes
     * through supportActionBar. The ToolbarManager kept here also supplies the menu resource in
     * onCreateOptionsMenu.
     */
    private fun setUpToolbar(view: View) {
        val baseMailActivity = activity as BaseMailActivity
        val appBarShadow = view.findViewById<View>(R.id.action_bar_shadow)
        toolbar = view.findViewById(R.id.toolbar)
        baseMailActivity.setSupportActionBar(toolbar)
        val supportActionBar = baseMailActivity.supportActionBar
        supportActionBar?.setTitle(getTitleResId())
        toolbarManager = ToolbarConfigurator().configure(baseMailActivity, toolbar, appBarShadow)
        val navigationIcon = toolbarManager.config().navigationIcon()
        toolbar.setNavigationIcon(navigationIcon)
    }

    private fun onMoveToClick(view: View) {
        presenter.onChooseFolderClick()
    }

    /**
     * Reports the box's current value without toggling it; the box itself changes only through
     * showMarkAsRead.
     */
    private fun onMarkAsReadClick(view: View?) {
        presenter.onMarkAsReadChanged(markAsReadCheckBox.isChecked)
    }

    /**
     * Like onMarkAsReadClick, this passes the unchanged box value; only showApplyToInbox updates
     * the box.
     */
    private fun onApplyToInboxClick(view: View?) {
        presenter.onApplyToInboxChanged(applyToInboxCheckBox.isChecked)
    }

    /**
     * Builds a fresh autocomplete adapter from the text currently typed and the current
     * showCounter, then notifies presenter.onCancel. It runs on every resume and after a
     * permission result once READ_CONTACTS no longer needs requesting.
     */
    private fun updateFromAdapter() {
        val query = fromView.inputView().text.toString()
        val fromAutoCompleteAdapter = PermissionedAddressbookAutoCompleteAdapter.create(
                requireActivity(), showCounter, query)
        fromView.setAutoCompleteAdapter(fromAutoCompleteAdapter)
        presenter.onCancel()
    }

    private fun initFromView(rootView: View) {
        fromView = rootView.findViewById(R.id.from)
        // Starts with no adapter; the real one is attached in onResume.
        fromView.setAutoCompleteAdapter(null)
        // Each sender-field event is routed to a presenter call: changed emails go to onSaveClick,
        // a removed bubble submits the current addresses, and an added bubble goes to
        // onAddAddressClick.
        fromView.setFromEmailsChangedListener { onNavigateBackClick() }
        fromView.setBubbleRemovedListener { submitFromAddresses() }
        fromView.setBubbleAddedListener { onCancelClick() }
        fromView.setPermissionListener(FragmentPermissionListener(this))
    }

    override fun showApplyToInbox(applyToInbox: Boolean) {
        applyToInboxCheckBox.isChecked = applyToInbox
    }

    override fun showAddAddressDialog() {
        startActivityForRequest(AddressBookActivity.createIntent(requireActivity()), RequestCode.ADD_ADDRESS)
    }

    override fun showAccount(account: String) {
        // The chosen folder returns to this fragment under RequestCode.MOVE_TO_FOLDER.
        // commitAllowingStateLoss lets the dialog be added even after state has been saved,
        // instead of throwing.
        FoldersDialog.newInstance(account, R.string.action_move_to_folder, 0L).apply {
            setTargetFragmentWithCode(this@NewFilterFragment, RequestCode.MOVE_TO_FOLDER)
        }.let {
            parentFragmentManager.beginTransaction().add(it, "FOLDER_SELECTION_DIALOG").commitAllowingStateLoss()
        }
    }

    override fun showFromEmails(fromEmails: List<String>) {
        // Clears first so the shown bubbles match the given list exactly; duplicates in the list
        // are not filtered here.
        fromView.removeAllBubbles()
        for (email in fromEmails) {
            fromView.addBubble(EmailBubble(email))
        }
    }

    override fun onRequestResult(requestCode: RequestCode, resultCode: Int, resultData: Intent?) {
        super.onRequestResult(requestCode, resultCode, resultData)
        activityResultDelegate.onActivityResult(requestCode, resultCode, resultData)
    }

    override fun showFolderName(folderName: String) {
        folderView.text = folderName
    }

    /**
     * Packs the collected settings into FilterParameters and shows the progress dialog, whose
     * result comes back under RequestCode.FILTER_ADDED_SUCCESS.
     */
    override fun showFilterState(account: String, fromEmails: List<String>, folderId: Long, markAsRead: Boolean, applyToInbox: Boolean) {
        val params = createFilterParameters(fromEmails, folderId, markAsRead, applyToInbox)
        val progress = CreateFilterProgress.newInstance(params, account)
        progress.setTargetFragmentWithCode(this, RequestCode.FILTER_ADDED_SUCCESS)
        progress.show(parentFragmentManager, "progress_dialog")
    }

    override fun setSaveButtonEnabled(needEnabledSaveButton: Boolean) {
        // findItem returns null before the menu is inflated, and the call then does nothing.
        toolbar.menu.findItem(R.id.toolbar_action_save_filter)
            ?.let { it.isEnabled = needEnabledSaveButton }
    }

    override fun showFolderChooser() {
        // Only acts when there are no bubbles and no text. It detaches the field's text watcher
        // while resetting the input, so the reset does not trigger that watcher.
        if (fromView.bubblesCount() == 0 && fromView.text.isEmpty()) {
            val input = fromView.inputView()
            input.removeTextChangedListener(fromView.textWatcher())
            input.setText("")
            input.addTextChangedListener(fromView.textWatcher())
        }
    }

    override fun finish() {
        requireActivity().finish()
    }

    override fun showInvalidEmail(email: String) {
        fromView.addBubble(EmailBubble(email))
    }

    override fun showMarkAsRead(markAsRead: Boolean) {
        markAsReadCheckBox.isChecked = markAsRead
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are never called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(toolbarManager.config().menuRes(), menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.new_filter, container, false)
        setUpToolbar(rootView)
        initFromView(rootView)
        rootView.findViewById<View>(R.id.moveTo).setOnClickListener { onMoveToClick(it) }
        folderView = rootView.findViewById(R.id.folder)
        markAsReadCheckBox = rootView.findViewById(R.id.mark_as_read)
        markAsReadCheckBox.isClickable = false
        rootView.findViewById<View>(R.id.mark_as_read_container).setOnClickListener { onMarkAsReadClick(it) }
        applyToInboxCheckBox = rootView.findViewById(R.id.apply_to_inbox)
        applyToInboxCheckBox.isClickable = false
        rootView.findViewById<View>(R.id.apply_to_messages_container).setOnClickListener { onApplyToInboxClick(it) }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Items the base class consumes never reach the cases below.
        if (super.onOptionsItemSelected(item)) {
            return true
        }
        return when (item.itemId) {
            android.R.id.home -> {
                requireActivity().finish()
                true
            }
            R.id.toolbar_action_save_filter -> {
                presenter.onContactsSyncRequested()
                true
            }
            else -> false
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Called each time the menu is prepared, which gives the presenter a point to update the
        // save item, for example through setSaveButtonEnabled.
        presenter.onMenuPrepared()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Rebuilds the adapter only when contacts permission no longer needs requesting, whatever
        // request code arrived.
        if (!Permission.READ_CONTACTS.shouldBeRequested(requireActivity())) {
            updateFromAdapter()
        }
    }

    override fun onResume() {
        super.onResume()
        // A new counter is taken on each resume before the adapter that uses it is rebuilt.
        showCounter = ShowCounters.create(activity)
        updateFromAdapter()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.onSaveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPresenter(savedInstanceState)
        // Must follow initPresenter, since the delegate captures the presenter assigned there.
        activityResultDelegate = FilterActivityResultDelegate(presenter)
    }

    /**
     * The folder id, senders and read flag are always set. setApplyToFolder(0L) is added only when
     * applyToInbox is true. For example, with applyToInbox false the builder keeps its own default
     * for that field.
     */
    protected fun createFilterParameters(fromEmails: List<String>, folderId: Long, markAsRead: Boolean, applyToInbox: Boolean): FilterParameters {
        val builder = FilterParameters.Builder()
                .setFromEmails(fromEmails)
                .setFolderId(folderId)
                .setMarkAsRead(markAsRead)
        if (applyToInbox) {
            builder.setApplyToFolder(0L)
        }
        return builder.build()
    }
}
