/*
 * Extends the letter row's views for meta threads. At construction it builds a hidden vertical
 * block of three TextViews, each with its own id, and inserts it just below the snippet in the
 * snippet's parent. The snippet itself serves as the domains text. bindSubjectLine takes at most
 * one domain from a shared iterator per call, so calling it for each line id in turn fills the
 * lines from the top and hides those left over.
 */
package ru.pelraro.ui.fragments.adapter.metathreads

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews

/**
 * The views of a meta thread row: those of a letter's row, whose snippet shows the senders'
 * domains, and under it the three subject lines.
 */
class MetaThreadHolderViews(parent: ViewGroup) : MailItemViewHolderViews(parent), CommonHolderComponent {

    private val subjects = LinearLayout(parent.context).apply {
        orientation = LinearLayout.VERTICAL
        visibility = View.GONE
        // The ids let bindSubjectLine find each line with findViewById.
        listOf(R.id.first_metathread_subject, R.id.second_metathread_subject, R.id.third_metathread_subject).forEach { lineId ->
            addView(TextView(context).apply {
                id = lineId
                ellipsize = TextUtils.TruncateAt.END
            })
        }
    }

    /**
     * The index after the snippet's puts the block right under it; the snippet must already have a
     * ViewGroup parent when these views are built.
     */
    init {
        (snippet.parent as ViewGroup).addView(subjects, (snippet.parent as ViewGroup).indexOfChild(snippet) + 1)
    }

    override fun subjectsView(): View = subjects

    override fun domainsView(): TextView = snippet

    override fun bindSubjectLine(context: Context, lineId: Int, domains: Iterator<String>, metaThread: MetaThread, maxLines: Int) {
        val line = subjects.findViewById<TextView>(lineId)
        // Each call takes at most one domain: with two domains and three calls, the third line is
        // hidden.
        if (domains.hasNext()) {
            line.visibility = View.VISIBLE
            line.text = domains.next()
            line.maxLines = maxLines
        } else {
            line.visibility = View.GONE
        }
    }
}
