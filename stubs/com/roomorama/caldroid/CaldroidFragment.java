// Stand-in for Caldroid (com.roomorama.caldroid): the served 3.0.1 is built on the old support
// library (android.support.v4.app.DialogFragment), which the androidx screens cannot host.
// A month calendar, shown in place or as a dialog: a title with the month and arrows to the
// previous and next month, a row of weekday names and a grid of six weeks. Dates outside the
// min/max range are greyed and cannot be picked; the selected dates are marked.
package com.roomorama.caldroid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CaldroidFragment extends DialogFragment {

    /** Argument: first day of the week, as Calendar.SUNDAY ... Calendar.SATURDAY. */
    public static final String START_DAY_OF_WEEK = "startDayOfWeek";
    /** Argument: the theme the calendar's views are made with. */
    public static final String THEME_RESOURCE = "themeResource";
    /** Argument: true for square date cells, false for cells of a fixed height. */
    public static final String SQUARE_TEXT_VIEW_CELL = "squareTextViewCell";

    private static final int WEEKS = 6;
    private static final int SELECTED_BACKGROUND = 0x402196F3;

    /** First day of the shown month. */
    private final Calendar month = startOfDay(new Date());
    private Date minDate;
    private Date maxDate;
    private Date selectedFrom;
    private Date selectedTo;
    private CaldroidListener caldroidListener;
    private int firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();

    private TextView monthTitle;
    private LinearLayout weeks;

    public CaldroidFragment() {
        month.set(Calendar.DAY_OF_MONTH, 1);
    }

    public void setCaldroidListener(CaldroidListener caldroidListener) {
        this.caldroidListener = caldroidListener;
    }

    /** No date before this day can be picked; null lifts the limit. */
    public void setMinDate(Date minDate) {
        this.minDate = minDate == null ? null : startOfDay(minDate).getTime();
    }

    /** No date after this day can be picked; null lifts the limit. */
    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate == null ? null : startOfDay(maxDate).getTime();
    }

    /** Marks the days from one date to the other, both included. */
    public void setSelectedDates(Date fromDate, Date toDate) {
        // In this stub a null date clears the selection and dates given in either order are put in
        // order, unlike Caldroid, which returns and leaves the selection as it was when either
        // date is null or the first comes after the second.
        if (fromDate == null || toDate == null) {
            clearSelectedDates();
            return;
        }
        selectedFrom = startOfDay(fromDate.before(toDate) ? fromDate : toDate).getTime();
        selectedTo = startOfDay(fromDate.before(toDate) ? toDate : fromDate).getTime();
    }

    public void clearSelectedDates() {
        selectedFrom = null;
        selectedTo = null;
    }

    /** Shows the month of the date. */
    public void moveToDate(Date date) {
        month.setTime(startOfDay(date).getTime());
        month.set(Calendar.DAY_OF_MONTH, 1);
        refreshView();
        if (caldroidListener != null) {
            caldroidListener.onChangeMonth(getMonth(), getYear());
        }
    }

    public void prevMonth() {
        Calendar previous = (Calendar) month.clone();
        previous.add(Calendar.MONTH, -1);
        moveToDate(previous.getTime());
    }

    public void nextMonth() {
        Calendar next = (Calendar) month.clone();
        next.add(Calendar.MONTH, 1);
        moveToDate(next.getTime());
    }

    /** The shown month, 1-12. */
    public int getMonth() {
        return month.get(Calendar.MONTH) + 1;
    }

    public int getYear() {
        return month.get(Calendar.YEAR);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        Context context = inflater.getContext();
        int theme = args.getInt(THEME_RESOURCE, 0);
        if (theme != 0) {
            context = new ContextThemeWrapper(context, theme);
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(context, 8), dp(context, 8), dp(context, 8), dp(context, 8));

        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        Button previous = new Button(context);
        previous.setText("<");
        previous.setOnClickListener(v -> prevMonth());
        monthTitle = new TextView(context);
        monthTitle.setGravity(Gravity.CENTER);
        monthTitle.setTypeface(Typeface.DEFAULT_BOLD);
        Button next = new Button(context);
        next.setText(">");
        next.setOnClickListener(v -> nextMonth());
        titleRow.addView(previous);
        titleRow.addView(monthTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        titleRow.addView(next);
        root.addView(titleRow);

        firstDayOfWeek = args.getInt(START_DAY_OF_WEEK, firstDayOfWeek);
        LinearLayout weekdays = new LinearLayout(context);
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            day.set(Calendar.DAY_OF_WEEK, (firstDayOfWeek - 1 + i) % 7 + 1);
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            name.setText(day.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));
            weekdays.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(weekdays);

        boolean squareCells = args.getBoolean(SQUARE_TEXT_VIEW_CELL, true);
        weeks = new LinearLayout(context);
        weeks.setOrientation(LinearLayout.VERTICAL);
        for (int week = 0; week < WEEKS; week++) {
            LinearLayout row = new LinearLayout(context);
            for (int i = 0; i < 7; i++) {
                TextView cell = squareCells ? new SquareTextView(context) : new TextView(context);
                cell.setGravity(Gravity.CENTER);
                row.addView(cell, new LinearLayout.LayoutParams(0, squareCells ? ViewGroup.LayoutParams.WRAP_CONTENT : dp(context, 44), 1f));
            }
            weeks.addView(row);
        }
        root.addView(weeks);
        refreshView();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (caldroidListener != null) {
            caldroidListener.onCaldroidViewCreated();
        }
    }

    /** Redraws the shown month with the current limits and selection. */
    public void refreshView() {
        if (weeks == null) {
            return;
        }
        monthTitle.setText(DateFormat.format("LLLL yyyy", month.getTime()));
        Calendar day = (Calendar) month.clone();
        int lead = (day.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        day.add(Calendar.DAY_OF_MONTH, -lead);
        Date today = startOfDay(new Date()).getTime();
        for (int week = 0; week < WEEKS; week++) {
            ViewGroup row = (ViewGroup) weeks.getChildAt(week);
            for (int i = 0; i < 7; i++) {
                final Date date = day.getTime();
                TextView cell = (TextView) row.getChildAt(i);
                boolean inMonth = day.get(Calendar.MONTH) == month.get(Calendar.MONTH);
                boolean enabled = (minDate == null || !date.before(minDate)) && (maxDate == null || !date.after(maxDate));
                boolean selected = selectedFrom != null && !date.before(selectedFrom) && !date.after(selectedTo);
                cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
                cell.setEnabled(enabled);
                cell.setAlpha(!enabled ? 0.3f : inMonth ? 1f : 0.6f);
                cell.setTypeface(date.equals(today) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                cell.setBackgroundColor(selected ? SELECTED_BACKGROUND : Color.TRANSPARENT);
                cell.setOnClickListener(enabled ? v -> {
                    if (caldroidListener != null) {
                        caldroidListener.onSelectDate(date, v);
                    }
                } : null);
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        weeks = null;
        monthTitle = null;
    }

    private static Calendar startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static int dp(Context context, int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics()));
    }

    /** A date cell as tall as it is wide. */
    private static final class SquareTextView extends TextView {

        SquareTextView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
