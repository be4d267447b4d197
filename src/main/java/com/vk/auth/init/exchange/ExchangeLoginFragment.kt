/*
 * Shows saved accounts in a horizontal list so the user can continue as one of them, switch to
 * another account, sign up, or enter a settings mode to remove accounts. UsersAdapter is built
 * once in onCreate, and its select and delete callbacks forward to ExchangeLoginPresenter.
 * onViewCreated wires the views and attaches this fragment to the presenter only at the end, once
 * every lateinit field is set; onDestroyView detaches it. The presenter then drives the screen
 * through showUsers, updateUser, the lock methods and the loading methods, and the selected user
 * id is carried across recreation in the saved bundle.
 */
package com.vk.auth.init.exchange

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.vk.api.sdk.utils.VKUtils
import com.vk.auth.base.LandingFragment
import com.vk.auth.common.R
import com.vk.auth.terms.TermsControllerNew
import com.vk.core.dialogs.alert.base.VkBaseAlertDialog
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setInvisible
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.extensions.setVisible
import com.vk.dto.common.id.UserId
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.superapp.bridges.getSuperappUiRouter
import com.vk.superapp.core.ui.VkDelayedProgressDialog

internal open class ExchangeLoginFragment : LandingFragment<ExchangeLoginPresenter>(),
    ExchangeLoginView {

    private lateinit var adapter: UsersAdapter
    private lateinit var recycler: RecyclerView
    private lateinit var useAnotherAccountButton: View
    private lateinit var settingsButton: View
    private lateinit var settingsDoneButton: View
    private lateinit var disabledSettingsButtons: Group
    private lateinit var userItemDecoration: RecyclerView.ItemDecoration
    private lateinit var termsController: TermsControllerNew
    private lateinit var legalNotesView: TextView

    private var registerButton: View? = null
    private var progressDialog: VkDelayedProgressDialog? = null

    /**
     * Fades the other views when settings mode toggles; the recycler and its children are excluded
     * so the fade does not act on its items. The fragment's root view must be a ViewGroup or the
     * cast throws.
     */
    private fun beginRecyclerTransition() {
        TransitionManager.beginDelayedTransition(
            view as ViewGroup,
            TransitionSet().addTransition(Fade()).excludeTarget(recycler, true).excludeChildren(
                recycler,
                true
            )
        )
    }

    /**
     * With two or more users the label names the user at position, so position must be a valid
     * index; with one user (or none) position is not read and a generic label is used.
     */
    private fun updateContinueButtonText(users: List<UserItem>, position: Int) {
        continueButton?.text = if (users.size > 1) {
            getString(
                R.string.vk_auth_account_continue_as,
                users[position].name
            )
        } else {
            getString(R.string.vk_auth_account_continue)
        }
    }

    /**
     * On first creation the bundle is null, so the presenter starts with no selected user.
     */
    override fun createPresenter(savedInstanceState: Bundle?): ExchangeLoginPresenter {
        return createPresenter(savedInstanceState, savedInstanceState?.getParcelable(keySelectedUserId))
    }

    /**
     * Open hook so subclasses can build their own presenter; the base version ignores
     * savedInstanceState.
     */
    protected open fun createPresenter(
        savedInstanceState: Bundle?,
        selectedUserId: UserId?,
    ): ExchangeLoginPresenter = ExchangeLoginPresenter(selectedUserId)

    override fun getEventScreen(): SchemeStatSak.EventScreen = SchemeStatSak.EventScreen.START_PROCEED_AS

    /**
     * Read once, when the adapter is built in onCreate.
     */
    protected open val showCounter: Boolean = true

    override fun hideLoadingState() {
        progressDialog?.dismissNow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate, not onViewCreated, so the same adapter and its data outlive view
        // recreation and are reattached to each new recycler.
        adapter = UsersAdapter(
            selectListener = { items, position ->
                presenter.onUserSelected(items[position].userId)
                updateContinueButtonText(items, position)
            },
            deleteListener = { items, position ->
                val item = items[position]
                VkBaseAlertDialog.Builder(requireContext())
                    .setTitle(R.string.vk_auth_remove_user_title)
                    .setMessage(R.string.vk_auth_remove_user_message)
                    .setPositiveButton(R.string.vk_auth_remove_accept) { _, _ ->
                        presenter.onDeleteUserClick(item)
                    }
                    .setNegativeButton(R.string.vk_auth_remove_cancel, null)
                    .show()
            },
            showCounter = showCounter
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.vk_auth_exchange_login_fragment, container, false)

    override fun onDestroyView() {
        // Tears down view-bound helpers and detaches the presenter before super, so no presenter
        // callback reaches views being destroyed.
        termsController.onDestroyView()
        recycler.removeItemDecoration(userItemDecoration)
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is written when no user is selected, so getParcelable returns null on restore.
        presenter.selectedUserId?.let { outState.putParcelable(keySelectedUserId, it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recycler = view.findViewById<RecyclerView>(R.id.recycler).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            adapter = this@ExchangeLoginFragment.adapter
            itemAnimator?.apply {
                changeDuration = 0L // remove update blink effect
            }
        }
        userItemDecoration = UserItemDecoration(view)
        recycler.addItemDecoration(userItemDecoration)

        // continueButton is nullable, so with no such button no click listener is set.
        continueButton?.setOnClickListenerWithLock { presenter.onContinueClick() }
        progressDialog = VkDelayedProgressDialog(
            getSuperappUiRouter().createLoadingDialog(requireActivity(), false)
        )
        useAnotherAccountButton = view.findViewById<View>(R.id.use_another_account).apply {
            setOnClickListenerWithLock { presenter.onUseAnotherAccountCLick() }
        }

        // The register view may be absent from the layout; registerButton then stays null and
        // setUiLocked skips it.
        registerButton = view.findViewById<View>(R.id.register)?.apply {
            setOnClickListenerWithLock { presenter.onSignUpClick() }
        }
        settingsButton = view.findViewById<View>(R.id.settings).apply {
            // disabledSettingsButtons and settingsDoneButton are assigned further down; these
            // listeners read them only on click, after onViewCreated has returned.
            setOnClickListener {
                beginRecyclerTransition()
                adapter.configuring = true
                disabledSettingsButtons.setInvisible()
                settingsDoneButton.setVisible()
            }
        }
        settingsDoneButton = view.findViewById<View>(R.id.settings_done).apply {
            setOnClickListener {
                beginRecyclerTransition()
                adapter.configuring = false
                disabledSettingsButtons.setVisible()
                // The done button is removed from layout, while the disabled group was only made
                // invisible and keeps its space.
                settingsDoneButton.setGone()
            }
        }
        disabledSettingsButtons = view.findViewById(R.id.disabled_settings_buttons)
        legalNotesView = view.findViewById(R.id.exchange_login_legal_notes)
        // The controller gets the button text as it is now, the layout's default, since showUsers
        // only changes it after the presenter is attached; an empty string is passed when there is
        // no button.
        termsController = TermsControllerNew(presenter, legalNotesView, continueButton?.text?.toString() ?: "")

        // Attached last so presenter callbacks such as showUsers find the adapter, recycler and
        // buttons already set.
        presenter.attachView(this)
    }

    override fun setLoginButtonLocked(locked: Boolean) {
        continueButton?.isEnabled = !locked
    }

    /**
     * The continue button is not touched here; setLoginButtonLocked controls it separately.
     */
    override fun setUiLocked(locked: Boolean) {
        adapter.locked = locked
        useAnotherAccountButton.isEnabled = !locked
        registerButton?.isEnabled = !locked
        settingsButton.isEnabled = !locked
    }

    override fun showLoadingState() {
        progressDialog?.show()
    }

    override fun showUsers(users: List<UserItem>, position: Int) {
        adapter.setUsers(users, position)
        updateContinueButtonText(users, position)
    }

    override fun updateUser(newUser: UserItem) {
        adapter.updateUser(newUser)
    }

    /**
     * Puts 8dp before the first item and after the last, and picks the gap between items from
     * whether the whole row fits the root view's width.
     */
    private class UserItemDecoration(private val rootView: View) : RecyclerView.ItemDecoration() {

        /**
         * -1 marks that no item width has been measured yet.
         */
        private var itemWidth: Int = -1

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)

            val itemsCount = parent.layoutManager?.itemCount ?: 0
            val itemIndex = parent.getChildAdapterPosition(view)
            when (itemIndex) {
                0 -> {
                    // first elem
                    outRect.left += VKUtils.dp(8)
                }
                else -> {
                    val defaultPadding = outRect.left
                    val adapterItemsCount = parent.adapter?.itemCount ?: 0
                    // Example with items 100dp wide: 3 items need 300 + 2·20 + 16 = 356dp and fit
                    // a 360dp root, giving 20dp gaps; 4 items need 476dp, so gaps shrink to 12dp.
                    val wholeItemsWidthWithPadding =
                        adapterItemsCount * itemWidthOrCached(view) + (adapterItemsCount - 1) * VKUtils.dp(20) + VKUtils.dp(8) * 2
                    val parentWidth = rootView.width
                    // A root width of 0, before layout, counts as fitting.
                    val visibleOnScreen = wholeItemsWidthWithPadding <= parentWidth || parentWidth == 0

                    outRect.left = defaultPadding + if (visibleOnScreen) {
                        VKUtils.dp(20)
                    } else {
                        VKUtils.dp(12)
                    }
                }
            }
            // A single item is both first and last, so it gets 8dp on both sides.
            if (itemIndex == itemsCount - 1) {
                outRect.right += VKUtils.dp(8)
            }
        }

        /**
         * Caches the first positive width seen and reuses it for every item; until then it returns
         * the current view's width, which may be 0.
         */
        private fun itemWidthOrCached(view: View): Int {
            if (itemWidth == -1 && view.width > 0) itemWidth = view.width
            return if (itemWidth == -1) view.width else itemWidth
        }
    }

    companion object {
        private const val keySelectedUserId = "SELECTED_USER_ID"
    }
}
