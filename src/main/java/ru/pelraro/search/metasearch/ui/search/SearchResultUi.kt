package ru.pelraro.search.metasearch.ui.search

/**
 * A result of the portal (meta) search as the search screen shows it.
 */
sealed class SearchResultUi {

    abstract val id: String

    /**
     * A letter found by the search.
     */
    class MailLetter(override val id: String, val letter: Letter) : SearchResultUi()

    /**
     * What the search knows of a found letter.
     */
    class Letter(
        val id: String,
        val subject: String,
        val from: String,
        val snippet: String,
        val date: Long
    )
}
