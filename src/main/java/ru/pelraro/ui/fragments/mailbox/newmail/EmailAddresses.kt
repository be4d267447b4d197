package ru.pelraro.ui.fragments.mailbox.newmail

import java.io.Serializable
import ru.pelraro.utils.rfc822.Rfc822Token

/**
 * The recipients of a letter by field.
 */
class EmailAddresses(
    val to: List<Rfc822Token>,
    val cc: List<Rfc822Token>,
    val bcc: List<Rfc822Token>
) : Serializable {

    fun all(): List<Rfc822Token> = to + cc + bcc
}
