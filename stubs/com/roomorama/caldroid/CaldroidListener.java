// Stand-in for Caldroid (com.roomorama.caldroid): the served 3.0.1 is built on the old support
// library (android.support.v4.app.DialogFragment), which the androidx screens cannot host.
// Told what the user does in the calendar.
package com.roomorama.caldroid;

import android.view.View;

import java.util.Date;

public abstract class CaldroidListener {

    /** A date (its start of day) was tapped; dates outside the min/max range cannot be tapped. */
    public abstract void onSelectDate(Date date, View view);

    /** The calendar now shows this month (1-12) of this year. */
    public void onChangeMonth(int month, int year) {
    }

    /** The calendar's views exist. */
    public void onCaldroidViewCreated() {
    }
}
