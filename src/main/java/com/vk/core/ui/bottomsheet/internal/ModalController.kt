/*
 * Builds the view tree of a modal bottom sheet from a set of options and wires its buttons. Params
 * holds the caller's options, and its apply copies them into the controller's private fields.
 * createViews must run afterwards: it inflates the layout, picks full-screen, custom-view or
 * standard content, and calls setupContent, setupButtons and setupCustomBottom, which fill or drop
 * views depending on which options are set. The lateinit view fields exist only after createViews,
 * so the getters and setters that touch them need that call first; colorTitleView,
 * colorMessageView, setBackground and getPositiveButton check this themselves. All button clicks
 * go through one shared listener that reads each button's tag to choose between the primary or
 * secondary callback, flipping the button to its other state, and dismissing the fragment.
 */
package com.vk.core.ui.bottomsheet.internal

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.widget.NestedScrollView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.contract.ImageRequest
import com.vk.core.extensions.setGone
import com.vk.core.extensions.isGone
import com.vk.core.extensions.setMarginBottom
import com.vk.core.extensions.setMarginEnd
import com.vk.core.extensions.setMarginStart
import com.vk.core.extensions.setMarginTop
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.extensions.setPaddingCommon
import com.vk.core.extensions.setPaddingTop
import com.vk.core.extensions.setStartDrawable
import com.vk.core.extensions.setTextColorRes
import com.vk.core.extensions.setVisible
import com.vk.core.ui.R
import com.vk.core.ui.adapter.RecyclerViewState
import com.vk.core.ui.bottomsheet.BaseModalDialogFragment
import com.vk.core.ui.bottomsheet.ModalBottomSheet
import com.vk.core.ui.bottomsheet.contract.ModalDialogInterface
import com.vk.core.ui.ext.updatePadding
import com.vk.core.ui.image.VKImageController
import com.vk.core.ui.themes.VKPlaceholderView
import com.vk.core.ui.utils.CardsDrawable
import com.vk.core.ui.view.VkViewRoundRectOutlineProvider
import com.vk.core.util.KeyboardUtils
import com.vk.core.util.Screen

/**
 * The constructor parameter is captured only by buttonClickListener, which uses it to dismiss the
 * fragment after button clicks.
 */
internal class ModalController(dialogFragment: AppCompatDialogFragment) {
    /**
     * This and the next three getters read lateinit fields, so calling them before createViews
     * throws UninitializedPropertyAccessException.
     */
    fun getRootView(): View = root

    fun getIconView(): ImageView = ivIcon

    fun getButtonsContainer(): ViewGroup = buttonsContainer

    fun getMessageView(): TextView = tvMessage

    /**
     * Returns null instead of throwing when setupButtons never ran, for example when a full-screen
     * custom view or a custom view without a positive listener replaced the standard content.
     */
    fun getPositiveButton(): TextView? = if (::btnPositive.isInitialized) btnPositive else null

    /**
     * When true, setupContent clears the photo indicator's background after setting its drawable,
     * so only the drawable itself is drawn.
     */
    private var resetPhotoIndicatorBg = false

    private var verticalButtons = false
    private var fullWidthView = false
    private var fullHeightView = false
    private var fullScreen = false
    private var fullWidthList = false
    private var fullHeightList = false
    private var hideKeyboardOnScroll = false
    private var cardBackground = false
    private var contentScrollable = false
    private var cancelableOnSwipe = false
    /**
     * While true, a click on a primary button with no secondary action, on a non-toggle secondary
     * action, or on the more button dismisses the fragment. False leaves dismissal to the
     * callbacks.
     */
    private var cancelableByButtonClicks = true
    private var titleAppearing = false
    private var dimAmount = -1f
    private var contentSnapStrategy: ContentSnapStrategy? = null
    private var onApplyWindowInsetsListener: OnApplyWindowInsetsListener? = null
    /**
     * createViews calls setupButtons only while this is true, so when it is false btnPositive
     * stays uninitialized and getPositiveButton returns null.
     */
    private var showButtons = true

    private var photoIndicator: Drawable? = null
    /**
     * The custom size is used only when both width and height are non-null, and then it takes
     * precedence over the big and medium presets.
     */
    private var customPhotoWidth: Int? = null
    private var customPhotoHeight: Int? = null

    private var photoClickListener: (() -> Unit)? = null

    private var listAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>? = null
    private var recyclerDecorator: RecyclerView.ItemDecoration? = null

    private var customView: View? = null
    private var customViewMatchParentHeight = false
    private var additionalCustomContent: View? = null
    private var customBottomContent: View? = null

    /**
     * For these three paddings, -1 means not set. createViews skips the container and root top
     * paddings, and in full-screen mode customBackgroundPadding falls back to 0.
     */
    private var customBackgroundPadding = -1
    private var containerTopPadding = -1
    private var rootTopPadding = -1

    private var anchorView: View? = null
    /**
     * Applied as equal top and bottom root padding only to a custom view that replaced the root
     * content, and only when fullHeightView is false. -1 skips it.
     */
    private var verticalContentPadding = -1
    private var customBackground: Drawable? = null

    /**
     * Null means setupContent uses its default: 24dp above the buttons after the more button, 16dp
     * after additional custom content.
     */
    private var buttonsContainerTopMargin: Int? = null
    private var titleSidesMargins: Int? = null
    private var messageSidesMargins: Int? = null

    private var onShowListener: ModalDialogInterface.OnShowListener? = null
    /**
     * Public hook invoked once at the end of createViews with the finished root, after every
     * padding and margin step has run.
     */
    var onViewCreated: (View) -> Unit = {}
    /**
     * Receives a RecyclerViewState on every scroll of the list, describing in which directions the
     * list can still scroll.
     */
    private var recyclerScrollListener: ((RecyclerViewState) -> Unit)? = null

