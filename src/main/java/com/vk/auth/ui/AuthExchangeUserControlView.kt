/*
 * Stacks four children in a FrameLayout, each added later drawing above the earlier ones: the
 * selection background, the avatar, the notification badge at the top end and the delete button at
 * the top start. The constructor turns the selection, badge and delete button off, and callers
 * switch them with the three setters and fill the avatar with load. The delete button is public so
 * callers can attach its click handling, and setEnabled keeps its enabled state in step with the
 * whole control.
 */
package com.vk.auth.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.vk.core.extensions.setVisibleOrGone
import com.vk.core.ui.image.VKImageController
import com.vk.core.util.Screen
import com.vk.superapp.bridges.superappImage

/**
 * The avatar of a stored user, with the count of unread notifications, the selection mark and
 * the delete button of the settings mode around it.
 */
class AuthExchangeUserControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The avatar view comes from the superapp image factory, so its type is known only as some
     * View.
     */
    private val avatarController: VKImageController<out View> = superappImage.factory.create(context)
    private val notificationsView = TextView(context)
    private val selectionView = View(context)

    val deleteButton: ImageView = ImageView(context).apply {
        setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        contentDescription = context.getString(android.R.string.cancel)
    }

    init {
        val avatarSize = Screen.dp(72)
        // The selection frame is 6dp wider and taller than the avatar (72 + 6 = 78dp) and is
        // centred, which leaves 3dp of it around each edge.
        addView(selectionView, LayoutParams(avatarSize + Screen.dp(6), avatarSize + Screen.dp(6), Gravity.CENTER))
        addView(avatarController.view, LayoutParams(avatarSize, avatarSize, Gravity.CENTER))
        // The badge and the delete button are added last so they sit over the avatar's corners.
        addView(notificationsView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        addView(deleteButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START))
        selectionView.setBackgroundResource(android.R.drawable.list_selector_background)
        setSelectionVisible(false)
        setNotificationsIconVisible(false)
        setDeleteButtonVisible(false)
    }

    fun load(avatarUrl: String?) {
        avatarController.load(avatarUrl, VKImageController.ImageParams(isCircle = true))
    }

    /** Counts above 99 show as "99+". */
    fun setNotificationsCount(count: Int) {
        // For example, 100 shows "99+" and 99 shows "99". Whether the badge is visible is set
        // separately.
        notificationsView.text = if (count > 99) "99+" else count.toString()
    }

    fun setNotificationsIconVisible(visible: Boolean) = notificationsView.setVisibleOrGone(visible)

    fun setSelectionVisible(visible: Boolean) = selectionView.setVisibleOrGone(visible)

    fun setDeleteButtonVisible(visible: Boolean) = deleteButton.setVisibleOrGone(visible)

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // FrameLayout does not pass its enabled state to its children, so the delete button is set
        // here; the other children keep theirs.
        deleteButton.isEnabled = enabled
    }
}
