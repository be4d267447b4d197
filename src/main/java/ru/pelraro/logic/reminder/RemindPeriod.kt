package ru.pelraro.logic.reminder

/**
 * A choice of when to be reminded of a letter: its kind, its time (ms) and how the time is shown.
 */
data class RemindPeriod(val type: Type, val time: Long, val dateFormat: DateFormat) {

    enum class Type {
        MORNING,
        AFTERNOON,
        EVENING,
        TOMORROW_MORNING,
        TOMORROW_AFTERNOON,
        TOMORROW_EVENING,
        WEEK,
        ANOTHER
    }

    /**
     * TODAY shows the hour only, THIS_WEEK the weekday too, ANYTIME the date; NONE shows no time.
     */
    enum class DateFormat {
        TODAY,
        THIS_WEEK,
        ANYTIME,
        NONE
    }
}
