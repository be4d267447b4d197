/*
 * Shows a contact card as a full-screen fragment, with an avatar area on top and a draggable
 * bottom sheet holding the name, last-seen status, action buttons, person options and additional
 * info rows. The fragment is the passive view for ContactCardPresenter. It finds and binds its
 * views in onCreateView and onViewCreated, then creates the presenter last, which calls back into
 * the show and hide methods and into methods that start calls, searches, filters, contact saving
 * and letter composing. Toolbar styling is state shared by the avatar loader and the sheet
 * callback: the avatar picks the collapsed icon color, and sheet slide progress blends the toolbar
 * background, title alpha and icon color. The expanded flag and scroll offset survive recreation
 * through the saved-state bundle.
 */
package ru.pelraro.ui.addressbook.card

import android.content.ContentValues
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.ContactsContract.Intents
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.my.mail.R
import java.io.Serializable
import kotlin.math.roundToInt
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.calls.ui.CallsActivity
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.imageloader.AvatarPicture
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.imageloader.ScreenConfig
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.SearchActivity
import ru.pelraro.ui.addressbook.base.LastSeenViewHelper
import ru.pelraro.ui.addressbook.base.StartSearchAnalytic
import ru.pelraro.ui.addressbook.model.Action
import ru.pelraro.ui.addressbook.model.AdditionalInfoItem
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.addressbook.model.LastSeenViewState
import ru.pelraro.ui.addressbook.model.MainInfoItem
import ru.pelraro.ui.addressbook.place.strategy.ContactCardActionsBar
import ru.pelraro.ui.addressbook.presenter.ContactCardPresenter
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment
import ru.pelraro.ui.fragments.mailbox.CopyToClipboardListener
import ru.pelraro.ui.fragments.mailbox.SearchMailsFragment
import ru.pelraro.ui.fragments.utils.FinishActivityListener
import ru.pelraro.ui.writemail.SharingActivity
import ru.pelraro.ui.writemail.WriteActivity
import ru.pelraro.utils.Insets
import ru.pelraro.utils.Locator
import ru.pelraro.utils.NavigationBarUtils
import ru.pelraro.utils.SystemUtils
import ru.pelraro.utils.applyInsets
import ru.pelraro.utils.applyInsetsPadding
import ru.pelraro.utils.interpolateColor

/**
 * Implements the presenter's View contract plus the click callbacks of the actions bar and the
 * person option adapter, so taps on actions and options are handed to presenter methods.
 */
