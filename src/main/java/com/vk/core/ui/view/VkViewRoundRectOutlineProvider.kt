package com.vk.core.ui.view

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** A rounded rectangle of the view's size with corners of [radius] pixels. */
class VkViewRoundRectOutlineProvider(private val radius: Int) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
    }
}
