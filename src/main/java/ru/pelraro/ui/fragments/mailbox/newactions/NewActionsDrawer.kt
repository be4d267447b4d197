/*
 * A bottom-sheet fragment lists quick-create actions and a row of contacts, passes every tap to a
 * NewActionsPresenter, and carries out the navigation the presenter asks for. onCreate builds the
 * presenter and looks up the host activity's optional SnackbarUpdater and NavDrawerResolver.
 * onViewCreated binds the views, restores isShown and registers the sheet callback, then calls
 * presenter.onShow. The presenter answers with showContentsAndActions, which fills the contact
 * adapter and inflates one row per action. isShown records whether the close button has been
 * turned to 45 degrees; the state callback, onResume and saved state all read or write it.
 */
package ru.pelraro.ui.fragments.mailbox.newactions

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.animation.AccelerateInterpolator
import android.view.animation.Interpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.my.mail.R
import ru.pelraro.calls.ui.CallsActivity
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.kit.TodoNavigator
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.DistanceItemDecoration
import ru.pelraro.ui.NavDrawerResolver
import ru.pelraro.ui.fragments.AbstractDialogAccessFragment
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail
import ru.pelraro.ui.popup.email.ContactModel
import ru.pelraro.ui.writemail.SharingActivity
import ru.pelraro.ui.writemail.WriteActivity
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.SystemUtils

@LogConfig(logLevel = Level.D, logTag = "NewActionsDrawer")
class NewActionsDrawer : AbstractDialogAccessFragment(), NewActionsPresenter.View, ContactsSectionAdapter.ItemClickListener {

    /**
     * Created in onCreate; anything that reaches it earlier throws because it is lateinit.
     */
    private lateinit var presenter: NewActionsPresenter
    /**
     * These three views are assigned in onViewCreated, so presenter callbacks that touch them must
     * come after that point.
     */
    private lateinit var contactsSection: RecyclerView
    private lateinit var actionLayout: LinearLayout
    private lateinit var closeFab: FloatingActionButton
    private lateinit var contactsSectionAdapter: ContactsSectionAdapter

    /**
     * Both stay null when the host activity lacks the interface, and then snackbars and drawer
     * closing are silently skipped.
     */
    private var snackbarUpdater: SnackbarUpdater? = null
    private var navDrawerResolver: NavDrawerResolver? = null
    /**
     * Kept so that hiding the sheet can cancel a rotation that is still running.
     */
    private var closeAnimator: ViewPropertyAnimator? = null
    /**
     * Set once the close rotation has been started, so the rotation starts at most once; it is
     * saved across recreation.
     */
    private var isShown = false
    private var scrollLayout: NestedScrollView? = null

    override fun getLayoutId() = R.layout.fragment_new_actions_drawer

    companion object {
        /**
         * Prefixing the class name keeps the key distinct from other entries in the same Bundle.
         */
        private val shownExtraKey = NewActionsDrawer::class.java.name + "_is_shown_extra"
        /**
         * Passed to setImageState to mark the icon of the selected action.
         */
        private val highlightedStateSet = intArrayOf(R.attr.hightlighted)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = getPresenterFactory().createNewActionsPresenter(this)
        snackbarUpdater = activity as? SnackbarUpdater
        navDrawerResolver = activity as? NavDrawerResolver
        contactsSectionAdapter = ContactsSectionAdapter(requireContext(), this)
    }

    override fun onResume() {
        super.onResume()
        // A recreated view starts at rotation 0 even when isShown was restored as true, so the end
        // angle is set directly without animating.
        if (isShown && closeFab.rotation == 0F) {
            closeFab.rotation = 45F
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(shownExtraKey, isShown)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contactsSection = view.findViewById(R.id.popular_contacts)
        addContactsDecoration(contactsSection)
        actionLayout = view.findViewById(R.id.actions_list)
        closeFab = view.findViewById(R.id.close_fab)
        closeFab.setOnClickListener(::onCloseClick)
        // Restoring the flag before the callback is registered stops a later collapse from
        // replaying the rotation.
        if (savedInstanceState != null) {
            isShown = savedInstanceState.getBoolean(shownExtraKey, false)
        }
        addBottomSheetCallback {
            setOnStateChangedListener { _, newState ->
                when (newState) {
                    // The rotation only starts while the fragment is attached.
                    BottomSheetBehavior.STATE_COLLAPSED -> if (isAdded) {
                        startCloseAnimation()
                    }
                    // Once the sheet is hidden, the rotation is stopped and this callback
                    // unregisters itself, so it fires no more for this fragment.
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        closeAnimator?.cancel()
                        removeBottomSheetCallback(this@addBottomSheetCallback)
                    }
                }
            }
        }
        // Called last because the presenter may call back into showContentsAndActions, which needs
        // the views bound above.
        presenter.onShow()
    }

