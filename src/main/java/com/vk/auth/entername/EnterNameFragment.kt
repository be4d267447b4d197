/*
 * Runs a sign-up screen that collects a first and/or last name, an optional gender choice and an
 * avatar, and hands each edit to EnterNamePresenter. The presenter then drives the screen back
 * through the EnterNameView callbacks. The launch arguments written by createArgs are read in
 * onCreate and decide which fields are shown, tracked and passed to the presenter. onViewCreated
 * binds the views and registers the text watchers, debounced Rx streams and keyboard observer;
 * onDestroyView removes them, and attachView/detachView bracket the presenter's access to the
 * views.
 */
package com.vk.auth.entername

import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.vk.api.sdk.utils.VKUtils
import com.vk.auth.base.BaseAuthFragment
import com.vk.auth.common.R
import com.vk.auth.utils.AuthUtils
import com.vk.auth.utils.KeyboardController
import com.vk.auth.utils.VkAuthViewUtils
import com.vk.core.extensions.colorLayer
import com.vk.core.extensions.resolveColor
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.extensions.setVisible
import com.vk.core.extensions.textChangeEvents
import com.vk.core.ui.image.VKImageController
import com.vk.core.ui.themes.VKPlaceholderView
import com.vk.core.util.ColorUtils
import com.vk.registration.funnels.RegistrationElementsTracker
import com.vk.registration.funnels.TrackingElement
import com.vk.registration.funnels.TrackingTextWatcher
import com.vk.registration.funnels.isElementFilled
import com.vk.rx.TextViewTextChangeEvent
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.superapp.bridges.superappImage
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

open class EnterNameFragment : BaseAuthFragment<EnterNamePresenter>(), EnterNameView {
    
    companion object {

        /**
         * Both name fields share this filter. Android keeps the typed text unchanged when a filter
         * returns null, and uses the returned sequence in its place otherwise.
         */
        private val nameInputFilter = InputFilter { source, start, end, _, _, _ ->
            filterNameChars(source, start, end)
        }

        // Strips surrogate and other-symbol characters from the input
        private fun filterNameChars(source: CharSequence, start: Int, end: Int): CharSequence? {
            // Each UTF-16 unit is checked on its own. A typed "A" plus an emoji arrives as three
            // units, and both surrogate halves are dropped, so "A" is returned. Symbols such as ©
            // are OTHER_SYMBOL and are also removed.
            val filtered = StringBuilder()
            for (i in start until end) {
                val type = Character.getType(source[i])
                if (type != Character.SURROGATE.toInt() &&
                    type != Character.OTHER_SYMBOL.toInt()
                ) {
                    filtered.append(source[i])
                }
            }
            // If nothing was removed, null is returned so the original input, with any spans, is
            // kept. An empty range (start == end) gives lengths 0 == 0, so deletions also return
            // null.
            return if (filtered.length == end - start) null else filtered.toString()
        }

        /**
         * These keys must match the ones read in onCreate. The Bundle capacity of 3 matches the
         * three entries.
         */
        fun createArgs(requiredNameType: RequiredNameType, gender: Boolean, isAdditionalSignUp: Boolean) =
            Bundle(3).apply {
                putSerializable("requiredNameType", requiredNameType)
                putBoolean("needGender", gender)
                putBoolean("isAdditionalSignUp", isAdditionalSignUp)
            }

    }

    /**
     * The defaults below are replaced in onCreate from the arguments, before any view or presenter
     * uses them.
     */
    private var requiredNameType: RequiredNameType = RequiredNameType.WITHOUT_NAME
    private var needGender: Boolean = true
    private var additionalSignUp: Boolean = false
    
    protected lateinit var titleView: TextView
    protected lateinit var subtitleView: TextView
    protected lateinit var errorView: TextView
    protected lateinit var firstNameView: EditText
    protected lateinit var lastNameView: EditText
    protected lateinit var genderContainer: View
    protected lateinit var genderMaleView: TextView
    protected lateinit var genderFemaleView: TextView
    private lateinit var avatarController: VKImageController<out View>
    private lateinit var avatarView: View
    
