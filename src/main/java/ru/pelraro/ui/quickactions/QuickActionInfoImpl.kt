/*
 * A plain value holding a QuickActionInfo. By default it has no tag, and the row swipes back after
 * a click.
 */
package ru.pelraro.ui.quickactions

data class QuickActionInfoImpl(
    override val icon: Int,
    override val colors: QuickActionColor,
    override val title: Int,
    override val tag: String? = null,
    override val restoreAfterClick: Boolean = true
) : QuickActionInfo
