/*
 * Sets up a message row's snippet TextView. bind picks a line count from the maximum fixed at
 * construction, the row size and which extra plate elements are shown, applies it through
 * applyLines, then sets the text only if it differs. A maximum of zero hides the snippet on every
 * bind.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype

import android.view.View
import android.widget.TextView

internal class SnippetBinder(defaultMaxLine: Int) {
    private val maxLines: Int = defaultMaxLine

    /**
     * One line always means single-line mode, whatever exactly says. Otherwise exactly fixes the
     * height with setLines, while the non-exact path lets the view shrink to its text, up to the
     * given number of lines.
     */
    private fun applyLines(snippetTextView: TextView, lines: Int, exactly: Boolean) {
        if (lines == 1) {
            snippetTextView.isSingleLine = true
        } else {
            snippetTextView.isSingleLine = false
            if (exactly) {
                snippetTextView.setLines(lines)
            } else {
                snippetTextView.minLines = 0
                snippetTextView.maxLines = lines
            }
        }
    }

    /**
     * Skips the setter when the shown text already equals the new string, so an unchanged row
     * keeps its text as is.
     */
    private fun setTextIfChanged(snippetTextView: TextView, text: String) {
        val textView = snippetTextView.text
        if (textView == null || textView != text) {
            snippetTextView.text = text
        }
    }

    fun bind(textView: TextView, text: String?, extraPlateStatus: MailViewType.ExtraContainerStatus, hasOrderStatus: Boolean, isSmallSize: Boolean) {
        // No snippet lines (snippets switched off): the row shows no snippet.
        if (maxLines == 0) {
            textView.visibility = View.GONE
            return
        }
        // Small rows always get exactly one line, whatever plate or order status is shown.
        if (isSmallSize) {
            applyLines(textView, 1, true)
        } else {
            when {
                extraPlateStatus == MailViewType.ExtraContainerStatus.ORDINARY_PLATE -> {
                    applyDefaultLines(textView)
                }
                else -> {
                    // Each extra plate element takes one snippet line, but at least one line is kept
                    var maxLines = this.maxLines
                    if (extraPlateStatus == MailViewType.ExtraContainerStatus.PLATE_WITH_SHORT_SNIPPET) {
                        maxLines -= 1
                    }
                    if (hasOrderStatus) {
                        maxLines -= 1
                    }
                    // For example, a maximum of 2 with a short-snippet plate and an order status
                    // gives 0, which is raised to 1.
                    if (maxLines < 1) {
                        maxLines = 1
                    }
                    applyLines(textView, maxLines, true)
                }
            }
        }
        // A null text is shown as an empty snippet while the view stays visible.
        setTextIfChanged(textView, text ?: "")
    }

    private fun applyDefaultLines(snippetTextView: TextView) {
        applyLines(snippetTextView, maxLines, false)
    }
}
