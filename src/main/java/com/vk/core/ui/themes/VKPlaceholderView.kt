/*
 * Stands in as a plain View inside a parent ViewGroup until replaceWith swaps another view into
 * the same child index with the same layout params. After one successful swap, isAlive becomes
 * false and view points at the replacement; until then view returns the placeholder itself.
 */
package com.vk.core.ui.themes

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * Placeholder that can be replaced with another view while keeping its position in the parent.
 */
class VKPlaceholderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var _view: View = this
    val view: View get() = _view

    private var _alive: Boolean = true
    val isAlive: Boolean get() = _alive

    /**
     * Returns false with no change if the placeholder was already replaced or has no ViewGroup
     * parent. The index and layout params are read before removeView so the replacement lands in
     * the same slot. Content description and background are copied only when the replacement has
     * none of its own.
     */
    fun replaceWith(view: View) = run {
        if (!_alive) return@run false

        val group = parent as? ViewGroup ?: return@run false
        val lp = layoutParams
        val index = group.indexOfChild(this)
        group.removeView(this)

        _alive = false
        _view = view
        view.id = id
        view.visibility = visibility
        if (view.contentDescription == null) view.contentDescription = contentDescription
        if (view.background == null) view.background = background
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        group.addView(view, index, lp)
        return@run true
    }
}
