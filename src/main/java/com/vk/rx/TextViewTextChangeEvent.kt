package com.vk.rx

import android.widget.TextView

/**
 * A change of a TextView's text: [count] characters at [start] replaced [before] ones.
 */
data class TextViewTextChangeEvent(
    val view: TextView,
    val text: CharSequence,
    val start: Int,
    val before: Int,
    val count: Int,
)
