package ru.pelraro.ui.fragments.mailbox

/**
 * Where the search query came from: typed by the user, or picked from the history or a suggestion.
 * The alias names it in analytics.
 */
enum class QuerySource(val alias: String) {
    USER("user"),
    HISTORY("history"),
    PEOPLE_SUGGESTION("people_suggestion"),
    MAIL_SUGGESTION("mail_suggestion")
}
