package com.vk.core.ui.bottomsheet.contract

/** A modal dialog and the listeners of its buttons, cancel and show. */
interface ModalDialogInterface {

    /** [which] is the button: -1 positive, -2 negative, -3 more, -4/-5 their second states. */
    fun interface OnClickListener {
        fun onClick(which: Int)
    }

    fun interface OnCancelListener {
        fun onCancel()
    }

    fun interface OnShowListener {
        fun onShow(dialog: ModalDialogInterface)
    }
}
