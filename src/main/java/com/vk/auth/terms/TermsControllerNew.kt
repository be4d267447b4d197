/*
 * Builds the note once, in the constructor: it formats the note string with the button text and
 * the two link words, makes each word clickable so taps reach the presenter, and puts the result
 * into the view. The view is kept only until onDestroyView.
 */
package com.vk.auth.terms

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.vk.auth.common.R

/**
 * Fills [legalNotesView] with the note that pressing [buttonText] accepts the terms and the
 * privacy policy, both clickable through [presenter].
 */
class TermsControllerNew(
    private val presenter: TermsPresenter,
    private var legalNotesView: TextView?,
    buttonText: String
) {
    init {
        // The view must be non-null at construction; a null one throws here.
        val context = legalNotesView!!.context
        val terms = context.getString(R.string.vk_auth_terms)
        val privacy = context.getString(R.string.vk_auth_privacy)
        val text = SpannableStringBuilder(context.getString(R.string.vk_auth_terms_note, buttonText, terms, privacy))
        text.link(terms) { presenter.onTermsLinkClick() }
        text.link(privacy) { presenter.onPrivacyLinkCLick() }
        legalNotesView?.apply {
            this.text = text
            // Without LinkMovementMethod the spans would be drawn but taps on them would do
            // nothing.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /** Drops the view, so the destroyed screen is not kept. */
    fun onDestroyView() {
        legalNotesView?.movementMethod = null
        legalNotesView = null
    }

    private fun SpannableStringBuilder.link(part: String, onClick: () -> Unit) {
        // Only the first match becomes a link, and a word that the localized note lacks (-1) gets
        // no link.
        val start = indexOf(part)
        if (start < 0) return
        setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick()
        }, start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
