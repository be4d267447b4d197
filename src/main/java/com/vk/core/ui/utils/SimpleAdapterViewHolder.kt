/*
 * Holds one inflated row with an icon and a title, and fills it from a SimpleItem on each bind.
 * The click handler is installed once, when the holder is created, and reads the item and callback
 * stored by the latest bind. unbind clears both, so clicks do nothing until the next bind.
 */
package com.vk.core.ui.utils

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.extensions.getColorCompat
import com.vk.core.extensions.setMarginStart
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.ui.R
import com.vk.core.ui.view.RecoloredDrawable
import com.vk.palette.VkThemeHelperBase

class SimpleAdapterViewHolder constructor(private val view: ViewGroup) : RecyclerView.ViewHolder(view) {

    companion object {
        /**
         * The layout root must be a ViewGroup containing views with the ids icon and title, or the
         * cast or the non-null field initialisers fail.
         */
        fun create(parent: ViewGroup, @LayoutRes layout: Int): SimpleAdapterViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(layout, parent, false) as ViewGroup
            return SimpleAdapterViewHolder(v)
        }
    }

    private var item: SimpleItem? = null
    private var clickListener: ((item: SimpleItem) -> Unit)? = null

    private val context = view.context

    private val icon: ImageView = view.findViewById(R.id.icon)
    private val title: TextView = view.findViewById(R.id.title)
    /**
     * Read once from the freshly inflated layout, before any bind changes it, so later binds can
     * restore it. Falls back to 0 when the title's params carry no margins.
     */
    private val defaultTitleStartMargin: Int = (title.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0

    init {
        view.setOnClickListenerWithLock {
            // Copied into locals so the null checks and the call see the same values.
            val item = item
            val clickListener = clickListener

            if (item != null && clickListener != null) {
                clickListener(item)
            }
        }
    }

    fun bind(item: SimpleItem, onClickListener: ((item: SimpleItem) -> Unit)?) {
        this.item = item
        this.clickListener = onClickListener

        // A nonzero string resource takes precedence over titleStr.
        val titleStr: CharSequence = if (item.title != 0) context.getString(item.title) else item.titleStr

        val iconColor = if (item.isDestructive) R.attr.vk_destructive else R.attr.vk_accent

        // A supplied drawable is wrapped for tinting with the destructive or accent attribute. The
        // icon resource is loaded only when no drawable was given.
        var iconDrawable: Drawable? = item.iconDrawable?.let {
            RecoloredDrawable(it, iconColor)
        }

        if (iconDrawable == null && item.icon != 0) {
            iconDrawable = VkThemeHelperBase.getDrawable(
                context,
                item.icon,
                iconColor
            )
        }

        // The color resource takes precedence over the raw color. The result is applied only if
        // the icon is a RecoloredDrawable, as a wrapped iconDrawable is; otherwise it is ignored.
        val forceIconColor = item.forceIconColorRes?.let { context.getColorCompat(it) } ?: item.forceIconColor

        forceIconColor?.let {
            (iconDrawable as? RecoloredDrawable)?.setColor(it)
        }

        if (item.isDestructiveTitle) {
            title.setTextColor(VkThemeHelperBase.resolveColor(context, R.attr.vk_destructive))
        } else {
            title.setTextColor(VkThemeHelperBase.resolveColor(context, R.attr.vk_text_primary))
        }

        // A null restores the layout's own margin, so none is left from an earlier bind on a
        // recycled view.
        title.setMarginStart(item.titleStartMargin ?: defaultTitleStartMargin)

        // The title also serves as the accessibility description of the whole row.
        view.contentDescription = titleStr
        title.text = titleStr

        icon.setImageDrawable(iconDrawable)
        // When neither source yields a drawable, the icon is set to GONE so it takes no space.
        icon.visibility = if (iconDrawable == null) View.GONE else View.VISIBLE

        // Overwrites the row's id on every bind; items left at the default get View.NO_ID.
        view.id = item.rootViewId
    }

    fun unbind() {
        item = null
        clickListener = null
    }
}
