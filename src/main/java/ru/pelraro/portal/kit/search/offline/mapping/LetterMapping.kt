package ru.pelraro.portal.kit.search.offline.mapping

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.search.metasearch.ui.search.SearchResultUi

/**
 * The found letter as a mail message of [account], so the mail list can show it.
 */
fun SearchResultUi.Letter.toMailMessage(account: String): MailMessage = MailMessage().also {
    it.setId(id)
    it.setAccountName(account)
    it.setSubject(subject)
    it.setFrom(from)
    it.setSnippet(snippet)
    it.setDate(date)
}
