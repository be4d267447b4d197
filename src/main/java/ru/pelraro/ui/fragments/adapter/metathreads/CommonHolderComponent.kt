package ru.pelraro.ui.fragments.adapter.metathreads

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import ru.pelraro.data.entities.MetaThread

/**
 * The views of a meta thread row that show who wrote into the meta thread: either one text of the
 * senders' domains, or up to three subject lines, one a domain.
 */
interface CommonHolderComponent {

    fun subjectsView(): View

    fun domainsView(): TextView

    /**
     * Shows the next domain of [domains] in the subject line [lineId], in at most [maxLines]
     * lines; the line hides when no domain is left.
     */
    fun bindSubjectLine(context: Context, @IdRes lineId: Int, domains: Iterator<String>, metaThread: MetaThread, maxLines: Int)
}
