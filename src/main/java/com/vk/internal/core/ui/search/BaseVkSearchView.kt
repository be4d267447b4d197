package com.vk.internal.core.ui.search

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The search field of the SDK's lists, such as the country chooser. */
open class BaseVkSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
