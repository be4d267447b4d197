package com.vk.superapp.bridges.dto

/**
 * Content of a confirmation sheet of a mini app.
 */
class WebAppBottomSheetData(val title: String, val message: String) {
    interface OnClickListener {
        fun onPositive()

        fun onNegative()

        fun onCancel() = onNegative()
    }
}
