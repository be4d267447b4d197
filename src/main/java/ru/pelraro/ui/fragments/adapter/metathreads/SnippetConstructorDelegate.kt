/*
 * Binds a meta-thread row either as up to three separate subject lines or, when
 * isSubjectLayoutAllowed fails, as the combined domain text from the base class, passing the text
 * colour as the highlight colour.
 */
package ru.pelraro.ui.fragments.adapter.metathreads

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.content.ContextualMailBoxFolder

internal class SnippetConstructorDelegate : DomainsViewConstructorDelegate() {

    override fun bindHolder(holder: CommonHolderComponent,
                            context: Context,
                            metaThread: MetaThread,
                            configuration: Configuration) {
        // One iterator is shared by all three bindSubjectLine calls, so each call sees the
        // iterator where the previous one left it.
        val iterator = metaThread.lastDomains.iterator()
        if (isSubjectLayoutAllowed(metaThread, configuration)) {
            with(holder) {
                domainsView().visibility = View.GONE
                subjectsView().visibility = View.VISIBLE
                // A single domain lets the first line use defaultLineLimit lines; with two or more
                // domains each line gets one.
                val lineCount = if (metaThread.lastDomains.size == 1) defaultLineLimit else 1
                bindSubjectLine(context, R.id.first_metathread_subject, iterator, metaThread, lineCount)
                bindSubjectLine(context, R.id.second_metathread_subject, iterator, metaThread, 1)
                bindSubjectLine(context, R.id.third_metathread_subject, iterator, metaThread, 1)
            }
        } else {
            bindDomainsText(holder, configuration, metaThread, ContextCompat.getColor(context, R.color.text))
        }
    }

    private fun isSubjectLayoutAllowed(
            metaThread: MetaThread,
            cfg: Configuration
    ): Boolean {
        // Subject lines are used only outside to-myself folders, with the setting on and no more
        // domains than defaultLineLimit, which matches the three subject lines bound above.
        return !ContextualMailBoxFolder.isToMyself(metaThread.folderId)
                && cfg.isMetaThreadSubjectsEnabled()
                && metaThread.lastDomains.size <= defaultLineLimit
    }
}