class ContactCardFragment : AbstractAccessFragment(), ContactCardPresenter.View, ActionClickListener,
    PersonOptionAdapter.OnItemClickListener {

    private lateinit var presenter: ContactCardPresenter

    private lateinit var actionsBar: ContactCardActionsBar

    private lateinit var adapter: PersonOptionAdapter

    /**
     * Toolbar background color at full expansion; only its alpha channel is scaled by the
     * expansion ratio in applyToolbarAlpha.
     */
    private var toolbarBgColor: Int = 0

    /**
     * Icon color at full expansion; set to the contrast color in onCreate and not changed anywhere
     * else in this class.
     */
    private var expandedColor: Int = 0

    /**
     * Icon color for the collapsed state; starts as contrastColor, and loadAvatar switches it to
     * navIconColor for a big avatar or back to contrastColor for a small one.
     */
    private var currentColor: Int = 0

    private var contrastColor: Int = 0

    private var navIconColor: Int = 0

    /**
     * True only while the sheet last reported STATE_EXPANDED; read to choose toolbar alpha, to
     * restore scroll and to decide whether a new avatar resets the scroll.
     */
    private var sheetExpanded: Boolean = false

    private lateinit var coordinatorLayout: CoordinatorLayout

    private lateinit var scrollView: NestedScrollView

    private lateinit var additionalInfoBlock: LinearLayout

    private lateinit var nameText: TextView

    private lateinit var actionsBlock: ConstraintLayout

    private lateinit var lastSeenContainer: ViewGroup

    private lateinit var lastSeenText: TextView

    private lateinit var lastSeenIcon: ImageView

    private lateinit var bottomSheetView: FrameLayout

    private lateinit var photoGradient: View

    /**
     * One dialog instance serves the phone, email and more-actions menus; its actions are replaced
     * before each show.
     */
    private lateinit var moreOptionsDialog: MoreOptionsDialog

    private lateinit var toolbar: CustomToolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Active and deactivated text colors and the medium and regular fonts are resolved once
        // per fragment and handed to the adapter.
        adapter = PersonOptionAdapter(PersonOptionAdapter.Config(
            ContextCompat.getColor(requireContext(), R.color.contact_info_person_option_text_active),
            ContextCompat.getColor(requireContext(), R.color.contact_info_person_option_text_deactivated),
            ResourcesCompat.getFont(requireContext(), R.font.mail_sans_roman_medium),
            ResourcesCompat.getFont(requireContext(), R.font.mail_sans_roman_regular)
        ))
        adapter.setOnItemClickListener(this)

        navIconColor = ContextCompat.getColor(requireContext(), R.color.contact_info_navigation_icon)
        contrastColor = ContextCompat.getColor(requireContext(), R.color.contrast_primary)
        currentColor = contrastColor
        expandedColor = contrastColor
        toolbarBgColor = ContextCompat.getColor(requireContext(), R.color.bg_toolbar)
        // Restored before any view exists, because setupToolbar and setupBottomSheet read it; on
        // first creation the sheet starts collapsed.
        sheetExpanded = savedInstanceState?.getBoolean(SHEET_EXPANDED_KEY) ?: false
    }

    private lateinit var personOptionRecycler: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Every lateinit view field is assigned here, before onViewCreated and the presenter use
        // them.
        val view = inflater.inflate(R.layout.contact_card_backdrop, container, false)

        coordinatorLayout = view.findViewById(R.id.coordinator_layout)
        scrollView = view.findViewById(R.id.nested_scroll)
        actionsBlock = view.findViewById(R.id.actions_block)
        additionalInfoBlock = view.findViewById(R.id.additional_info_block)
        personOptionRecycler = view.findViewById(R.id.person_option_recycler)
        nameText = view.findViewById(R.id.contact_card_fullname)
        lastSeenContainer = view.findViewById(R.id.last_seen_container)
        lastSeenText = view.findViewById(R.id.last_seen_text)
        lastSeenIcon = view.findViewById(R.id.last_seen_icon)
        bottomSheetView = view.findViewById(R.id.contact_card_frame)
        photoGradient = view.findViewById(R.id.photo_gradient)

        setupToolbar(view)

        // Logs a card view each time the view is created, tagged with the source key, or default
        // when none was given.
        MailAppDependencies.analytics(context).contactInfoView(fromKey)
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(SHEET_EXPANDED_KEY, sheetExpanded)
        // Saves the nested scroll offset; onViewCreated restores it only when the sheet was
        // expanded.
        outState.putInt(SHEET_SIZE_KEY, scrollView.scrollY)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupStatusBar()

        // Left, right and bottom insets become coordinator padding, while the top inset goes to
        // the toolbar in setupToolbar, so the photo can draw behind the status bar.
        coordinatorLayout.applyInsetsPadding(Insets.LEFT, Insets.RIGHT, Insets.BOTTOM)
        personOptionRecycler.setAdapter(adapter)

        // Looks up a dialog by tag first, so a dialog the fragment manager restored after
        // recreation is reused instead of a second one being created.
        moreOptionsDialog = findOrCreateMoreOptionsDialog()
        actionsBar = ContactCardActionsBar(
            actionsBlock,
            this@ContactCardFragment,
            ConfigurationRepository.from(requireContext()).configuration.contactCardConfig.actionsConfig
        )

        // The sheet is configured before the scroll is restored; a collapsed sheet skips the
        // restore, so a collapsed card always opens scrolled to the top.
        setupBottomSheet()
        if (sheetExpanded) {
            scrollView.scrollY = savedInstanceState?.getInt(SHEET_SIZE_KEY) ?: 0
        }

        // The contact comes from the arguments set in newInstance; without it the cast throws. The
        // presenter is created last because its callbacks bind into views and the actions bar set
        // up above.
        val contact = requireArguments().getSerializable(CONTACT_INFO_KEY) as ContactInfo
        loadAvatar(contact)
        presenter = presenterFactory.createPresenter(this, contact)
    }

    /**
     * The name appears both in the sheet header and as the toolbar title, whose alpha follows
     * sheet expansion.
     */
    override fun setFullName(fullName: String) {
        nameText.text = fullName
        toolbar.title = fullName
    }

    override fun showPersonOptions(infos: List<PersonOptionItem>) {
        personOptionRecycler.isVisible = true
        adapter.setItems(infos)
    }

    override fun hidePersonOptions() {
        personOptionRecycler.isVisible = false
    }

    /**
     * Rebuilds the block from scratch on each call, so repeated calls don't stack rows; returns
     * with no change while detached. Rows are inflated without a parent, so layout attributes on
     * the row's root are not applied.
     */
    override fun showAdditionalInfo(infos: List<AdditionalInfoItem>) {
        val context = this.context ?: return
        additionalInfoBlock.removeAllViews()
        val inflater = LayoutInflater.from(context)

        for (item in infos) {
            val infoItemView = inflater.inflate(R.layout.additional_contact_info_item, null)

            infoItemView.findViewById<TextView>(com.vk.qr.R.id.title).text = item.title
            infoItemView.findViewById<TextView>(R.id.value).text = item.value

            // Mail and phone rows get a tap handled by the presenter, a long press that copies
            // with a type-specific toast, and a fixed view id. Several mail rows therefore share
            // one id. Other items only copy their value on long press.
            when (item) {
                is MainInfoItem.Mail -> {
                    infoItemView.setOnLongClickListener {
                        copyEmail(item.value)
                        true
                    }
                    infoItemView.setOnClickListener { presenter.handleMainInfoClick(item) }
                    infoItemView.id = R.id.contact_card_email_view
                }
                is MainInfoItem.Phone -> {
                    infoItemView.setOnLongClickListener {
                        copyPhone(item.value)
                        true
                    }
                    infoItemView.setOnClickListener { presenter.handleMainInfoClick(item) }
                    infoItemView.id = R.id.contact_card_phone_view
                }
                else -> infoItemView.setOnLongClickListener(CopyToClipboardListener(item.value))
            }

            additionalInfoBlock.addView(infoItemView)
        }
    }

    override fun clearAdditionalInfo() = additionalInfoBlock.removeAllViews()

    override fun showActions(actions: List<Action>) = actionsBar.bindActions(actions)

    /**
     * The presenter handles the action first; the click is then logged with the action's analytic
     * event and the source key.
     */
    override fun onActionClicked(action: Action) {
        presenter.handleAction(action)
        MailAppDependencies.analytics(context).contactInfoActionClicked(action.analyiticEvent, fromKey)
    }

    override fun onPersonOptionClicked(optionItem: PersonOptionItem) = presenter.handlePersonOption(optionItem)

    /**
     * A missing email is passed as an empty string, and the last-seen text and client name only
     * when known. Nothing starts if the fragment has no activity.
     */
    override fun startCall(withVideo: Boolean, contact: ContactInfo, lastSeenInfo: LastSeenViewState?) {
        activity?.let {
            CallsActivity.start(
                it,
                contact.email.orEmpty(),
                contact.name,
                "contact_card",
                lastSeenInfo?.text,
                lastSeenInfo?.client?.name,
                withVideo
            )
        }
    }

    /**
     * Both option menus reuse the same dialog: the action list is replaced, then the dialog is
     * shown unless already added.
     */
    override fun showPhoneOptions(phone: String) {
        moreOptionsDialog.setActions(listOf(Action.CopyPhone(phone), Action.PhoneCall(phone)))
        showMoreOptionsDialog()
    }

    override fun showEmailOptions() {
        moreOptionsDialog.setActions(listOf(Action.CopyEmail, Action.ExtraWriteEmail))
        showMoreOptionsDialog()
    }

    /**
     * Shows the actions bar's moreActions list; when it is null or empty, no dialog opens.
     */
    override fun showMoreActions() {
        val actions = actionsBar.moreActions
        if (actions.isNullOrEmpty()) {
            return
        }
        moreOptionsDialog.setActions(actions)
        showMoreOptionsDialog()
    }

    /**
     * The count selects the plural form, and the sender list is substituted into it with
     * String.format; a count of 1 and one sender yields the singular message.
     */
    override fun showFilterExistsToast(filterAlreadyExistSize: Int, alreadyExistFroms: String) {
        Toast.makeText(
            requireContext(),
            requireContext().resources
                .getQuantityString(R.plurals.filterAlreadyExist, filterAlreadyExistSize)
                .format(alreadyExistFroms),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * The add-filter screen's intent comes from the Navigator; the sender goes in as a one-element
     * array under from_emails, with the account name alongside.
     */
    override fun addFilter(accountName: String, email: String) {
        val intent = Locator.from(requireContext()).locate(Navigator::class.java)
            .getIntentForAction(R.string.action_add_filter)
        intent.putExtra("account_name", accountName)
        intent.putExtra("from_emails", arrayOf(email))
        startActivity(intent)
        MailAppDependencies.analytics(context).contactInfoStartFilter(fromKey)
    }

    /**
     * Opens the system insert-or-edit contact screen filled with email and name, plus phones,
     * company, job title and postal address when present; null optional fields are left out.
     */
    override fun saveContact(contact: ContactInfo) {
        val intent = Intent(Intent.ACTION_INSERT_OR_EDIT).apply {
            type = "vnd.android.cursor.item/contact"
            putExtra(Intents.Insert.EMAIL, contact.email)
            putExtra(Intents.Insert.NAME, contact.name)
            // Asks the contacts editor to finish after saving, so the user returns to this card.
            putExtra("finishActivityOnSaveCompleted", true)

            contact.phones?.let { phones -> putPhones(this, phones.map { it.phone }) }
            contact.company?.let { putExtra(Intents.Insert.COMPANY, it) }
            contact.jobTitle?.let { putExtra(Intents.Insert.JOB_TITLE, it) }
            contact.address?.let { putExtra(Intents.Insert.POSTAL, it) }
        }

        startActivity(intent)
        MailAppDependencies.analytics(context).contactInfoSaveContact(fromKey)
    }

    /**
     * Composes a letter by sending ACTION_SEND as plain text to SharingActivity, with the address
     * in EXTRA_EMAIL, then logs it.
     */
    override fun writeLetter(full: String) {
        val intent = WriteActivity.createIntent(context, Intent.ACTION_SEND).apply {
            setClass(activity!!, SharingActivity::class.java)
            addCategory(Intent.CATEGORY_DEFAULT)
            type = "text/plain"
            putExtra(Intent.EXTRA_EMAIL, arrayOf(full))
        }
        startActivity(intent)
        MailAppDependencies.analytics(context).contactInfoWriteLetter(fromKey)
    }

    /**
     * Copies with an email label and shows an email-specific toast; called from the mail row long
     * press and by the presenter.
     */
    override fun copyEmail(email: String) {
        CopyToClipboardListener(
            R.string.email,
            email,
            R.string.contact_card_email_copied_toast
        ).copy(requireContext())
    }

    override fun copyPhone(phone: String) {
        CopyToClipboardListener(
            R.string.phone_number,
            phone,
            R.string.contact_card_phone_copied_toast
        ).copy(requireContext())
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
     */
    override fun dialPhone(phone: String) {
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }

    /**
     * Opens a search for mail from this sender and logs the email address with the event.
     */
    override fun showMailsFrom(email: String) {
        openSearch(MailboxSearch.createSearchForFrom(email))
        MailAppDependencies.analytics(context).searchMailsFromContact(email)
    }

    override fun searchMailsWithAttachments(email: String) {
        openSearch(MailboxSearch.createSearchForFromWithAttachments(email))
        MailAppDependencies.analytics(context).searchMailsFromContactWithAttachment(email)
    }

    /**
     * The icon is chosen by the reported client; the hidden state sets the container gone, so it
     * takes no space.
     */
    override fun showLastSeen(lastSeenInfo: LastSeenViewState) {
        if (lastSeenInfo.isVisible) {
            lastSeenContainer.isVisible = true
            lastSeenText.text = lastSeenInfo.text
            lastSeenIcon.setImageResource(LastSeenViewHelper().getIconRes(lastSeenInfo.client))
        } else {
            lastSeenContainer.isGone = true
        }
    }
    /**
     * Source tag for analytics; falls back to default when none was passed or arguments are
     * missing.
     */
    private val fromKey: String
        get() = arguments?.getString(FROM_KEY) ?: "default"

    /**
     * Measured height, so it is 0 before the first layout pass; peek height and photo height
     * derived from it only make sense after layout.
     */
    private val coordinatorHeight: Int
        get() = coordinatorLayout.measuredHeight

    /**
     * The target fragment is set on both found and new dialogs, so a dialog restored after
     * recreation points at this fragment instance with REQUEST_CODE.
     */
    private fun findOrCreateMoreOptionsDialog(): MoreOptionsDialog {
        val moreOptionDialog = parentFragmentManager.findFragmentByTag(MORE_OPTIONS_DIALOG_TAG) as? MoreOptionsDialog
            ?: MoreOptionsDialog()
        moreOptionDialog.setTargetFragment(this@ContactCardFragment, REQUEST_CODE)
        return moreOptionDialog
    }

    private fun setupToolbar(view: View) {
        toolbar = view.findViewById(R.id.toolbar)
        toolbar.setNavigationOnClickListener(FinishActivityListener(activity))
        toolbar.setIconsColor(currentColor)
        toolbar.setTitleTextColor(ContextCompat.getColor(requireContext(), R.color.contact_info_toolbar_name))
        toolbar.applyInsets(arrayOf(Insets.TOP), true)

        // Runs after the toolbar is laid out. The end padding equals the toolbar height dimension,
        // keeping the title clear of that much space on the end side. The refresh makes the
        // toolbar opaque for a restored expanded sheet and transparent otherwise.
        toolbar.post {
            toolbar.setTitlePadding(
                0,
                0,
                requireContext().resources.getDimensionPixelSize(R.dimen.contact_card_toolbar_height),
                0
            )
            toolbar.setTitleEllipsize(TextUtils.TruncateAt.END)
            refreshToolbarAlpha()
        }
    }

    /**
     * Screen size, tablet flag and orientation go into ScreenConfig for the loader. In the
     * callback, the collapsed icon color is set before the avatar is shown, then the toolbar is
     * repainted for the current sheet state.
     */
    private fun loadAvatar(contact: ContactInfo) {
        val displaySize = Rect()
        requireActivity().window.windowManager.defaultDisplay.getRectSize(displaySize)
        Locator.from(context).locate(ImageLoaderRepository::class.java)
            .getAvatarLoader(contact.email)
            .load(
                ScreenConfig(
                    displaySize.height(),
                    displaySize.width(),
                    SystemUtils.isTablet(requireActivity()),
                    SystemUtils.isLandscape(requireActivity())
                ),
                contact.name,
                activity
            ) {
                when (it) {
                    is AvatarPicture.BigAvatar -> {
                        currentColor = navIconColor
                        showBigAvatar(it)
                    }
                    is AvatarPicture.SmallAvatar -> {
                        currentColor = contrastColor
                        showSmallAvatar(it)
                    }
                }
                refreshToolbarAlpha()
            }
    }

    /**
     * The sheet can't be hidden and collapses to peekHeight; a restored expanded flag reopens it
     * expanded. The callback turns slide progress into toolbar styling and tracks the expanded
     * flag.
     */
    private fun setupBottomSheet() {
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView)
        with(bottomSheetBehavior) {
            isFitToContents = true
            skipCollapsed = false
            isHideable = false
            peekHeight = calculatePeekHeight()
            if (sheetExpanded) state = BottomSheetBehavior.STATE_EXPANDED
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // slideOffset runs from 0 when collapsed to 1 when expanded; NaN is treated as
                    // collapsed.
                    val expandRatio = if (slideOffset.isNaN()) 0f else slideOffset
                    // The toolbar stays transparent until the sheet is expanded by three quarters
                    if (expandRatio < 0.75f) {
                        toolbar.setBackgroundColor(Color.TRANSPARENT)
                        toolbar.setTitleAlpha(0f)
                        toolbar.setIconsColor(currentColor)
                        return
                    }
                    // Maps 0.75..1 onto 0..1. For example, offset 0.875 gives 0.125 / 0.25 = 0.5:
                    // a half-opaque background and title, and icons halfway between currentColor
                    // and expandedColor.
                    applyToolbarAlpha((expandRatio - 0.75f) / (1 - 0.75f))
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Any state other than fully expanded, including dragging and settling, clears
                    // the flag.
                    sheetExpanded = newState == BottomSheetBehavior.STATE_EXPANDED
                }
            })
        }
    }

    /**
     * The sheet's top sits one corner radius above the photo container's bottom, so its rounded
     * top overlaps the photo. For example, coordinator 2000 px, photo bottom 1200 px and radius 48
     * px give 848 px. Returns 0 without a view.
     */
    private fun calculatePeekHeight(): Int {
        val view: View? = view
        if (view == null) {
            return 0
        }
        val photoContainer = view.findViewById<View>(R.id.photo_container)
        val visiblePartOfTheSheetWhenCollapsed = requireContext().resources
            .getDimensionPixelSize(R.dimen.bottom_sheet_corner_radius)
        return coordinatorHeight - photoContainer.bottom + visiblePartOfTheSheetWhenCollapsed
    }

    /**
     * These flags lay content out under the status and navigation bars with stable insets; the
     * bottom padding from onViewCreated keeps content clear of the navigation bar, which gets the
     * bg color.
     */
    private fun setupStatusBar() {
        val window: Window? = requireActivity().window
        if (window != null) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            NavigationBarUtils.setNavigationBarColor(window, ContextCompat.getColor(requireContext(), R.color.bg))
        }
    }

    /**
     * isAdded keeps the same dialog instance from being shown twice, for example on a quick double
     * tap.
     */
    private fun showMoreOptionsDialog() {
        if (!moreOptionsDialog.isAdded) {
            moreOptionsDialog.show(parentFragmentManager, MORE_OPTIONS_DIALOG_TAG)
        }
    }

    /**
     * The query object is passed as Serializable, and the search type is FROM for both sender
     * searches; the search screen opens without a transition animation.
     */
    private fun openSearch(mailboxSearch: MailboxSearch) {
        StartSearchAnalytic(mailboxSearch).send(requireContext())

        val intent = Intent(activity, SearchActivity::class.java)
        intent.putExtra("extra_search_query", mailboxSearch as Serializable)
        intent.putExtra("extra_search_type", SearchMailsFragment.SearchType.FROM.toString())
        intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
        startActivity(intent)
    }

    /**
     * Only one of the two photo areas is visible at a time; new placers are made on each call
     * because they hold nothing but the root view.
     */
    private fun showSmallAvatar(avatar: AvatarPicture) {
        view?.let {
            RoundPhotoPlacer(it).showPicture(avatar)
            FullsizePhotoPlacer(it).hidePicture()
        }
    }

    private fun showBigAvatar(avatar: AvatarPicture) {
        view?.let {
            FullsizePhotoPlacer(it).showPicture(avatar)
            RoundPhotoPlacer(it).hidePicture()
        }
    }

    /**
     * Each phone becomes its own Data row with the phone MIME type under Insert.DATA, so several
     * numbers can be prefilled; two numbers give two ContentValues rows.
     */
    private fun putPhones(intent: Intent, phones: List<String>) {
        val data = ArrayList<ContentValues>()
        for (phone in phones) {
            data.add(ContentValues().apply {
                put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
            })
        }
        intent.putParcelableArrayListExtra(Intents.Insert.DATA, data)
    }

    /**
     * Snaps the toolbar to fully opaque when expanded and fully transparent otherwise; used where
     * no slide offset is available.
     */
    private fun refreshToolbarAlpha() = if (sheetExpanded) applyToolbarAlpha(1f) else applyToolbarAlpha(0f)

    /**
     * Scales only the alpha of the toolbar color and keeps its RGB: with alpha 255 and ratio 0.5,
     * the background alpha is 127.5, which rounds to 128. Title alpha follows the ratio, and icons
     * blend from currentColor at 0 to expandedColor at 1.
     */
    private fun applyToolbarAlpha(alphaRatio: Float) {
        val red = Color.red(toolbarBgColor)
        val g = Color.green(toolbarBgColor)
        val b = Color.blue(toolbarBgColor)
        val a = Color.alpha(toolbarBgColor)

        toolbar.setBackgroundColor(Color.argb((a * alphaRatio).roundToInt(), red, g, b))
        toolbar.setTitleAlpha(alphaRatio)

        val color = interpolateColor(currentColor, expandedColor, alphaRatio)
        toolbar.setIconsColor(color)
    }

    /**
     * Small round avatar area; uses the base show and hide behaviour unchanged.
     */
    private inner class RoundPhotoPlacer(private val contactCardView: View) : PhotoPlacer() {
        override fun getPhotoContainer(): View = contactCardView.findViewById(R.id.round_photo_container)
        override fun getImageView(): ImageView = getPhotoContainer().findViewById(R.id.round_avatar)
    }

    /**
     * Full-width photo area: it caps the image height before showing it and shows or hides the
     * gradient overlay together with the picture.
     */
    private inner class FullsizePhotoPlacer(private val contactCardView: View) : PhotoPlacer() {
        override fun getPhotoContainer(): View = contactCardView.findViewById(R.id.fullsize_photo_container)
        override fun getImageView(): ImageView = getPhotoContainer().findViewById(R.id.fillsize_avatar)

        override fun showPicture(avatarPicture: AvatarPicture) {
            adjustHeight(avatarPicture)
            super.showPicture(avatarPicture)
            photoGradient.isVisible = true
        }

        override fun hidePicture() {
            super.hidePicture()
            photoGradient.isVisible = false
        }

        /**
         * The height is the picture's height scaled to the view width, capped at 48% of the
         * coordinator height. For example, width 1080 and ratio 1.333 give 1440; with a
         * coordinator of 2000 the cap of 960 wins.
         */
        private fun adjustHeight(avatarPicture: AvatarPicture) {
            val realPhotoHeight = calculateWidth(avatarPicture)
            val fullPhotoHeight = (coordinatorHeight * 0.48f).toInt()
            getImageView().layoutParams.height = minOf(realPhotoHeight, fullPhotoHeight)
        }

        private fun calculateWidth(avatarPicture: AvatarPicture): Int {
            val ratio = getAspectRatio(avatarPicture)
            return (contactCardView.measuredWidth * ratio).toInt()
        }

        /**
         * Height divided by width, taken from the drawable's minimum size.
         */
        private fun getAspectRatio(avatarPicture: AvatarPicture): Float {
            return avatarPicture.drawable.run {
                minimumHeight.toFloat() / minimumWidth
            }
        }
    }

    /**
     * Base for showing an avatar in one of two containers; subclasses supply the container and the
     * image view.
     */
    abstract inner class PhotoPlacer {

        abstract fun getPhotoContainer(): View

        abstract fun getImageView(): ImageView

        open fun showPicture(avatarPicture: AvatarPicture) {
            getPhotoContainer().isVisible = true
            getImageView().setImageDrawable(avatarPicture.drawable)
            // Once the new image is laid out, the photo area may have changed size, so the peek
            // height is recalculated; a collapsed sheet is also scrolled back to the top.
            getImageView().post {
                BottomSheetBehavior.from(bottomSheetView).peekHeight = calculatePeekHeight()
                if (!sheetExpanded) {
                    scrollView.scrollY = 0
                }
            }
        }

        open fun hidePicture() {
            getPhotoContainer().isGone = true
        }
    }

    companion object {

        /**
         * Argument and saved-state keys; SHEET_SIZE_KEY stores the scroll offset.
         */
        private const val CONTACT_INFO_KEY = "contact_info_key"
        private const val FROM_KEY = "from_key"
        private const val SHEET_EXPANDED_KEY = "contact_card_sheet_expanded_key"
        private const val SHEET_SIZE_KEY = "contact_card_sheet_scroll_position_key"

        private const val REQUEST_CODE = 0
        private const val MORE_OPTIONS_DIALOG_TAG = "contact_card_more_option_dialog"

        /**
         * Builds the fragment with the contact, which onViewCreated requires, and an optional
         * source tag; a null tag makes fromKey fall back to default.
         */
        @JvmStatic
        fun newInstance(contactInfo: ContactInfo, from: String?): ContactCardFragment {
            val fragment = ContactCardFragment()
            val bundle = Bundle()
            bundle.putSerializable(CONTACT_INFO_KEY, contactInfo)
            bundle.putString(FROM_KEY, from)
            fragment.arguments = bundle
            return fragment
        }
    }
}
