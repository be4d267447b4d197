package ru.pelraro.ui.datepicker

import android.app.TimePickerDialog
import android.os.Bundle
import android.view.View
import com.roomorama.caldroid.CaldroidListener
import java.util.Calendar
import java.util.Date

/**
 * Picks a date on the calendar, then a time of day; the result goes to the observer (the target
 * fragment, else the parent fragment, else a fragment of the manager it is shown in, as by the
 * compose screen, else the activity) with the initial time ("selected_time") and the dialog's tag.
 */
class DateTimePickerDialog : BasePickerDialog() {

    interface DateTimePickerObserver {
        fun onDateTimeSelected(initialDate: Date, date: Date, tag: String?)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCaldroidListener(object : CaldroidListener() {
            override fun onSelectDate(date: Date, view: View) {
                pickTime(date)
            }
        })
    }

    private fun initialDate(): Date = Date(arguments?.getLong(ARG_SELECTED_TIME, System.currentTimeMillis()) ?: System.currentTimeMillis())

    private fun pickTime(day: Date) {
        val initial = Calendar.getInstance().apply { time = initialDate() }
        TimePickerDialog(requireContext(), { _, hour, minute ->
            val chosen = Calendar.getInstance().apply {
                time = day
                set(Calendar.HOUR_OF_DAY, hour)
                set(Calendar.MINUTE, minute)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            observer()?.onDateTimeSelected(initialDate(), chosen.time, tag)
            dismissAllowingStateLoss()
        }, initial.get(Calendar.HOUR_OF_DAY), initial.get(Calendar.MINUTE), true).show()
    }

    @Suppress("DEPRECATION")
    private fun observer(): DateTimePickerObserver? =
        targetFragment as? DateTimePickerObserver
            ?: parentFragment as? DateTimePickerObserver
            ?: parentFragmentManager.fragments.firstOrNull { it is DateTimePickerObserver } as? DateTimePickerObserver
            ?: activity as? DateTimePickerObserver

    private companion object {
        const val ARG_SELECTED_TIME = "selected_time"
    }
}
