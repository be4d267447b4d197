/*
 * Supplies default auth UI hooks that hide nothing, add no toolbar picture or phone selector, and
 * use a plain BaseVkSearchView for countries. The only hook with real behavior shows a platform
 * DatePickerDialog limited to a date range and turns the chosen date back into a SimpleDate for
 * the caller's listener.
 */
package com.vk.auth

import android.app.DatePickerDialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.DatePicker
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.vk.auth.enterbirthday.SimpleDate
import com.vk.auth.main.AuthUiManager
import com.vk.auth.main.VkPhoneSelectorManager
import com.vk.internal.core.ui.search.BaseVkSearchView

open class DefaultAuthUiManager(
) : AuthUiManager {

    override fun getToolbarPicture(context: Context): Drawable? {
        return null
    }

    override fun hideLoginPasswordToolbarPicture(context: Context): Boolean {
        return false
    }

    override fun updateLandingLogo(logoView: ImageView) {

    }

    override fun createPhoneSelectorManager(fragment: Fragment): VkPhoneSelectorManager? {
        return null
    }

    override fun hideCountryFieldOnEnterPhone(): Boolean = false

    override fun showDatePicker(
        context: Context,
        showDate: SimpleDate,
        minDate: SimpleDate,
        maxDate: SimpleDate,
        listener: (SimpleDate) -> Unit
    ) {
        // Month values pass to and from the dialog unchanged, so SimpleDate.month must use the
        // dialog's numbering, which is zero-based on Android. The listener fires only when the
        // user confirms a date.
        DatePickerDialog(
            context,
            DatePickerDialog.OnDateSetListener { picker, year, month, dayOfMonth ->
                onDateSet(
                    listener,
                    picker,
                    year,
                    month,
                    dayOfMonth
                )
            },
            showDate.year,
            showDate.month,
            showDate.dayOfMonth
        ).apply {
            // The bounds are set before show(), so the range limit is already in place when the
            // picker first appears.
            datePicker.minDate = minDate.toMillis()
            datePicker.maxDate = maxDate.toMillis()

            show()
        }
    }

    private fun onDateSet(
        listener: (SimpleDate) -> Unit,
        picker: DatePicker,
        year: Int,
        month: Int,
        dayOfMonth: Int
    ) {
        // SimpleDate takes day, month and year, which is the reverse of the order the callback
        // gives them in.
        listener.invoke(SimpleDate(dayOfMonth, month, year))
    }

    override fun createCountriesSearchView(context: Context): BaseVkSearchView {
        return BaseVkSearchView(context)
    }
}
