/*
 * Fills the rows of a reminder-period option list. Each row shows a localized label for the
 * period's type and the period's time, formatted with a pattern chosen by its date format. getView
 * inflates or reuses a row and keeps its two text views in a ViewHolder stored in the view tag.
 * bindItem then fills the row from getTitleResId and formatPeriodTime.
 */
package ru.pelraro.ui.reminder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import ru.pelraro.logic.reminder.RemindPeriod
import ru.pelraro.ui.fragments.adapter.OptionSection
import ru.pelraro.uikit.view.HighlightedTextView
import ru.pelraro.utils.TimeUtils

class RemindPeriodSection(
        context: Context, items: List<RemindPeriod>
) : OptionSection<RemindPeriod>(context, items) {
    /**
     * The label goes into dateView, which is the period_name view, and the formatted time into
     * nameView, which is the period_date view. When the time text is empty, that view is set to
     * GONE so it takes no space.
     */
    private fun bindItem(position: Int, holder: ViewHolder) {
        val item = getItem(position)
        holder.dateView.text = context.getString(getTitleResId(item))

        val timeTitle = formatPeriodTime(item)

        if (!timeTitle.isEmpty()) {
            // capitalize changes only the first character, so text from the EEEE pattern starts
            // with a capitalized weekday name.
            holder.nameView.text = timeTitle.capitalize()
            holder.nameView.visibility = View.VISIBLE
        } else {
            holder.nameView.visibility = View.GONE
        }
    }

    private fun formatPeriodTime(item: RemindPeriod): String {
        // The pattern grows with distance. TODAY shows hours and minutes, THIS_WEEK adds the
        // weekday, and ANYTIME adds day and month. NONE gives an empty pattern.
        val template = when (item.dateFormat) {
            RemindPeriod.DateFormat.TODAY -> "HH:mm"
            RemindPeriod.DateFormat.THIS_WEEK -> "EEEE, HH:mm"
            RemindPeriod.DateFormat.ANYTIME -> "d MMMM, HH:mm"
            RemindPeriod.DateFormat.NONE -> ""
        }

        return TimeUtils.formatTime(template, item.time)
    }

    /**
     * This when covers every Type, so a new Type needs a new branch here.
     */
    private fun getTitleResId(item: RemindPeriod): Int = when (item.type) {
        RemindPeriod.Type.MORNING -> R.string.in_morning
        RemindPeriod.Type.AFTERNOON -> R.string.in_afternoon
        RemindPeriod.Type.EVENING -> R.string.in_evening
        RemindPeriod.Type.TOMORROW_MORNING -> R.string.tomorrow_morning
        RemindPeriod.Type.TOMORROW_AFTERNOON -> R.string.tomorrow_afternoon
        RemindPeriod.Type.TOMORROW_EVENING -> R.string.tomorrow_evening
        RemindPeriod.Type.WEEK -> R.string.after_week
        RemindPeriod.Type.ANOTHER -> R.string.other_date_and_time
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ViewHolder
        // A recycled row must carry the ViewHolder set at inflation, or the cast below fails.
        if (convertView == null) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.select_remind_period_item, parent, false)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }

        bindItem(position, holder)
        return view
    }

    private class ViewHolder(view: View) {
        val dateView: HighlightedTextView = view.findViewById(R.id.period_name)
        val nameView: HighlightedTextView = view.findViewById(R.id.period_date)
    }
}