    /**
     * clear() rather than dispose() is used in onDestroyView, so the same container can accept new
     * subscriptions when the view is recreated.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The cast fails if the arguments are missing or lack this key. getBoolean returns false
        // for a missing key, so the !! below fails only when arguments itself is null.
        requiredNameType = arguments?.getSerializable("requiredNameType") as RequiredNameType
        needGender = arguments?.getBoolean("needGender")!!
        additionalSignUp = arguments?.getBoolean("isAdditionalSignUp")!!

        // The fields are set before super.onCreate because createPresenter passes requiredNameType
        // and needGender to the presenter.
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        makeScrollable(inflater, container, R.layout.vk_auth_enter_name_fragment)

    /**
     * Reverses the registrations made in onViewCreated, so a recreated view does not stack
     * duplicate listeners on the presenter and keyboard controller.
     */
    override fun onDestroyView() {
        presenter.detachView()
        KeyboardController.removeObserver(keyboardObserver)
        lastNameView.removeTextChangedListener(secondNameTextWatcher)
        firstNameView.removeTextChangedListener(firstNameTextWatcher)
        disposables.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleView = view.findViewById<TextView>(R.id.title).also { updateTitleMargins(it) }
        subtitleView = view.findViewById(R.id.subtitle)
        errorView = view.findViewById(R.id.error)
        firstNameView = view.findViewById(R.id.first_name)
        lastNameView = view.findViewById(R.id.last_name)
        genderContainer = view.findViewById(R.id.gender_container)
        genderMaleView = view.findViewById(R.id.gender_male)
        genderFemaleView = view.findViewById(R.id.gender_female)
        // The avatar view comes from the image factory and takes the place of the layout
        // placeholder, which is why avatarView is not found by id.
        avatarController = superappImage.factory.create(requireContext())
        avatarView = avatarController.view
        
        view.findViewById<VKPlaceholderView>(R.id.enter_name_choose_avatar_placeholder)
            .apply {
                replaceWith(avatarView)
                colorLayer(background, R.id.layer_icon, requireContext().resolveColor(R.attr.vk_accent))
            }

        // += builds a new array with the filter appended, so any filters already set by the layout
        // are kept.
        firstNameView.filters += nameInputFilter
        lastNameView.filters += nameInputFilter

        avatarView.setOnClickListenerWithLock {
            RegistrationElementsTracker.trackInteraction(TrackingElement.Registration.PHOTO)
            presenter.onAvatarClick(this@EnterNameFragment)
        }
        genderMaleView.setOnClickListener(::handleMaleClick)
        genderFemaleView.setOnClickListener(::handleFemaleClick)

        continueButton?.setOnClickListener(::handleContinueClick)

        // These watchers send every change straight to the presenter. Gender prediction instead
        // goes through the debounced streams below.
        firstNameView.addTextChangedListener(firstNameTextWatcher)
        lastNameView.addTextChangedListener(secondNameTextWatcher)

        addTrackingTextWatchers()

        // skipInitialValue stops a prediction for the text present at subscription time. With
        // debounce, quickly typing "Anna" yields one call 300 ms after the last key, not four.
        val firstNameChanges = firstNameView.textChangeEvents()
            .skipInitialValue()
            .debounce(300L, TimeUnit.MILLISECONDS)
            .subscribe(::onFirstNameChanged)
        val lastNameChanges = lastNameView.textChangeEvents()
            .skipInitialValue()
            .debounce(300L, TimeUnit.MILLISECONDS)
            .subscribe(::onLastNameChanged)
        disposables.addAll(firstNameChanges, lastNameChanges)

        // The current keyboard state is applied right away, so the layout is correct even before
        // the observer reports any change.
        KeyboardController.addObserver(keyboardObserver)
        if (KeyboardController.isKeyboardOpened()) {
            configureWithKeyboard()
        } else {
            configureWithoutKeyboard()
        }

        // FULL_NAME reuses the first-name field for the whole name and hides the last-name field.
        // WITHOUT_NAME hides both. Any other type, such as FIRST_AND_LAST_NAME, keeps both
        // visible.
        when (requiredNameType) {
            RequiredNameType.FULL_NAME -> {
                firstNameView.hint = getString(R.string.vk_auth_sign_up_enter_name_title)
                lastNameView.setGone()
            }
            RequiredNameType.WITHOUT_NAME -> {
                firstNameView.setGone()
                lastNameView.setGone()
            }
            else -> {}
        }

        if (!needGender) {
            genderContainer.setGone()
        }

        AuthUtils.showKeyboard(firstNameView)

        // Attached last, so presenter callbacks like setTitle or updateFirstName only touch
        // lateinit views that are already bound.
        presenter.attachView(this)
    }

    override fun createPresenter(savedInstanceState: Bundle?) =
        EnterNamePresenter(savedInstanceState, requiredNameType, needGender)

