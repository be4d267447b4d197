/*
 * Fills a meta-thread row's domains view with comma-separated text, making bold and colouring the
 * parts that belong to unread mail. For folders that ContextualMailBoxFolder reports as to-myself,
 * the text lists collapsed message subjects and its line cap comes from the to-myself config. For
 * other folders it lists the last domains, capped at three lines. Subclasses implement bindHolder
 * and may fall back to bindDomainsText, reading the shared cap through defaultLineLimit.
 */
package ru.pelraro.ui.fragments.adapter.metathreads

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.content.ContextualMailBoxFolder

internal abstract class DomainsViewConstructorDelegate {

    /**
     * Hides the subjects view and shows the domains view, so after the call only the domains view
     * is visible.
     */
    open fun bindDomainsText(holder: CommonHolderComponent,
                             configuration: Configuration,
                             metaThread: MetaThread,
                             textColor: Int) {
        with(holder) {
            subjectsView().setVisibility(View.GONE)
            domainsView().setVisibility(View.VISIBLE)
            domainsView().setText(buildText(configuration, metaThread, textColor))
            domainsView().setMaxLines(getMaxLines(configuration, metaThread))
        }
    }

    private fun getMaxLines(cfg: Configuration, metaThread: MetaThread): Int {
        return if (ContextualMailBoxFolder.isToMyself(metaThread.folderId)) cfg.toMyselfMetaThreadConfig.maxLines else defaultMaxLines
    }

    /**
     * This and getMaxLines run the same folder check, so subject text always comes with the
     * to-myself line cap.
     */
    private fun buildText(cfg: Configuration, metaThread: MetaThread, unreadColor: Int): SpannableStringBuilder {
        return if (ContextualMailBoxFolder.isToMyself(metaThread.folderId)) {
            buildSubjectsText(cfg, metaThread, unreadColor)
        } else {
            buildDomainsText(cfg, metaThread, unreadColor)
        }
    }

    private fun buildDomainsText(cfg: Configuration,
                                 metaThread: MetaThread,
                                 unreadColor: Int): SpannableStringBuilder {
        val textBuilder = SpannableStringBuilder()
        val iterator = metaThread.lastDomains.iterator()
        // With highlighting off the set stays empty, so no domain gets a span.
        val asyncSubjectEnable = cfg.isUnreadDomainsHighlightEnabled()
        // A domain is highlighted only when it exactly equals the name of a sender marked unread.
        val notReadSenders = if (asyncSubjectEnable) {
            metaThread
                    .lastSenders
                    .filter { it.isUnread }
                    .map(MetaThread.LastSender::getName)
                    .toHashSet()
        } else {
            HashSet()
        }
        // The first domain is emitted before the loop so the separator goes only between entries;
        // with no domains the builder stays empty.
        if (iterator.hasNext()) {
            val firstDomain = iterator.next()
            appendDomain(firstDomain, textBuilder, notReadSenders, unreadColor)
            while (iterator.hasNext()) {
                textBuilder.append(", ")
                appendDomain(iterator.next(), textBuilder, notReadSenders, unreadColor)
            }
        }
        return textBuilder
    }

    private fun appendDomain(domain: String,
                             builder: SpannableStringBuilder,
                             notReadSenders: HashSet<String>,
                             unreadColor: Int) {
        val start = builder.length
        builder.append(domain)
        if (domain in notReadSenders) {
            applyUnreadStyle(builder, start, end = builder.length, color = unreadColor)
        }
    }

    private fun buildSubjectsText(cfg: Configuration,
                                  metaThread: MetaThread,
                                  unreadColor: Int): SpannableStringBuilder {
        val textBuilder = SpannableStringBuilder()
        val messageSnippetSubjects: List<SnippetSubject> = metaThread.lastSenders.buildSnippetSubjects()
        val maxSymbolLength: Int = cfg.toMyselfMetaThreadConfig.maxSubjectLength
        messageSnippetSubjects.forEachIndexed { index, subject ->
            val hasNext: Boolean = index < messageSnippetSubjects.size - 1
            val start: Int = textBuilder.length
            // Every subject but the last is cut to maxSubjectLength characters plus an ellipsis;
            // for example, with a limit of 5, the subjects "Meeting notes" and "Hi" become
            // "Meeti…, Hi". The last subject is always kept whole.
            if (hasNext && maxSymbolLength < subject.subject.length) {
                textBuilder.append(subject.subject.substring(0, maxSymbolLength))
                textBuilder.append('\u2026')
            } else {
                textBuilder.append(subject.subject)
            }
            if (subject.isUnread) {
                applyUnreadStyle(textBuilder, start, textBuilder.length, unreadColor)
            }
            // The separator is appended after the span is set, so it is never styled.
            if (hasNext) {
                textBuilder.append(", ")
            }
        }
        return textBuilder
    }

    private fun applyUnreadStyle(builder: SpannableStringBuilder,
                                 start: Int,
                                 end: Int,
                                 color: Int) {
        // With INCLUSIVE_EXCLUSIVE, text appended after the end of the range falls outside the
        // span, so separators and the next entry stay unstyled.
        builder.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    abstract fun bindHolder(holder: CommonHolderComponent,
                            context: Context,
                            metaThread: MetaThread,
                            configuration: Configuration)

    companion object {
        // Line cap for the non-to-myself domain text; subclasses read it through defaultLineLimit.
        private val defaultMaxLines = 3
        @JvmStatic protected val defaultLineLimit: Int get() = defaultMaxLines
    }

    /**
     * One entry of the to-myself text: a subject and whether any message in its run is unread.
     */
    private data class SnippetSubject(val subject: String, val isUnread: Boolean)

    // Collapses consecutive senders with the same non-blank subject into one entry, unread if any of them is
    private fun List<MetaThread.LastSender>.buildSnippetSubjects(): List<SnippetSubject> {
        val result: MutableList<SnippetSubject> = mutableListOf()
        var lastMessageSubject: String = ""
        var isFoundUnread = false
        forEach { sender: MetaThread.LastSender ->
            val currentMessageSubject: String? = sender.subject
            // Blank or missing subjects are skipped without ending the current run, so A, blank, A
            // collapse into a single A.
            if (currentMessageSubject.isNullOrBlank()) return@forEach
            if (currentMessageSubject == lastMessageSubject) {
                isFoundUnread = isFoundUnread || sender.isUnread
            } else {
                // A run is emitted when a different subject starts, and the final run after the
                // loop; for example, A read, A unread, B read, A read give A unread, B read, A
                // read.
                if (lastMessageSubject.isNotBlank()) {
                    val snippetSubject = SnippetSubject(lastMessageSubject, isFoundUnread)
                    result.add(snippetSubject)
                }
                lastMessageSubject = currentMessageSubject
                isFoundUnread = sender.isUnread
            }
        }
        if (lastMessageSubject.isNotBlank()) {
            val snippetSubject = SnippetSubject(lastMessageSubject, isFoundUnread)
            result.add(snippetSubject)
        }
        return result
    }
}