    /**
     * The primary texts are shown first. The secondary texts replace them through
     * setButtonToggleState once the primary action has run.
     */
    private var positiveButtonText: CharSequence? = null
    private var negativeButtonText: CharSequence? = null
    private var secondaryPositiveText: CharSequence? = null
    private var secondaryNegativeText: CharSequence? = null
    @DrawableRes
    private var positiveButtonBackgroundRes: Int? = null
    @DrawableRes
    private var negativeButtonBackgroundRes: Int? = null
    /**
     * When true, a click in the secondary state switches the button back to its primary text
     * instead of dismissing the sheet.
     */
    private var secondaryPositiveIsToggle = false
    private var secondaryNegativeIsToggle = false

    private var title: CharSequence? = null
    @StyleRes
    private var titleTextAppearance: Int? = null
    private var titleGravity: Int? = null
    private var endTitleClickListener : ((View) -> Unit)? = null
    private var subtitle: CharSequence? = null
    private var icon: Drawable? = null
    private var endDrawable: Drawable? = null
    private var endDrawableDescription: CharSequence? = null
    private var photoResource: Int? = null
    private var imageRequest: ImageRequest? = null
    private var circlePhoto = false
    private var bigPhoto = false
    private var mediumPhoto = false
    private var message: CharSequence? = null
    /**
     * -1 means no limit. Only values above 0 set maxLines together with an end ellipsis.
     */
    private var messageMaxLines: Int = -1
    /**
     * The message view's gravity is set only when this differs from CENTER_HORIZONTAL, so the
     * default leaves the layout's own gravity in place.
     */
    private var messageGravity: Int = Gravity.CENTER_HORIZONTAL
    private var moreButtonText: CharSequence? = null
    private var moreButtonListener: ModalDialogInterface.OnClickListener? = null
    /**
     * These views are looked up from root in setupContent. A view that is not needed is set to
     * GONE and removed from contentContainer, but the field still refers to it, so later isGone
     * checks see it as hidden.
     */
    private lateinit var additionalContainer: FrameLayout
    private lateinit var ivIcon: ImageView
    private lateinit var ivEndIcon: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var placeholderPhoto: VKPlaceholderView
    private lateinit var ivPhoto: ImageView
    private lateinit var tvSubtitle: TextView
    private lateinit var tvMessage: TextView
    private lateinit var btnMore: TextView
    private lateinit var flPhotoContainer: FrameLayout
    private lateinit var rvList: RecyclerView
    private lateinit var buttonsContainer: LinearLayout
    private lateinit var contentContainer: LinearLayout
    private lateinit var root: ViewGroup

    private lateinit var customBottomContainer: FrameLayout

    private var positiveButtonListener: ModalDialogInterface.OnClickListener? = null
    private var negativeButtonListener: ModalDialogInterface.OnClickListener? = null
    private var secondaryPositiveListener: ModalDialogInterface.OnClickListener? = null
    private var secondaryNegativeListener: ModalDialogInterface.OnClickListener? = null

    private var positiveStartIcon: Drawable? = null
    private var negativeStartIcon: Drawable? = null

    // Handles clicks on positive, negative and "more" buttons, switching toggle buttons between their two states
    private val buttonClickListener = View.OnClickListener { view ->
        if (view == btnPositive) {
            // The tag holds the button's current state. setupButtons sets it to the primary type
            // and setButtonToggleState changes it. A tag with any other value makes the click do
            // nothing.
            when (btnPositive.tag) {
                // Primary state. The callback gets -1. Without a secondary action the fragment is
                // dismissed with dismissAllowingStateLoss, which does not throw after state is
                // saved. With one, the button is relabelled and the sheet stays open. For example,
                // "Delete" with secondary "Confirm": the first click calls the primary listener
                // and shows "Confirm", and the second calls the secondary listener with -4.
                BUTTON_TYPE_POSITIVE -> {
                    positiveButtonListener?.onClick(BUTTON_TYPE_POSITIVE)
                    if (secondaryPositiveListener == null) {
                        if (cancelableByButtonClicks) {
                            dialogFragment.dismissAllowingStateLoss()
                        }
                    } else {
                        setButtonToggleState(PROPOSE_POSITIVE)
                    }
                }
                // Secondary state. Toggle buttons return to the primary text, so repeated clicks
                // alternate between the two callbacks. Otherwise the sheet is dismissed if button
                // clicks may cancel it.
                PROPOSE_POSITIVE -> {
                    secondaryPositiveListener?.onClick(PROPOSE_POSITIVE)
                    if (secondaryPositiveIsToggle) {
                        setButtonToggleState(BUTTON_TYPE_POSITIVE)
                    } else if (cancelableByButtonClicks) {
                        dialogFragment.dismiss()
                    }
                }
            }
        } else if (view == btnNegative) {
            // Mirrors the positive branch with the negative constants and texts. In this branch
            // the primary state closes the sheet with dismiss, not with dismissAllowingStateLoss.
            when (btnNegative.tag) {
                BUTTON_TYPE_NEGATIVE -> {
                    negativeButtonListener?.onClick(BUTTON_TYPE_NEGATIVE)
                    if (secondaryNegativeListener == null) {
                        if (cancelableByButtonClicks) {
                            dialogFragment.dismiss()
                        }
                    } else {
                        setButtonToggleState(PROPOSE_NEGATIVE)
                    }
                }
                PROPOSE_NEGATIVE -> {
                    secondaryNegativeListener?.onClick(PROPOSE_NEGATIVE)
                    if (secondaryNegativeIsToggle) {
                        setButtonToggleState(BUTTON_TYPE_NEGATIVE)
                    } else if (cancelableByButtonClicks) {
                        dialogFragment.dismiss()
                    }
                }
            }
        } else if (view == btnMore) {
            // This branch runs only when setupContent attached this listener, which needs a
            // non-blank moreButtonText.
            moreButtonListener?.onClick(BUTTON_TYPE_MORE)
            if (cancelableByButtonClicks) {
                dialogFragment.dismiss()
            }
        }
    }