    /**
     * Picks the analytics screen from the isAdditionalSignUp argument.
     */
    override fun getEventScreen(): SchemeStatSak.EventScreen =
        if (additionalSignUp) SchemeStatSak.EventScreen.REGISTRATION_NAME_ADD else SchemeStatSak.EventScreen.REGISTRATION_NAME

    override fun unselectGender() {
        genderMaleView.isSelected = false
        genderFemaleView.isSelected = false
    }

    override fun selectMale() {
        genderMaleView.isSelected = true
        genderFemaleView.isSelected = false
    }

    override fun selectFemale() {
        genderMaleView.isSelected = false
        genderFemaleView.isSelected = true
    }

    /**
     * Replaces the subtitle with the error text and marks the first-name field with the error
     * background. Nothing here restores the subtitle or background.
     */
    override fun showShortFullNameError() {
        subtitleView.setGone()
        errorView.setVisible()
        firstNameView.setBackgroundResource(R.drawable.vk_auth_bg_edittext_error)
        errorView.text = getString(R.string.vk_auth_sign_up_enter_name_error_name_too_short)
    }

    /**
     * A null uri passes a null string to the loader. The tag stores whether an avatar uri was
     * given.
     */
    override fun setAvatar(uri: Uri?) {
        val params = VkAuthViewUtils.createAvatarImageParams(requireContext(), 0)
        avatarController.load(uri?.toString(), params)

        // used in analytics
        avatarView.setTag(R.id.vk_tag_extra_analytics_info, uri != null)
    }

    /**
     * setText fires firstNameTextWatcher, so the presenter receives this value back through
     * setFirstName. It also starts the debounced gender prediction.
     */
    override fun updateFirstName(firstName: String?) {
        firstNameView.setText(firstName)
    }

    override fun updateLastName(lastName: String?) {
        lastNameView.setText(lastName)
    }

    override fun setTitle(title: String) {
        titleView.text = title
    }

    override fun setSubtitle(subtitle: String) {
        subtitleView.text = subtitle
    }

    /**
     * Does nothing when the base class has no continue button.
     */
    override fun lockContinueButton(lock: Boolean) {
        continueButton?.isEnabled = !lock
    }

    /**
     * Only FIRST_NAME and LAST_NAME have an effect. Other field types in the set are ignored.
     */
    override fun lockFields(fields: Set<EnterNameView.FieldTypes>) {
        for (type in fields) {
            when (type) {
                EnterNameView.FieldTypes.FIRST_NAME -> lockField(firstNameView)
                EnterNameView.FieldTypes.LAST_NAME -> lockField(lastNameView)
                else -> {}
            }
        }
    }

    override fun setUiLocked(lock: Boolean) {
        firstNameView.isEnabled = !lock
        lastNameView.isEnabled = !lock
        avatarView.isEnabled = !lock
    }

    /**
     * The current text is copied into the hint, and the text colour becomes the hint colour at
     * reduced alpha. The value stays readable but looks disabled, and editing is turned off.
     */
    private fun lockField(view: TextView) {
        val disableAlpha = ColorUtils.byteAlpha(0.64f)
        view.background.alpha = disableAlpha
        view.hint = view.text
        view.setTextColor(view.hintTextColors.withAlpha(disableAlpha))
        view.isEnabled = false
    }

    private fun handleMaleClick(view: View) {
        RegistrationElementsTracker.trackInteraction(TrackingElement.Registration.SEX)
        presenter.onGenderMaleClick()
    }

    private fun handleFemaleClick(view: View) {
        RegistrationElementsTracker.trackInteraction(TrackingElement.Registration.SEX)
        presenter.onGenderFemaleClick()
    }

    private fun handleContinueClick(view: View) {
        presenter.onContinueClick()
    }

    /**
     * The event is ignored. Both handlers read both fields, so whichever field changes, the
     * presenter always gets the full current pair.
     */
    private fun onFirstNameChanged(event: TextViewTextChangeEvent) {
        presenter.predictGender(firstNameView.text.toString(), lastNameView.text.toString())
    }

    private fun onLastNameChanged(event: TextViewTextChangeEvent) {
        presenter.predictGender(firstNameView.text.toString(), lastNameView.text.toString())
    }

    /**
     * Switches the header layout as the soft keyboard opens and closes. It is registered in
     * onViewCreated and removed in onDestroyView.
     */
    private val keyboardObserver = object : KeyboardController.Observer {
        override fun onKeyboardOpened(keyboardHeight: Int) {
            configureWithKeyboard()
        }

        override fun onKeyboardClosed() {
            configureWithoutKeyboard()
        }
    }

