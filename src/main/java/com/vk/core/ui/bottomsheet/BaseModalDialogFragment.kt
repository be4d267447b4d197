package com.vk.core.ui.bottomsheet

import androidx.appcompat.app.AppCompatDialogFragment

/** Base of the SDK's modal dialogs. */
abstract class BaseModalDialogFragment : AppCompatDialogFragment() {

    /** Reports the dialog's screen to statistics. */
    interface TrackingEventDelegate
}
