package ru.pelraro.ui.fragments.view.toolbar.massoperations

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.Menu
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import com.my.mail.R
import ru.pelraro.config.Configuration.MassOperation
import ru.pelraro.config.Configuration.MassOperationToolBarConfiguration
import ru.pelraro.ui.MassOperationsToolBar
import ru.pelraro.ui.PositionableView
import ru.pelraro.uikit.animation.ToolBarAnimator

/**
 * The mass operations bar of a mail list, held by the mailbox's bottom bar. It shows a button for
 * the main operation that the configuration gives the list's state, and a more button whose menu
 * holds the overflow ones: the folder's own operations when it is a meta thread with mass
 * operations, else those of any folder, with unread letters or without. A button or menu item tells
 * the actions callback; in edit mode the edit one leaves it, and the mute one shows the state of the
 * folder's push filter. Nothing is shown while mass operations are off or the list has no letters
 * here nor on the server.
 */
class MassOperationsToolBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), PositionableView {

    private var actionsCallback: MassOperationsToolBar.ActionsCallback? = null
    private var extraDataSupplier: MassOperationsToolBarConfigurator.ExtraDataSupplier? = null
    private var massOperationsEnabled = false
    private var hasLetters = false

    /** The bar sits in the bottom bar and never moves on its own: there is no position to tell. */
    override fun setPositionListener(listener: PositionableView.PositionListener?) {
    }

    override fun setActionsCallback(callback: MassOperationsToolBar.ActionsCallback?) {
        actionsCallback = callback
    }

    override fun setExtraDataSupplier(supplier: MassOperationsToolBarConfigurator.ExtraDataSupplier?) {
        extraDataSupplier = supplier
    }

    override fun update(animator: ToolBarAnimator?, massOperationsEnabled: Boolean, hasEmails: Boolean,
                        hasEmailsOnServer: Boolean, configuration: ToolbarConfiguration) {
        this.massOperationsEnabled = massOperationsEnabled
        hasLetters = hasEmails || hasEmailsOnServer
        updateConfiguration(configuration)
    }

    override fun updateConfiguration(configuration: ToolbarConfiguration) {
        removeAllViews()
        if (massOperationsEnabled && hasLetters) {
            val toolbar = toolbar(configuration)
            toolbar?.mainOperation?.let { action(it, configuration.isEditMode) }?.let { (title, onClick) -> addView(button(title, onClick)) }
            val overflow = toolbar?.overflow.orEmpty().mapNotNull { action(it, configuration.isEditMode) }
            if (overflow.isNotEmpty()) {
                addView(moreButton(overflow))
            }
        }
        // Invisible rather than gone: the bar keeps its place between the bottom bar's buttons.
        visibility = if (childCount == 0) INVISIBLE else VISIBLE
    }

    override fun hide(animator: ToolBarAnimator?) {
        visibility = INVISIBLE
    }

    private fun toolbar(configuration: ToolbarConfiguration): MassOperationToolBarConfiguration? {
        val appConfiguration = configuration.configuration ?: return null
        val folderId = (configuration as? ToolbarConfigurationFolder)?.folder?.id
        return folderId?.let { appConfiguration.metaThreadMassOperationsConfig.getOperationForFolder(it) }
            ?.let { if (configuration.hasUnread) it.configurationWithUnread else it.configurationWithoutUnread }
            ?: if (configuration.hasUnread) appConfiguration.anyFolderWithUnreadToolbar else appConfiguration.anyFolderWithoutUnreadToolbar
    }

    /**
     * The title and the click of the operation; none for a plain text, or for mute/unmute before the
     * push filter is loaded.
     */
    private fun action(operation: MassOperation, editMode: Boolean): Pair<Int, () -> Unit>? {
        val callback = actionsCallback
        val mute = { muted: Boolean ->
            if (muted) callback?.onUnmuteClicked() else callback?.onMuteClicked()
            extraDataSupplier?.onPushFilterUpdated()
        }
        val (title, onClick) = when (operation) {
            MassOperation.MARK_ALL_READ -> R.string.mass_operations_mark_all_read to { callback?.onMarkAllReadClicked() }
            MassOperation.EDIT -> if (editMode) R.string.cancel to { callback?.onCancelEditClicked() }
                else R.string.mass_operations_edit to { callback?.onEditClicked() }
            MassOperation.SELECT_ALL -> R.string.mass_operations_select_all to { callback?.onSelectAllClicked() }
            MassOperation.DELETE_ALL -> R.string.mass_operations_delete_all to { callback?.onDeleteAllClicked() }
            MassOperation.MUTE_UNMUTE_NOTIFICATIONS -> {
                // Without the filter yet, the screen is asked to load it once this pass is over (the
                // screen watches its filters from its start); the bar is updated then.
                val filter = extraDataSupplier?.getPushFilter() ?: return null.also { post { extraDataSupplier?.onPushFilterUpdated() } }
                val muted = !filter.isEnabled
                (if (muted) R.string.mass_operations_unmute else R.string.mass_operations_mute) to { mute(muted) }
            }
            MassOperation.MUTE_NOTIFICATIONS -> R.string.mass_operations_mute to { mute(false) }
            MassOperation.UNMUTE_NOTIFICATIONS -> R.string.mass_operations_unmute to { mute(true) }
            MassOperation.JUST_TEXT -> return null
        }
        val run: () -> Unit = { onClick() }
        return title to run
    }

    private fun button(title: Int, onClick: () -> Unit): TextView {
        return TextView(context).apply {
            gravity = Gravity.CENTER
            val padding = (8 * resources.displayMetrics.density).toInt()
            setPadding(padding, 0, padding, 0)
            setSingleLine(true)
            setText(title)
            setOnClickListener { onClick() }
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
        }
    }

    /** The more button: its menu lists the overflow operations, a touch on one runs it. */
    private fun moreButton(overflow: List<Pair<Int, () -> Unit>>): ImageView {
        return ImageView(context).apply {
            setImageResource(androidx.appcompat.R.drawable.abc_ic_menu_overflow_material)
            scaleType = ImageView.ScaleType.CENTER
            contentDescription = context.getString(androidx.appcompat.R.string.abc_action_menu_overflow_description)
            setOnClickListener { anchor ->
                PopupMenu(context, anchor).apply {
                    overflow.forEachIndexed { index, (title, _) -> menu.add(Menu.NONE, index, index, title) }
                    setOnMenuItemClickListener { item -> overflow[item.itemId].second(); true }
                }.show()
            }
            layoutParams = LayoutParams((48 * resources.displayMetrics.density).toInt(), LayoutParams.MATCH_PARENT)
        }
    }
}
