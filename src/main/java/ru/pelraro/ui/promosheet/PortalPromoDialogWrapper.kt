package ru.pelraro.ui.promosheet

import androidx.fragment.app.FragmentActivity
import com.my.mail.R

/**
 * Shows the portal promo sheet over the activity's bottom sheet container; Back removes it.
 */
class PortalPromoDialogWrapper(private val activity: FragmentActivity) {

    fun show() {
        activity.supportFragmentManager.beginTransaction()
            .addToBackStack(null)
            .add(R.id.bottom_sheet_container, PortalPromoSheet(), null)
            .commitAllowingStateLoss()
    }
}
