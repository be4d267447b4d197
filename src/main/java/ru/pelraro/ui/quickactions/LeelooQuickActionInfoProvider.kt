/*
 * Builds the display description of each quick action, made of an icon, a color set, a title
 * string and, for most actions, a string tag. Each getter creates a new QuickActionInfoImpl from
 * fixed resource ids on every call, and the class keeps no state; the held context is not read in
 * these methods. Because the class is open, a subclass can override single entries and keep the
 * rest.
 */
package ru.pelraro.ui.quickactions

import android.content.Context

import com.my.mail.R

internal open class LeelooQuickActionInfoProvider(
    private val context: Context
) : QuickActionInfoProvider {
    /**
     * Read and unread share the same background and tint colors and reuse the tint as foreground,
     * so only the icon, title and tag tell them apart.
     */
    override fun getReadInfo(): QuickActionInfo = QuickActionInfoImpl(
        icon = R.drawable.ic_dark_action_read_for_quick_actions,
        colors = QuickActionColor(
            background = R.color.quick_action_read_background,
            tint = R.color.quick_action_read_tint,
            foreground = R.color.quick_action_read_tint
        ),
        title = R.string.quick_action_read,
        tag = "read"
    )

    override fun getUnreadInfo(): QuickActionInfo = QuickActionInfoImpl(
        icon = R.drawable.ic_dark_action_read_outline_for_quick_actions,
        colors = QuickActionColor(
            background = R.color.quick_action_read_background,
            tint = R.color.quick_action_read_tint,
            foreground = R.color.quick_action_read_tint
        ),
        title = R.string.quick_action_unread,
        tag = "unread"
    )

    /**
     * Flag, spam, unspam, move, tabs and close pass a QuickActionColor with no arguments, so they
     * take that type's default colors.
     */
    override fun getFlagInfo(): QuickActionInfo = QuickActionInfoImpl(
        icon = R.drawable.ic_dark_action_flag_outline_for_quick_actions,
        colors = QuickActionColor(),
        title = R.string.quick_action_flag,
        tag = "flag"
    )

    /**
     * Unflag fills the first two color parameters positionally with the flag color and leaves any
     * others at their defaults.
     */
    override fun getUnflagInfo(): QuickActionInfo = QuickActionInfoImpl(
        icon = R.drawable.ic_dark_action_flag_for_quick_actions,
        colors = QuickActionColor(R.color.ic_flag, R.color.ic_flag),
        title = R.string.quick_action_unflag,
        tag = "unflag"
    )

    /**
     * Delete and archive are the only entries that pass a trailing positional false; every other
     * entry leaves that parameter at its default.
     */
    override fun getDeleteInfo(): QuickActionInfo = QuickActionInfoImpl(
        icon = R.drawable.ic_dark_action_delete_for_quick_actions,
        colors = QuickActionColor(
            background = R.color.quick_action_delete_background,
            tint = R.color.quick_action_delete_tint,
            foreground = R.color.quick_action_delete_tint
        ),
        title = R.string.quick_action_delete,
        tag = "delete",
        false
    )

    override fun getArchiveInfo(): QuickActionInfo = QuickActionInfoImpl(
        icon = R.drawable.ic_dark_action_archive_for_quick_actions,
        colors = QuickActionColor(
            background = R.color.quick_action_archive_background,
            tint = R.color.quick_action_archive_tint,
            foreground = R.color.quick_action_archive_tint
        ),
        title = R.string.quick_action_archive,
        tag = "archive",
        false
    )

    override fun getSpamInfo(): QuickActionInfo = QuickActionInfoImpl(
        icon = R.drawable.ic_dark_action_spam_for_quick_actions,
        colors = QuickActionColor(),
        title = R.string.quick_action_spam,
        tag = "spam"
    )

    override fun getUnspamInfo(): QuickActionInfo = QuickActionInfoImpl(
        icon = R.drawable.ic_dark_action_unspam_for_quick_actions,
        colors = QuickActionColor(),
        title = R.string.quick_action_unspam,
        tag = "unspam"
    )

    override fun getMoveInfo(): QuickActionInfo = QuickActionInfoImpl(
        icon = R.drawable.ic_dark_action_move_for_quick_actions,
        colors = QuickActionColor(),
        title = R.string.quick_action_move,
        tag = "move"
    )

    /**
     * Tabs and close set no tag, so they get the constructor's default tag value.
     */
    override fun getTabsInfo(): QuickActionInfo = QuickActionInfoImpl(
        icon = R.drawable.ic_keyboard_toolbar_tabs_car,
        colors = QuickActionColor(),
        title = R.string.quick_action_tabs_car
    )

    override fun getCloseInfo(): QuickActionInfo = QuickActionInfoImpl(icon = R.drawable.ic_list_banner_close_contrast, colors = QuickActionColor(), title = R.string.quick_action_close)

    /**
     * Settings takes its background from a general accent color rather than a quick-action color,
     * while tint and foreground share the settings tint.
     */
    override fun getSettingsInfo(): QuickActionInfo = QuickActionInfoImpl(
        icon = R.drawable.ic_quick_action_option,
        colors = QuickActionColor(
            background = R.color.colorBackgroundAccent20,
            tint = R.color.quick_action_settings_tint,
            foreground = R.color.quick_action_settings_tint
        ),
        title = R.string.quick_action_settings,
        tag = "settings"
    )
}
