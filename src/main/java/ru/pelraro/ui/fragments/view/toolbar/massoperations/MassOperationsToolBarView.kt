package ru.pelraro.ui.fragments.view.toolbar.massoperations

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.config.Configuration.MassOperation
import ru.pelraro.ui.MassOperationsToolBar
import ru.pelraro.ui.PositionableView
import ru.pelraro.uikit.animation.ToolBarAnimator

/**
 * The mass operations bar of a mail list, held by the mailbox's bottom bar. It shows a button for
 * the main operation and each of the overflow that the configuration gives the list's state: the
 * folder's own operations when it is a meta thread with mass operations, else those of any folder,
 * with unread letters or without. A button tells the actions callback; in edit mode the edit button
 * leaves it, and the mute button shows the state of the folder's push filter. Nothing is shown
 * while mass operations are off or the list has no letters here nor on the server.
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
            operations(configuration).forEach { operation -> button(operation, configuration.isEditMode)?.let { addView(it) } }
        }
        // Invisible rather than gone: the bar keeps its place between the bottom bar's buttons.
        visibility = if (childCount == 0) INVISIBLE else VISIBLE
    }

    override fun hide(animator: ToolBarAnimator?) {
        visibility = INVISIBLE
    }

    private fun operations(configuration: ToolbarConfiguration): List<MassOperation> {
        val appConfiguration = configuration.configuration ?: return emptyList()
        val folderId = (configuration as? ToolbarConfigurationFolder)?.folder?.id
        val toolbar = folderId?.let { appConfiguration.metaThreadMassOperationsConfig.getOperationForFolder(it) }
            ?.let { if (configuration.hasUnread) it.configurationWithUnread else it.configurationWithoutUnread }
            ?: if (configuration.hasUnread) appConfiguration.anyFolderWithUnreadToolbar else appConfiguration.anyFolderWithoutUnreadToolbar
        return listOfNotNull(toolbar?.mainOperation) + toolbar?.overflow.orEmpty()
    }

    /**
     * The button of the operation; none for a plain text, or for mute/unmute before the push filter
     * is loaded.
     */
    private fun button(operation: MassOperation, editMode: Boolean): TextView? {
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
}
