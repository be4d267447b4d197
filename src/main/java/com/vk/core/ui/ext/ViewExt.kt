package com.vk.core.ui.ext

import android.view.View

/** Sets the padding, keeping each side that is not given. */
fun View.updatePadding(
    left: Int = paddingLeft,
    top: Int = paddingTop,
    right: Int = paddingRight,
    bottom: Int = paddingBottom
) = setPadding(left, top, right, bottom)