    /**
     * Searches inside the inflated root, so it can only run after createViews has assigned root. T
     * is inferred from the field or call site that receives the result.
     */
    private fun <T : View> findView(@IdRes id: Int): T {
        return root.findViewById(id)
    }

    /**
     * Fills the standard layout section by section. Each view either gets its content or is set to
     * GONE and removed from contentContainer. The order matters because the later padding and
     * margin steps read isGone on the views handled before them.
     */
    private fun setupContent(context: Context) {
        ivIcon = findView(R.id.icon)
        ivEndIcon = findView(R.id.close_icon)
        flPhotoContainer = findView(R.id.fl_photo_container)
        ivPhoto = findView(R.id.photo)
        placeholderPhoto = findView(R.id.placeholder)
        ivPhotoIndicator = findView(R.id.indicator)
        tvTitle = findView(R.id.title)
        tvSubtitle = findView(R.id.subtitle)
        tvMessage = findView(R.id.message)
        btnMore = findView(R.id.more)
        additionalContainer = findView(R.id.fl_additional_custom_content_container)
        rvList = findView(R.id.recycler)
        // The listener is added on every setupContent run, even when no list adapter is set and
        // the list is later removed.
        rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Hides the keyboard as soon as the user starts dragging the list, not on
                // programmatic or fling scrolls.
                if (hideKeyboardOnScroll && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyboardUtils.hideKeyboard(rvList)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // -1 asks whether content exists above and 1 whether it exists below. For example,
                // a long list resting at its top gives false and true, which maps to
                // CAN_SCROLL_BOTTOM. A list shorter than the view gives CANT_SCROLL.
                val canScrollTop = rvList.canScrollVertically(-1)
                val canScrollBottom = rvList.canScrollVertically(1)
                recyclerScrollListener?.invoke(
                    when {
                        canScrollTop && canScrollBottom -> RecyclerViewState.CAN_SCROLL_BOTH
                        canScrollBottom -> RecyclerViewState.CAN_SCROLL_BOTTOM
                        canScrollTop -> RecyclerViewState.CAN_SCROLL_TOP
                        else -> RecyclerViewState.CANT_SCROLL
                    }
                )
                super.onScrolled(recyclerView, dx, dy)
            }
        })
        // Copied into a local val so the nullable property can be smart-cast. The same pattern is
        // used for the other optional fields below.
        val icon = icon
        if (icon != null) {
            ivIcon.setImageDrawable(icon)
        } else {
            ivIcon.visibility = View.GONE
            // Visibility is set to GONE before removal so that the later isGone checks still
            // report the icon as hidden.
            contentContainer.removeView(ivIcon)
        }

        val closeIcon = endDrawable
        if (closeIcon != null) {
            ivEndIcon.setImageDrawable(closeIcon)
            val listener = endTitleClickListener
            // The end icon gets a click listener only when endTitleClickListener is set. Otherwise
            // any earlier listener is cleared.
            ivEndIcon.setOnClickListener(if (listener != null) {
                View.OnClickListener { listener.invoke(it) }
            } else {
                null
            })
            val descr = endDrawableDescription
            if (descr != null) {
                ivEndIcon.contentDescription = descr
            }
        } else {
            ivEndIcon.visibility = View.GONE
            ivEndIcon.setOnClickListener(null)
            contentContainer.removeView(ivEndIcon)
        }

        val photo = photoResource
        val imageLoaderParams = imageRequest
        if (imageLoaderParams != null || photo != null) {
            // A circle photo uses a 50 corner radius, otherwise 14. The resource path converts the
            // value with Screen.dp, while the image-request path passes the raw value in
            // ImageParams.
            val photoRadius: Float = if (circlePhoto) {
                50f
            } else {
                14f
            }
            val photoView: View
            // When both a resource and an image request are set, the resource wins and the request
            // is ignored.
            if (photo != null) {
                // The placeholder is hidden only while its isAlive reports true.
                if (placeholderPhoto.isAlive) placeholderPhoto.setGone()
                ivPhoto.setImageResource(photo)
                ivPhoto.outlineProvider = VkViewRoundRectOutlineProvider(Screen.dp(photoRadius))

                if (circlePhoto) {
                    ivPhoto.scaleType = ImageView.ScaleType.CENTER_CROP
                }

                photoView = ivPhoto
            } else {
                ivPhoto.setGone()
                // The outer check guarantees that imageRequest is non-null when photoResource is
                // null, so the controller's view becomes the photo view.
                photoView = imageLoaderParams!!.controller.view
                // The image is loaded only when replaceWith reports that the controller's view
                // took the placeholder's place.
                if (placeholderPhoto.replaceWith(photoView)) {
                    imageLoaderParams.controller.load(
                        imageLoaderParams.url,
                        VKImageController.ImageParams(
                            rounding = photoRadius,
                            scaleType = VKImageController.ScaleType.CENTER_CROP
                        )
                    )
                }
            }
            // Makes the outline set above clip the drawn content, which produces the rounded
            // corners on the resource photo.
            photoView.clipToOutline = true

            photoView.contentDescription = context.getString(R.string.accessibility_photo)

            // The ?: 0 fallbacks only satisfy nullability, because this branch runs only when both
            // sizes are non-null.
            val isCustomPhotoSize = customPhotoWidth != null && customPhotoHeight != null
            if (bigPhoto || mediumPhoto || isCustomPhotoSize) {
                val photoLayoutParams = photoView.layoutParams
                if (isCustomPhotoSize) {
                    photoLayoutParams.width = customPhotoWidth ?: 0
                    photoLayoutParams.height = customPhotoHeight ?: 0
                } else {
                    // When both bigPhoto and mediumPhoto are set, the 80dp size wins over 72dp.
                    val size = if (bigPhoto) SIZE_80_DP else SIZE_72_DP
                    photoLayoutParams.width = size
                    photoLayoutParams.height = size
                }
                photoView.layoutParams = photoLayoutParams
            }
            photoClickListener?.let { listener ->
                photoView.setOnClickListenerWithLock { listener() }
            }
            val indicator = ivPhotoIndicator
            val ic = photoIndicator
            // Without an indicator drawable the indicator view is hidden, but
            // resetPhotoIndicatorBg still clears its background below.
            if (ic != null) {
                indicator.setImageDrawable(ic)
            } else {
                indicator.setGone()
            }
            if (resetPhotoIndicatorBg) {
                indicator.background = null
            }
            // Puts 16dp between the photo and the title.
            tvTitle.setMarginTop(SPACE_16_DP)
        } else {
            flPhotoContainer.visibility = View.GONE
            contentContainer.removeView(flPhotoContainer)
        }
        // Configure paddings
        if (ivIcon.isGone) {
            if (flPhotoContainer.isGone) {
                root.updatePadding(top = SPACE_12_DP)
            }
        }
        val title = title
        if (!title.isNullOrBlank()) {
            titleTextAppearance?.let { TextViewCompat.setTextAppearance(tvTitle, it) }
            titleGravity?.let { gravity -> tvTitle.gravity = gravity }
            tvTitle.text = title
            // With a list, the title gets 16dp above and below it. The root's top padding becomes
            // 16dp whenever any one of icon, imageRequest, title or message is null.
            if (listAdapter != null) {
                if (this.icon == null || imageRequest == null || this.title == null || message == null) {
                    root.updatePadding(top = SPACE_16_DP)
                }
                tvTitle.setMarginTop(SPACE_16_DP)
                tvTitle.setMarginBottom(SPACE_16_DP)
            }
            // Applies the same margin on both sides of the title.
            titleSidesMargins?.let {
                tvTitle.setMarginStart(it)
                tvTitle.setMarginEnd(it)
            }
        } else {
            tvTitle.visibility = View.GONE
            contentContainer.removeView(tvTitle)
        }
        val subtitle = subtitle
        if (!subtitle.isNullOrBlank()) {
            tvSubtitle.text = subtitle
        } else {
            tvSubtitle.visibility = View.GONE
            contentContainer.removeView(tvSubtitle)
        }
        val message = message
        if (!message.isNullOrBlank()) {
            tvMessage.text = message
            // For example, messageMaxLines = 3 limits the message to three lines and ends it with
            // an ellipsis, while -1 or 0 leaves the line count unlimited.
            if (messageMaxLines > 0) {
                tvMessage.maxLines = messageMaxLines
                tvMessage.ellipsize = TextUtils.TruncateAt.END
            }
            if (messageGravity != Gravity.CENTER_HORIZONTAL) {
                tvMessage.gravity = messageGravity
            }
            messageSidesMargins?.let { sidesMargins ->
                tvMessage.setMarginStart(sidesMargins)
                tvMessage.setMarginEnd(sidesMargins)
            }
        } else {
            tvMessage.visibility = View.GONE
            contentContainer.removeView(tvMessage)
        }
        // Params copies moreButtonText only together with a listener, so a non-blank text here
        // means the button has a callback. Without primary button listeners or a list, the more
        // button gets an 8dp bottom margin so it does not touch the sheet's edge.
        if (!moreButtonText.isNullOrBlank()) {
            btnMore.text = moreButtonText
            btnMore.setOnClickListener(buttonClickListener)
            buttonsContainer.setMarginTop(buttonsContainerTopMargin ?: SPACE_24_DP)
            if (!hasButtonListeners() && listAdapter == null) {
                btnMore.setMarginBottom(SPACE_8_DP)
            }
        } else {
            btnMore.visibility = View.GONE
            contentContainer.removeView(btnMore)
        }

        // Additional content sits in its own container with a 24dp top margin. It also resets the
        // buttons container margin, so with both the more button and additional content, and no
        // explicit margin, the final value is 16dp, not 24dp.
        val additionalContent = additionalCustomContent
        if (additionalContent != null) {
            additionalContainer.addView(additionalContent)
            additionalContainer.setMarginTop(SPACE_24_DP)
            buttonsContainer.setMarginTop(buttonsContainerTopMargin ?: SPACE_16_DP)
        } else {
            additionalContainer.setGone()
            contentContainer.removeView(additionalContainer)
        }
        // The list is set up with fixed size, no item or layout animations, and no overscroll
        // glow. The item decoration is added before the adapter is attached.
        if (listAdapter != null) {
            with(rvList) {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context)
                itemAnimator = null
                layoutAnimation = null
                recyclerDecorator?.let { addItemDecoration(it) }
                adapter = listAdapter
                overScrollMode = View.OVER_SCROLL_NEVER
            }
            // A full-screen list gets zero root padding. Otherwise the bottom padding is 16dp and
            // the top padding drops to 8dp when nothing else is shown above the list.
            if (!fullScreen) {
                root.updatePadding(
                    top = when {
                        ivIcon.isGone
                                && flPhotoContainer.isGone
                                && tvTitle.isGone
                                && tvMessage.isGone
                                && btnMore.isGone
                                && additionalContainer.isGone -> SPACE_8_DP
                        else -> root.paddingTop
                    },
                    bottom = SPACE_16_DP
                )
            } else {
                root.updatePadding(0, 0, 0, 0)
            }
        } else {
            rvList.visibility = View.GONE
            contentContainer.removeView(rvList)
        }
        // Without a list, primary button listeners or a more action, the last text view gets 16dp
        // bottom spacing: the title when there is no message, otherwise the message.
        if (listAdapter == null && !hasButtonListeners() && (moreButtonText == null || moreButtonListener == null)) {
            if (!this.title.isNullOrBlank() && this.message.isNullOrBlank()) {
                tvTitle.setMarginBottom(SPACE_16_DP)
                return
            }
            if (!this.message.isNullOrBlank()) {
                tvMessage.setMarginBottom(SPACE_16_DP)
            }
        }
    }

    /**
     * Counts only primary buttons. Because Params copies text and listener together, this is true
     * when a positive or negative primary button was configured.
     */
    private fun hasButtonListeners(): Boolean {
        return (positiveButtonText != null && positiveButtonListener != null)
                || (negativeButtonText != null && negativeButtonListener != null)
    }

    /**
     * Hides the divider and detaches it from the buttons container. setupButtons calls this when
     * exactly one button is shown.
     */
    private fun hideButtonsDivider(){
        findView<View>(R.id.buttons_divider).apply {
            this.visibility = View.GONE
            buttonsContainer.removeView(this)
        }
    }

    /**
     * Both buttons start in their primary state through their tags, which buttonClickListener and
     * setButtonToggleState rely on.
     */
    private fun setupButtons() {
        btnPositive = findView<TextView>(R.id.positive_button).apply {
            tag = BUTTON_TYPE_POSITIVE
        }
        btnNegative = findView<TextView>(R.id.negative_button).apply {
            tag = BUTTON_TYPE_NEGATIVE
        }
        // Rebuilds the container as a vertical stack of positive, divider and negative. The
        // divider's former width becomes its height and its width is set to 0. The negative button
        // reuses the positive button's layout params object, so both share its match-parent width.
        if (verticalButtons) {
            val dividerButtons = findView<View>(R.id.buttons_divider)
            buttonsContainer.run {
                removeAllViews()
                orientation = LinearLayout.VERTICAL
                val btnPositiveLP = btnPositive.layoutParams
                btnPositiveLP.width = ViewGroup.LayoutParams.MATCH_PARENT
                val btnDividerLP = dividerButtons.layoutParams
                btnDividerLP.height = btnDividerLP.width
                btnDividerLP.width = 0
                addView(btnPositive, btnPositiveLP)
                addView(dividerButtons, btnDividerLP)
                addView(btnNegative, btnPositiveLP)
            }
        }
        // A bitmask: bit 1 is positive and bit 2 is negative. For example, only a negative button
        // gives 2, so the divider is hidden. Both buttons give 3, which keeps the divider. 0
        // removes the whole buttons container from root.
        var buttonsCount = 0
        val positiveText = positiveButtonText
        if (!positiveText.isNullOrBlank()) {
            btnPositive.text = positiveText
            btnPositive.setStartDrawable(positiveStartIcon)
            btnPositive.setOnClickListener(buttonClickListener)

            // A custom background is applied only when the button is shown. The start icon is
            // likewise set only for shown buttons.
            positiveButtonBackgroundRes?.let {
                btnPositive.background = AppCompatResources.getDrawable(btnPositive.context, it)
            }

            buttonsCount = buttonsCount or 1
        } else {
            btnPositive.visibility = View.GONE
        }
        val negativeText = negativeButtonText
        if (!negativeText.isNullOrBlank()) {
            btnNegative.text = negativeText
            btnNegative.setStartDrawable(negativeStartIcon)
            btnNegative.setOnClickListener(buttonClickListener)

            buttonsCount = buttonsCount or 2

            negativeButtonBackgroundRes?.let {
                btnNegative.background = AppCompatResources.getDrawable(btnNegative.context, it)
            }
        } else {
            btnNegative.visibility = View.GONE
        }
        when (buttonsCount) {
            0 -> {
                buttonsContainer.visibility = View.GONE
                root.removeView(buttonsContainer)
            }
            1, 2 -> hideButtonsDivider()
        }
    }

    /**
     * Looks up and fills the container for custom bottom content. Without content the container is
     * hidden and removed from root.
     */
    private fun setupCustomBottom() {
        customBottomContainer = findView(R.id.custom_bottom_container)
        val bottom = customBottomContent
        if (bottom != null) {
            customBottomContainer.addView(bottom)
            customBottomContainer.setVisible()
        } else {
            customBottomContainer.setGone()
            root.removeView(customBottomContainer)
        }
    }

    /**
     * Requires createViews to have run. It only changes the text, so a message view that was
     * hidden and removed during setup stays invisible.
     */
    internal fun setMessage(message: CharSequence) {
        tvMessage.text = message
    }

    /**
     * Applies the margins to the live title view directly, unlike the titleSidesMargins field,
     * which setupContent reads only while building.
     */
    internal fun setTitleSidesMargins(titleSidesMargins: Int) {
        tvTitle.setMarginStart(titleSidesMargins)
        tvTitle.setMarginEnd(titleSidesMargins)
    }

    internal fun setMessageSidesMargins(messageSidesMargins: Int) {
        tvMessage.setMarginStart(messageSidesMargins)
        tvMessage.setMarginEnd(messageSidesMargins)
    }

    /**
     * Does nothing before createViews has assigned the title view. colorMessageView below follows
     * the same rule.
     */
    fun colorTitleView(@ColorRes colorRes: Int) {
        if (::tvTitle.isInitialized) {
            tvTitle.setTextColorRes(colorRes)
        }
    }

    fun colorMessageView(@ColorRes colorRes: Int) {
        if (::tvMessage.isInitialized) {
            tvMessage.setTextColorRes(colorRes)
        }
    }

    /**
     * Inflates a new tree on every call and replaces root. Any setter that adds views or padding
     * must therefore run through the fields before this call.
     */
    fun createViews(context: Context): View {
        root = LayoutInflater.from(context).inflate(R.layout.modal_bottom_sheet, null, false) as ViewGroup
        contentContainer = root.findViewById(R.id.content)
        buttonsContainer = root.findViewById(R.id.buttons_container)
        // Shifts the content container's top padding only when a value was given.
        if (containerTopPadding != -1) {
            contentContainer.setPaddingTop(containerTopPadding)
        }
        // Full-screen mode uses the custom background and a uniform padding that applies only when
        // that background exists. For example, a background with padding 12 pads 12 on all sides,
        // while no background pads 0 even if a padding was set. Root and content both fill their
        // parents.
        if (fullScreen) {
            root.background = customBackground
            var padding = 0
            customBackground?.apply {
                padding = customBackgroundPadding
                // if there's no custom background padding fallback to default 0
                if (padding == -1) padding = 0
            }
            root.setPaddingCommon(padding)
            // force root view to take all the space
            root.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            contentContainer.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        } else {
            // Without card background the root's paddings are all set to 0.
            if (cardBackground) {
                root.background = CardsDrawable.getCard8CroppedDrawable(context)
            } else {
                root.updatePadding(0, 0, 0, 0)
            }

            // Wraps the content in a NestedScrollView. addView without an index appends the scroll
            // view as the parent's last child, not at the content's former position.
            if (contentScrollable) {
                val parent = contentContainer.parent
                if (parent is ViewGroup) {
                    parent.removeView(contentContainer)
                    val scrollView = NestedScrollView(context).apply {
                        overScrollMode = View.OVER_SCROLL_NEVER
                        addView(contentContainer)
                    }
                    parent.addView(scrollView)
                }
            }
        }

        // A full-screen custom view, or one without a positive listener, replaces all of root's
        // children, so no content, buttons or custom bottom are set up. Otherwise the custom view
        // replaces only the content container's children and the buttons remain.
        if (customView != null) {
            if (fullScreen || positiveButtonListener == null) {
                root.removeAllViews()
                root.addView(customView)
                if (fullWidthView) {
                    root.updatePadding(left = SPACE_8_DP, right = SPACE_8_DP)
                }
                if (fullHeightView) {
                    root.updatePadding(top = SPACE_8_DP, bottom = SPACE_8_DP)
                } else {
                    if (verticalContentPadding != -1) {
                        root.updatePadding(top = verticalContentPadding, bottom = verticalContentPadding)
                    }
                }
            } else {
                contentContainer.removeAllViews()
                contentContainer.addView(customView)
                if (showButtons) setupButtons()
                setupCustomBottom()
            }
            // Runs after the view is attached, so the height change acts on the layout params the
            // view now has.
            if (customViewMatchParentHeight) {
                customView?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        } else {
            // These paddings are set before setupContent, which may later overwrite the top and
            // bottom values for a list.
            if (fullWidthList) {
                root.updatePadding(left = SPACE_8_DP, right = SPACE_8_DP)
            }
            if (fullHeightList) {
                root.updatePadding(
                    top = SPACE_8_DP,
                    bottom = SPACE_8_DP
                )
            }
            setupContent(context)
            if (showButtons) setupButtons()
            setupCustomBottom()
        }
        // Applied last, so an explicit root top padding overrides every earlier top padding.
        if (rootTopPadding != -1) {
            root.updatePadding(top = rootTopPadding)
        }
        onViewCreated.invoke(root)
        // Makes the content container clip its children to its outline.
        contentContainer.clipToOutline = true
        return root
    }

    /**
     * Detaches the custom view from whichever of the two parents holds it, so the same view can be
     * attached elsewhere.
     */
    fun removeChild() {
        if (::root.isInitialized && ::contentContainer.isInitialized) {
            customView?.let {
                root.removeView(it)
                contentContainer.removeView(it)
            }
        }
    }

    /**
     * Detaches the anchor view from its current parent, if it has one.
     */
    fun removeAnchorView() {
        anchorView?.run {
            (parent as? ViewGroup)?.removeView(this)
        }
    }

    /**
     * Only stores the view and the height flag. They take effect on the next createViews call.
     */
    internal fun setCustomView(
        view: View,
        matchParentHeight: Boolean = false,
        addButtons: Boolean
    ) {
        this.customView = view
        customViewMatchParentHeight = matchParentHeight
    }

    fun setBackground(drawable: Drawable) {
        if (::root.isInitialized) {
            this.root.background = drawable
        }
    }

    /**
     * Maps a state to its button and label. An unknown state returns without changes, and a null
     * text leaves the button empty.
     */
    internal fun setButtonToggleState(newState: Int) {
        val (btn: TextView, newText: CharSequence?) = when (newState) {
            BUTTON_TYPE_POSITIVE -> btnPositive to positiveButtonText
            BUTTON_TYPE_NEGATIVE -> btnNegative to negativeButtonText
            PROPOSE_POSITIVE -> btnPositive to secondaryPositiveText
            PROPOSE_NEGATIVE -> btnNegative to secondaryNegativeText
            else -> return
        }
        btn.tag = newState
        btn.text = newText
    }

    /**
     * Forwards the show event to the listener set through Params, if any.
     */
    fun onShow(bottomSheet: ModalBottomSheet) {
        onShowListener?.onShow(bottomSheet)
    }

    // region EXTRA VIEWS
    private lateinit var ivPhotoIndicator: ImageView
    private lateinit var btnNegative: TextView
    private lateinit var btnPositive: TextView
    //endregion

    private companion object {
        /**
         * These pixel sizes are computed once, when the companion object is first used.
         */
        private val SPACE_8_DP = Screen.dp(8)
        private val SPACE_12_DP = Screen.dp(12)
        private val SPACE_16_DP = Screen.dp(16)
        private val SPACE_24_DP = Screen.dp(24)
        private val SIZE_80_DP = Screen.dp(80)
        private val SIZE_72_DP = Screen.dp(72)

        /**
         * These values are both button tags and the argument passed to click callbacks. Positive
         * -1 and negative -2 equal DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE.
         */
        private const val BUTTON_TYPE_POSITIVE = -1
        private const val BUTTON_TYPE_NEGATIVE = -2
        private const val BUTTON_TYPE_MORE = -3
        private const val PROPOSE_POSITIVE = -4
        private const val PROPOSE_NEGATIVE = -5
    }

    /**
     * A mutable bag of sheet options. apply copies part of these fields into a controller.
     */
    class Params {
        var title: CharSequence? = null
        @StyleRes
        var titleTextAppearance: Int? = null
        var titleGravity: Int? = null
        var titleSidesMargins: Int? = null
        var isTitleAppearing: Boolean = false
        var endTitle: CharSequence? = null
        var message: CharSequence? = null
        var messageSidesMargins: Int? = null
        var subtitle: CharSequence? = null
        var moreButtonText: CharSequence? = null
        var moreButtonListener: ModalDialogInterface.OnClickListener? = null
        var icon: Drawable? = null
        var endDrawable: Drawable? = null
        var endDrawableDescription: CharSequence? = null
        var endTitleClickListener: ((View) -> Unit)? = null
        var positiveButtonText: CharSequence? = null
        var positiveButtonListener: ModalDialogInterface.OnClickListener? = null
        @DrawableRes
        var positiveButtonBackgroundRes: Int? = null
        var secondaryPositiveButtonText: CharSequence? = null
        var secondaryPositiveButtonListener: ModalDialogInterface.OnClickListener? = null
        var secondaryPositiveButtonIsToggle = false
        var negativeButtonText: CharSequence? = null
        var negativeButtonListener: ModalDialogInterface.OnClickListener? = null
        @DrawableRes
        var negativeButtonBackgroundRes: Int? = null
        var secondaryNegativeButtonText: CharSequence? = null
        var secondaryNegativeButtonIsToggle = false
        var secondaryNegativeButtonListener: ModalDialogInterface.OnClickListener? = null
        var recyclerScrollListener: (RecyclerViewState) -> Unit = {}
        var onKeyListener: DialogInterface.OnKeyListener? = null
        var onDismissListener: DialogInterface.OnDismissListener? = null
        var onCancelListener: ModalDialogInterface.OnCancelListener? = null
        var themeId = -1

        var isContentScrollable = false
        var wrapNonScrollableContent = true

        var separatorShadowMode = true
        var withToolbarShadow = true

        var photoResource: Int? = null
        var imageRequest: ImageRequest? = null
        var resetPhotoIndicatorBg = false
        var photoIndicator: Drawable? = null
        var isCirclePhoto = false
        var isBigPhoto = false
        var isMediumPhoto = false
        var customPhotoHeight: Int? = null
        var customPhotoWidth: Int? = null
        var onEndClickListener: ((View) -> Unit)? = null
        var photoClickListener: (() -> Unit)? = null

//        region CONTENT PARAMS - Overall modal content params
        var fullWidthView = false
        var fullHeightView = false
        var verticalContentPadding = -1
        //endregion

//        region WINDOW PARAMS - Window related params
        var expandedOnAppear: Boolean = false
        var backgroundFullScreenColor: Int = Color.WHITE
        //endregion

        // view parameters
        var customBackground: Drawable? = null
        var customBackgroundPadding = -1
        var contentContainerTopPadding = -1
        var rootTopPadding = -1
        var customTopPadding = -1
        var customBottomPadding = -1
        var hideKeyboardOnScroll: Boolean = false
        var customViewMatchParentHeight: Boolean = false
        var withoutToolbar = false
        var navigationBarColor: Int = 0
        var invalidateSheetStateOnLayout: Boolean = false
        var forceAdjustPan: Boolean = false
        var isSetBackground: Boolean = true
        @ColorInt var backgroundColor = -1

        var isVerticalButtons = false
        var hideSystemNavBar = false
        var toolbarIconColor: Int? = null
        var buttonsContainerTopMargin: Int? = null
        var bottomSheetCallback: ModalBottomSheetBehavior.BottomSheetCallback? = null

        var isFullHeightList = false
        var isFullWidthList: Boolean = false
        var additionalCustomContent: View? = null
        var customBottomContent: View? = null
        var handleToolbar: Boolean = true
        var onViewCreated: (View) -> Unit = {}
        var onShowListener: ModalDialogInterface.OnShowListener? = null
        var dimAmount: Float = -1f
        var isFullScreen = false
        var itemsStartMargin: Int? = null

        var customView: View? = null
        var listAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>? = null
        var recyclerDecorator: RecyclerView.ItemDecoration? = null
        var anchorId: Int? = null
        var anchorView: View? = null

        var onApplyWindowInsetsListener: OnApplyWindowInsetsListener? = null
        var cancelableOnTap: Boolean = true
        var cancelableOnSwipe: Boolean = true
        var cancelableByButtonClicks: Boolean = true
        var tracker: BaseModalDialogFragment.TrackingEventDelegate? = null

        var positiveButtonStartIcon: Drawable? = null
        var negativeButtonStartIcon: Drawable? = null

        var contentSpace: Int = 0
        var contentTopPadding: Int = -1
        var contentBottomPadding: Int = -1
        var contentSnapStrategy: ContentSnapStrategy? = null

        var isWindowFullscreen: Boolean = false
        var messageMaxLines: Int = -1
        var messageGravity: Int = Gravity.CENTER_HORIZONTAL

        /**
         * Must be called before createViews, since setup reads only the controller's fields. In
         * full-screen mode everything inside the guarded block is skipped, so title, message,
         * photo and buttons keep the controller's defaults.
         */
        fun apply(controller: ModalController) {
            with(controller) {
                //                Screen Params
                fullWidthView = this@Params.fullWidthView
                fullHeightView = this@Params.fullHeightView
                verticalContentPadding = this@Params.verticalContentPadding

                fullScreen = this@Params.isFullScreen
                // The card background comes from isSetBackground, which defaults to true.
                cardBackground = this@Params.isSetBackground

//                View Params
                listAdapter = this@Params.listAdapter
                recyclerDecorator = this@Params.recyclerDecorator
                customView = this@Params.customView
                customViewMatchParentHeight = this@Params.customViewMatchParentHeight
                anchorView = this@Params.anchorView
                additionalCustomContent = this@Params.additionalCustomContent
                customBottomContent = this@Params.customBottomContent
                onViewCreated = this@Params.onViewCreated
                onShowListener = this@Params.onShowListener
                contentSnapStrategy = this@Params.contentSnapStrategy
                onApplyWindowInsetsListener = this@Params.onApplyWindowInsetsListener
                cancelableOnSwipe = this@Params.cancelableOnSwipe
                hideKeyboardOnScroll = this@Params.hideKeyboardOnScroll
                cancelableByButtonClicks = this@Params.cancelableByButtonClicks

                customBackground = this@Params.customBackground
                customBackgroundPadding = this@Params.customBackgroundPadding
                containerTopPadding = this@Params.contentContainerTopPadding
                rootTopPadding = this@Params.rootTopPadding
                buttonsContainerTopMargin = this@Params.buttonsContainerTopMargin

                recyclerScrollListener = this@Params.recyclerScrollListener

                // Values inside this block are copied only for non-full-screen sheets. A
                // controller reused after an earlier apply keeps its previous values for these
                // fields.
                if (!this@Params.isFullScreen) {
                    fullWidthList = this@Params.isFullWidthList
                    fullHeightList = this@Params.isFullHeightList

                    title = this@Params.title
                    titleTextAppearance = this@Params.titleTextAppearance
                    titleGravity = this@Params.titleGravity
                    titleSidesMargins = this@Params.titleSidesMargins
                    subtitle = this@Params.subtitle
                    titleAppearing = this@Params.isTitleAppearing
                    endTitleClickListener = this@Params.onEndClickListener

                    // A button pair is copied only when its text is non-blank and its listener is
                    // set. For example, positive text "OK" with a null listener leaves
                    // positiveButtonText null, so setupButtons hides the positive button.
                    if (!this@Params.positiveButtonText.isNullOrBlank() && this@Params.positiveButtonListener != null) {
                        positiveButtonText = this@Params.positiveButtonText
                        positiveButtonListener = this@Params.positiveButtonListener
                        positiveButtonBackgroundRes = this@Params.positiveButtonBackgroundRes
                    }
                    // The start icon is copied unconditionally but is shown only when the matching
                    // button text was copied.
                    positiveStartIcon = this@Params.positiveButtonStartIcon
                    if (!this@Params.secondaryPositiveButtonText.isNullOrBlank() && this@Params.secondaryPositiveButtonListener != null) {
                        secondaryPositiveText = this@Params.secondaryPositiveButtonText
                        secondaryPositiveListener = this@Params.secondaryPositiveButtonListener
                        secondaryPositiveIsToggle = this@Params.secondaryPositiveButtonIsToggle
                    }

                    icon = this@Params.icon
                    endDrawable = this@Params.endDrawable
                    endDrawableDescription = this@Params.endDrawableDescription

                    photoResource = this@Params.photoResource
                    imageRequest = this@Params.imageRequest
                    circlePhoto = this@Params.isCirclePhoto
                    photoIndicator = this@Params.photoIndicator
                    resetPhotoIndicatorBg = this@Params.resetPhotoIndicatorBg

                    bigPhoto = this@Params.isBigPhoto
                    mediumPhoto = this@Params.isMediumPhoto
                    customPhotoHeight = this@Params.customPhotoHeight
                    customPhotoWidth = this@Params.customPhotoWidth

                    message = this@Params.message
                    messageSidesMargins = this@Params.messageSidesMargins
                    messageMaxLines = this@Params.messageMaxLines
                    messageGravity = this@Params.messageGravity
                    dimAmount = this@Params.dimAmount
                    photoClickListener = this@Params.photoClickListener
                    verticalButtons = this@Params.isVerticalButtons

                    // Text and listener are copied together, so the more button never appears
                    // without a callback.
                    if (!this@Params.moreButtonText.isNullOrBlank() && this@Params.moreButtonListener != null) {
                        moreButtonText = this@Params.moreButtonText
                        moreButtonListener = this@Params.moreButtonListener
                    }

                    if (!this@Params.negativeButtonText.isNullOrBlank() && this@Params.negativeButtonListener != null) {
                        negativeButtonText = this@Params.negativeButtonText
                        negativeButtonListener = this@Params.negativeButtonListener
                        negativeButtonBackgroundRes = this@Params.negativeButtonBackgroundRes
                    }
                    negativeStartIcon = this@Params.negativeButtonStartIcon

                    if (!this@Params.secondaryNegativeButtonText.isNullOrBlank() && this@Params.secondaryNegativeButtonListener != null) {
                        secondaryNegativeText = this@Params.secondaryNegativeButtonText
                        secondaryNegativeListener = this@Params.secondaryNegativeButtonListener
                        secondaryNegativeIsToggle = this@Params.secondaryNegativeButtonIsToggle
                    }

                    // Read by createViews to decide whether to wrap the content container in a
                    // NestedScrollView.
                    contentScrollable = this@Params.isContentScrollable
                }
            }
        }
    }
}
