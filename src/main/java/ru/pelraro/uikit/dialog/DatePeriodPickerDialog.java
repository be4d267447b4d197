/*
 * Shows one DatePicker in an AlertDialog and uses the OK button twice: the first press stores the
 * start day and moves the picker to choosing the end, the second stores the end, hands both to the
 * host activity and closes. maxDate, from and to are set by the caller before the dialog is
 * created and decide the picker's limit and starting positions; pickingEnd records which step is
 * current.
 */
package ru.pelraro.uikit.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a period of days: first its first day, then its last one (not before the first). The
 * host activity, a DatePickerResultHandler, gets the period. The "startDayOfWeek" argument sets
 * the first day of the week.
 */
public class DatePeriodPickerDialog extends DialogFragment {

    private static final String KEY_START_DAY_OF_WEEK = "startDayOfWeek";

    @Nullable
    private Date maxDate;
    @Nullable
    private Date from;
    @Nullable
    private Date to;
    /**
     * False while the first day is picked, true after the first OK.
     */
    private boolean pickingEnd;

    public void setMaxDate(@Nullable Date maxDate) {
        this.maxDate = maxDate;
    }

    public void setSelectedPeriod(@Nullable Date from, @Nullable Date to) {
        this.from = from;
        this.to = to;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final DatePicker picker = new DatePicker(requireContext());
        Bundle args = getArguments();
        if (args != null && args.containsKey(KEY_START_DAY_OF_WEEK)) {
            // Passed as is to DatePicker.setFirstDayOfWeek, which takes a Calendar day-of-week
            // constant.
            picker.setFirstDayOfWeek(args.getInt(KEY_START_DAY_OF_WEEK));
        }
        if (maxDate != null) {
            picker.setMaxDate(maxDate.getTime());
        }
        showDate(picker, from);
        final AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setView(picker)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // The OK listener is set on the button once shown, because the button exists only then;
        // replacing it keeps the first press from closing the dialog.
        dialog.setOnShowListener(shown -> dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            Date picked = readDate(picker);
            if (!pickingEnd) {
                from = picked;
                pickingEnd = true;
                // From here the picker cannot go before the start day, so the end is never earlier
                // than the start.
                picker.setMinDate(picked.getTime());
                // Example: a start of March 10 with a previous end of March 5 shows March 10; a
                // previous end of March 20 shows March 20.
                showDate(picker, to != null && !to.before(picked) ? to : picked);
            } else {
                to = picked;
                // Without such a host the period is dropped, but the dialog still closes.
                if (getActivity() instanceof DatePickerResultHandler) {
                    ((DatePickerResultHandler) getActivity()).onDatePeriodSelected(from, to);
                }
                dismissAllowingStateLoss();
            }
        }));
        return dialog;
    }

    private static void showDate(DatePicker picker, @Nullable Date date) {
        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            picker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    private static Date readDate(DatePicker picker) {
        Calendar calendar = Calendar.getInstance();
        // Clearing first zeroes the time fields, so every picked date is midnight of its day and
        // start and end compare by day only.
        calendar.clear();
        calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return calendar.getTime();
    }

    /**
     * Gets the picked period.
     */
    public interface DatePickerResultHandler {
        void onDatePeriodSelected(@Nullable Date from, @Nullable Date to);
    }
}
