package ru.pelraro.ui.reminder

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.my.mail.R
import java.text.DateFormat
import java.util.Date
import ru.pelraro.ui.datepicker.DateTimePickerDialog
import ru.pelraro.ui.fragments.mailbox.MailViewFragment

/**
 * The reminder of a letter on the letter screen: the picker chooses its time (the fragment gets
 * it as the picker's observer), and the set reminder shows as a block in the letter's header.
 */
class LetterReminderDelegate(private val fragment: MailViewFragment) {

    private var reminderTime: Long = NO_REMINDER
    private var reminderView: TextView? = null

    fun isReminderSet(): Boolean = reminderTime != NO_REMINDER

    @Suppress("DEPRECATION")
    fun showReminderPicker() {
        val manager = fragment.parentFragmentManager
        if (manager.findFragmentByTag(PICKER_TAG) == null) {
            val picker = DateTimePickerDialog()
            picker.setMinDate(Date())
            picker.setTargetFragment(fragment, 0)
            picker.show(manager, PICKER_TAG)
        }
    }

    fun onReminderTimeSelected(time: Long) {
        showReminder(time)
    }

    /**
     * A result carrying "extra_reminder_time" sets that reminder; -1 removes it.
     */
    fun handleResult(data: Intent?) {
        data?.getLongExtra(EXTRA_REMINDER_TIME, NO_REMINDER)?.let { showReminder(it) }
    }

    fun showReminder(time: Long) {
        reminderTime = time
        if (time == NO_REMINDER) {
            reminderView?.visibility = View.GONE
            return
        }
        val view = reminderView ?: TextView(fragment.requireContext()).also {
            reminderView = it
            fragment.addReminderBlock(it)
        }
        view.visibility = View.VISIBLE
        view.text = fragment.getString(R.string.letter_reminder_at,
            DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(time)))
    }

    private companion object {
        const val NO_REMINDER = -1L
        const val PICKER_TAG = "REMINDER_PICKER_DIALOG"
        const val EXTRA_REMINDER_TIME = "extra_reminder_time"
    }
}