    private val firstNameTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            presenter.setFirstName(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    }

    private val secondNameTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            presenter.setLastName(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    }

    /**
     * Lazy single instances are used because removeTextChangedListener only removes the exact
     * object that was added. A fresh watcher would never be removed.
     */
    private val trackingTextWatcherName: TrackingTextWatcher by lazy {
        TrackingTextWatcher(
            element = TrackingElement.Registration.FIRST_NAME,
            tracker = RegistrationElementsTracker
        )
    }

    private val trackingTextWatcherLastName: TrackingTextWatcher by lazy {
        TrackingTextWatcher(
            element = TrackingElement.Registration.LAST_NAME,
            tracker = RegistrationElementsTracker
        )
    }

    private val trackingTextWatcherFullName: TrackingTextWatcher by lazy {
        TrackingTextWatcher(
            element = TrackingElement.Registration.FULL_NAME,
            tracker = RegistrationElementsTracker
        )
    }

    /**
     * Each entry pairs a tracking element with a lambda, so values are read when the lambda is
     * called, not when the list is built. Gender is encoded as "2" for male, "1" for female and
     * "0" for none. PHOTO is always present, while SEX and the name entries depend on the launch
     * arguments.
     */
    override fun actualFields(): List<Pair<TrackingElement.Registration, () -> String>> {
        return mutableListOf<Pair<TrackingElement.Registration, () -> String>>().apply {
            if (needGender) {
                this.add(TrackingElement.Registration.SEX to {
                    when {
                        genderMaleView.isSelected -> "2"
                        genderFemaleView.isSelected -> "1"
                        else -> "0"
                    }
                })
            }

            // FULL_NAME reports the first-name field under FULL_NAME, matching the field reuse in
            // onViewCreated. WITHOUT_NAME adds no name entries.
            when (requiredNameType) {
                RequiredNameType.FIRST_AND_LAST_NAME -> {
                    this.add(TrackingElement.Registration.FIRST_NAME to { firstNameView.text.toString() })
                    this.add(TrackingElement.Registration.LAST_NAME to { lastNameView.text.toString() })
                }
                RequiredNameType.FULL_NAME -> {
                    this.add(TrackingElement.Registration.FULL_NAME to { firstNameView.text.toString() })
                }
                else -> {}
            }

            add(TrackingElement.Registration.PHOTO to { isElementFilled(avatarView) })
        }
    }

    /**
     * Attaches the tracking watchers matching the fields shown for requiredNameType.
     * removeTrackingTextWatchers below must detach the same instances.
     */
    override fun addTrackingTextWatchers() {
        when (requiredNameType) {
            RequiredNameType.FIRST_AND_LAST_NAME -> {
                firstNameView.addTextChangedListener(trackingTextWatcherName)
                lastNameView.addTextChangedListener(trackingTextWatcherLastName)
            }
            RequiredNameType.FULL_NAME -> {
                firstNameView.addTextChangedListener(trackingTextWatcherFullName)
            }
            else -> {}
        }
    }

    /**
     * Mirrors addTrackingTextWatchers case by case, using the same lazy instances so each removal
     * matches an earlier addition.
     */
    override fun removeTrackingTextWatchers() {
        when (requiredNameType) {
            RequiredNameType.FIRST_AND_LAST_NAME -> {
                firstNameView.removeTextChangedListener(trackingTextWatcherName)
                lastNameView.removeTextChangedListener(trackingTextWatcherLastName)
            }
            RequiredNameType.FULL_NAME -> {
                firstNameView.removeTextChangedListener(trackingTextWatcherFullName)
            }
            else -> {}
        }
    }

    /**
     * With the keyboard open, the header views are hidden and the avatar's top margin becomes
     * 16dp. requestLayout is needed because changing layoutParams in place does not trigger a new
     * layout by itself.
     */
    protected open fun configureWithKeyboard() {
        clientIconView?.setGone()
        titleView.setGone()
        subtitleView.setGone()
        (avatarView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = VKUtils.dp(16)
        avatarView.requestLayout()
    }

    /**
     * Restores the header views and sets the avatar's top margin to 10dp, reversing
     * configureWithKeyboard.
     */
    protected open fun configureWithoutKeyboard() {
        setClientIconVisibleIfNeeded()
        titleView.setVisible()
        subtitleView.setVisible()
        (avatarView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = VKUtils.dp(10)
        avatarView.requestLayout()
    }
}