    private fun onActionClick(action: Actions, view: View) {
        handleAction(action)
    }

    private fun onCloseClick(view: View) {
        presenter.onClose()
    }

    private fun startCloseAnimation() {
        // Only the first call has an effect: if the collapse callback and the delayed
        // runCloseAnimation both arrive, the second call does nothing.
        if (!isShown) {
            closeAnimator = createCloseAnimator(AccelerateInterpolator()).apply { start() }
            isShown = true
        }
    }

    private fun createCloseAnimator(interp: Interpolator): ViewPropertyAnimator {
        return closeFab.animate()
                .rotation(45F)
                .setInterpolator(interp)
                .setDuration(300)
    }

    private fun createActionView(root: ViewGroup, actionWithPosition: ActionWithPosition): View {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.new_action_item, root, false)
        view.isClickable = true
        view.isFocusable = true
        val selectedPosition = presenter.getSelectedPosition()
        val (action, position) = actionWithPosition
        // Positions are zero-based but the presenter's selected position is compared one-based, so
        // the action at index 0 is highlighted when getSelectedPosition returns 1.
        val currentPos = position + 1
        view.findViewById<TextView>(R.id.action_name).apply {
            // If the fragment has no context here, the title is null and the row shows no text.
            val titleName = this@NewActionsDrawer.context?.getString(action.titleResId)
            if (currentPos == selectedPosition) {
                setTypeface(null, Typeface.BOLD)
            }
            text = titleName
        }
        view.findViewById<ImageView>(R.id.action_icon).apply {
            if (currentPos == selectedPosition) {
                setImageState(highlightedStateSet, true)
            }
            setImageResource(action.drawableResId)
        }
        // The row takes its id from the action, so rows for the same action share an id.
        view.id = action.viewId
        view.setOnClickListener { onActionClick(action, it) }
        return view
    }

    private fun bindContacts(contacts: List<ContactModel>, actions: List<ActionWithPosition>,
                             emailToMyselfStyle: EmailToMyselfStyle) {
        // The adapter is attached here rather than in onViewCreated, so the list stays empty until
        // the presenter supplies content.
        contactsSection.adapter = contactsSectionAdapter
        contactsSectionAdapter.setContacts(contacts, emailToMyselfStyle)

        // Rows are appended to actionLayout and existing children are not removed, so each call
        // adds another full set.
        actions.forEach {
            val newActionView = createActionView(actionLayout, it)
            actionLayout.addView(newActionView)
        }
    }

    private fun handleAction(action: Actions) {
        when (action) {
            Actions.CREATE_EMAIL -> {
                presenter.createEmail()
            }
            Actions.DICTATE_EMAIL -> {
                presenter.dictateEmail()
            }
            Actions.CREATE_CALL -> {
                presenter.createCall()
            }
            Actions.CREATE_EVENT -> presenter.createEvent()
            Actions.CREATE_TASK -> presenter.createTask()
        }
    }
    /**
     * Runs only on phones in landscape and returns early in portrait or on tablets. It expands the
     * sheet and scrolls to the bottom in a post, so the scroll happens after the new rows are laid
     * out. After 300 ms it runs the guarded close rotation.
     */
    private fun setupScrollAfterLayout() {
        val context = requireContext()
        if (!SystemUtils.isLandscape(context) || SystemUtils.isTablet(context)) {
            return
        }
        scrollLayout = view?.findViewById(R.id.scroll_layout)
        expand()
        scrollLayout?.post {
            scrollToBottom()
        }
        Handler(Looper.getMainLooper()).postDelayed({
            runCloseAnimation()
        }, 300)
    }

    private fun scrollToBottom() {
        scrollLayout?.fullScroll(View.FOCUS_DOWN)
    }

    private fun runCloseAnimation() {
        startCloseAnimation()
    }

    private fun addContactsDecoration(recyclerView: RecyclerView) {
        recyclerView.addItemDecoration(DistanceItemDecoration(
                resources.getDimensionPixelSize(R.dimen.new_actions_space_between_contacts), 0)
        )
    }

    /**
     * The drawer is closed with animation before the message is posted to the host's snackbar.
     */
    private fun showSnackbar(@StringRes resId: Int) {
        navDrawerResolver?.closeDrawer(true)
        val snackbarParams = SnackbarParams().setMessage(getString(resId))
        snackbarUpdater?.showSnackbar(snackbarParams)
    }

    /**
     * Hands the context to the presenter, then closes the drawer without animation.
     */
    override fun onContextReady() {
        presenter.onContextAttached(requireContext())
        navDrawerResolver?.closeDrawer(false)
    }

    override fun close() {
        navDrawerResolver?.closeDrawer(true)
    }

    override fun onExpandClick() {
        presenter.onExpand()
    }

    /**
     * Builds a portal URI carrying event and utm_from query parameters, routes it through
     * Portal.router(), and then closes the drawer without animation.
     */
    override fun openMarusiaWriteMessage() {
        val marusiaUri = Uri.parse("portal://Marusia/user_input_event").buildUpon()
                .appendQueryParameter("event", "mail_write_message_event")
                .appendQueryParameter("utm_from", "menu_plus")
                .build()
        Portal.router().navigate(marusiaUri)
        navDrawerResolver?.closeDrawer(false)
    }

    override fun openAddressBook() {
        val contactsUri = Uri.parse("portal://AddressBook")
        Portal.router().navigate(contactsUri)
        navDrawerResolver?.closeDrawer(true)
    }

    override fun onTodoNavigated() {
        TodoNavigator.open()
        navDrawerResolver?.closeDrawer(false)
    }

    override fun onCalendarLoadFailed() {
        showSnackbar(R.string.calendar_page_load_failed)
    }

    override fun openCalls() {
        CallsActivity.start(requireContext())
        navDrawerResolver?.closeDrawer(false)
    }

    override fun updateContacts(contacts: List<ContactModel>,
                                emailToMyselfStyle: EmailToMyselfStyle) {
        contactsSectionAdapter.setContacts(contacts, emailToMyselfStyle)
    }

    override fun showContentsAndActions(contacts: List<ContactModel>, actions: List<ActionWithPosition>,
                                        emailToMyselfStyle: EmailToMyselfStyle) {
        // The rows are bound first, so the scroll setup works on content that already exists.
        bindContacts(contacts, actions, emailToMyselfStyle)
        setupScrollAfterLayout()
    }

    /**
     * A view request that is handed straight back to the presenter's onHide.
     */
    override fun hideActions() {
        presenter.onHide()
    }

    override fun onContactSelected(contact: ContactModel, position: Int) {
        presenter.onContactClicked(contact, position)
    }

    /**
     * Builds an ACTION_SEND intent aimed explicitly at SharingActivity and tags it with how the
     * new email was opened. A non-null target email goes in as a one-element EXTRA_EMAIL array. If
     * the context is null, no activity starts, but the drawer is still closed.
     */
    override fun openSharingScreen(targetEmail: String?, way: WayToOpenNewEmail) {
        val shareIntent = WriteActivity.makeIntent(requireContext(), Intent.ACTION_SEND)
                .setClass(requireContext(), SharingActivity::class.java)
                .addCategory(Intent.CATEGORY_DEFAULT)
        WriteActivity.setWayToOpen(shareIntent, way)
        targetEmail?.let {
            shareIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(it))
        }
        context?.startActivity(shareIntent)
        navDrawerResolver?.closeDrawer(false)
    }

    /**
     * Returned to AbstractDialogAccessFragment as this fragment's animation duration.
     */
    override fun getAnimationDuration() = 100
}
