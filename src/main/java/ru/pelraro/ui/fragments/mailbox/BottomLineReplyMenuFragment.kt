/*
 * Builds a bottom-bar reply menu with forward, reply and reply-all buttons, each wrapping a child
 * of the inflated layout, and passes their clicks to the reply menu listener. Two flags,
 * showRequested and enabled, are stored first and then applied by updateButtons, which does
 * nothing until a view exists. onCreateView must run before any button or animation use, because
 * those fields are filled there. onResume refreshes the buttons and registers one lazily created
 * animation action with the activity's toolbar animator, and onStop removes that same action. The
 * activity must implement ToolbarAnimatorFactory, or the cast throws ClassCastException.
 */
package ru.pelraro.ui.fragments.mailbox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.my.mail.R
import ru.pelraro.ui.ToolbarAnimatorFactory
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyViewImpl

open class BottomLineReplyMenuFragment : FastReplyMenuFragment() {

    private lateinit var forwardButton: Button
    private lateinit var replyButton: Button
    private lateinit var replyAllButton: Button
    private lateinit var contentView: View

    /**
     * Subclasses override this; reply-all is visible only when this and showRequested are both
     * true.
     */
    protected open val isReplyAllAvailable : Boolean
    get() = true

    private var showRequested = false

    /**
     * Starts false, so all buttons stay disabled until setEnabled(true) is called.
     */
    private var enabled = false
    /**
     * Lazy because contentView is only set in onCreateView; reading it earlier throws. One
     * instance is shared, so onStop unregisters exactly what showToolbarAnimation registered.
     */
    @get:JvmName("replyMenuAnimationActionValue") private val replyMenuAnimationAction by lazy {
        ReplyMenuAnimationAction(contentView)
    }
    private val fastReplyListener: FastReplyViewImpl.FastReplyStateListener =
        object : FastReplyViewImpl.FastReplyStateListener {}

    private val hasView
        get() = view != null

    override fun getStateListener() = fastReplyListener

    override fun allowsFastReply(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The container is ignored, so the root's layout params are not resolved against a parent
        // here.
        contentView = inflater.inflate(R.layout.bottom_line_reply_menu_fragment, null)
        contentView.alpha = 0.96f
        initButtons(contentView)
        return contentView
    }

    override fun onViewCreated(view: View) {}

    /**
     * Each click looks up getReplyMenuListener() when the click happens, not when the button is
     * built.
     */
    private fun initButtons(contentView: View) {
        forwardButton =
            Button(contentView.findViewById(R.id.forward)).apply {
                setText(R.string.mailbox_mailmessage_action_move_forvard)
                setIconResource(R.drawable.ic_bottom_action_forward)
                setOnClickListener { getReplyMenuListener().onForwardClick() }
            }
        replyButton =
            Button(contentView.findViewById(R.id.reply)).apply {
                setText(R.string.mailbox_reply_all_to_sender)
                setIconResource(R.drawable.ic_bottom_action_reply)
                setOnClickListener { getReplyMenuListener().onReplyClick() }
            }
        replyAllButton =
            Button(contentView.findViewById(R.id.reply_all)).apply {
                setText(R.string.mailbox_reply_all_to_all)
                setIconResource(R.drawable.ic_bottom_action_reply_all)
                setOnClickListener { getReplyMenuListener().onReplyAllClick() }
            }
    }

    private fun getReplyMenuAnimationAction(): ReplyMenuAnimationAction = replyMenuAnimationAction

    override fun getFastReplyIndex() = 0

    override fun getMode() = BaseReplyMenuFragment.Mode.BOTTOM_LINE

    override fun setShowRequested(show: Boolean) {
        showRequested = show
        updateButtons()
    }

    override fun updateButtons() {
        super.updateButtons()
        if (hasView) {
            // For example, isReplyAllAvailable true with showRequested false gives GONE; both true
            // gives VISIBLE.
            replyAllButton.setVisibility(visibilityFor(isReplyAllAvailable && showRequested))
            // The container and all three buttons share the single enabled flag.
            contentView.isEnabled = enabled
            forwardButton.setEnabled(enabled)
            replyButton.setEnabled(enabled)
            replyAllButton.setEnabled(enabled)
        }
    }

    override fun onFastReplyHidden() {}

    override fun onResume() {
        super.onResume()
        updateButtons()
        // Runs after updateButtons, so the buttons are in their current state when the animation
        // action is registered.
        showToolbarAnimation()
    }

    override fun onStop() {
        super.onStop()
        (activity as ToolbarAnimatorFactory).run {
            // All three checks must hold; otherwise nothing is unregistered.
            if (isAdded && hasView && getToolbarAnimator() != null) {
                getToolbarAnimator().unregisterAction(getReplyMenuAnimationAction())
            }
        }
    }

    override fun setEnabled(enable: Boolean) {
        super.setEnabled(enable)
        enabled = enable
        updateButtons()
    }

    override fun setMenuVisibility(visible: Boolean) {
        if (hasView) {
            // Before a view exists the call is dropped entirely, including super.
            super.setMenuVisibility(visible)
            contentView.visibility = visibilityFor(visible)
        }
    }

    override fun showToolbarAnimation() {
        super.showToolbarAnimation();
        (activity as ToolbarAnimatorFactory).run {
            if (isAdded && hasView && getToolbarAnimator() != null) {
                getToolbarAnimator().registerAction(
                        getReplyMenuAnimationAction()
                )
            }
        }
    }

    override fun onReplyEnableChanged(forwardEnable: Boolean, replyEnable: Boolean) {}

    companion object {
        private fun visibilityFor(show: Boolean): Int {
            // GONE rather than INVISIBLE, so a hidden button takes no layout space.
            return if (show) View.VISIBLE else View.GONE
        }

    }

    /**
     * The wrapped view must contain children with these text and icon ids.
     */
    class Button(private val view: View) {
        private val textView: TextView = view.findViewById(com.vk.qr.R.id.text)
        private val iconView: ImageView = view.findViewById(com.vk.qr.R.id.icon)

        fun setVisibility(visibility: Int) {
            this.view.visibility = visibility
        }

        fun setEnabled(enabled: Boolean) {
            // Sets only the wrapper view's state; View.setEnabled does not pass it to the text and
            // icon children.
            this.view.isEnabled = enabled
        }

        fun setIconResource(@DrawableRes iconResId: Int) {
            iconView.setImageResource(iconResId)
        }

        fun setOnClickListener(listener: View.OnClickListener) {
            view.setOnClickListener(listener)
        }

        fun setText(@StringRes textIdRes: Int) {
            textView.setText(textIdRes)
        }

    }

}
