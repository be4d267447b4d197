package com.vk.core.ui.bottomsheet

import android.app.Dialog
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.vk.core.ui.bottomsheet.contract.ModalDialogInterface
import com.vk.core.ui.bottomsheet.internal.ModalController

/**
 * A bottom sheet whose content ModalController builds from [params].
 */
open class ModalBottomSheet : BaseModalDialogFragment(), ModalDialogInterface {

    private val controller = ModalController(this)

    internal var params = ModalController.Params()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        params.apply(controller)
        return BottomSheetDialog(requireContext(), theme).apply {
            setContentView(controller.createViews(context))
            setOnShowListener { controller.onShow(this@ModalBottomSheet) }
        }
    }

    override fun onDestroyView() {
        controller.removeChild()
        controller.removeAnchorView()
        super.onDestroyView()
    }
}
