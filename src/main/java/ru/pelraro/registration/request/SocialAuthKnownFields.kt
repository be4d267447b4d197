package ru.pelraro.registration.request

import java.io.Serializable

/**
 * What a social sign-in already told about the user, to fill the registration form with.
 */
class SocialAuthKnownFields(val fieldValues: KnownFieldValues) : Serializable {

    /**
     * The user's name, gender ("m", "f" or "w"), birthday, and the wished login and domain of the
     * new address; the strings are null where the sign-in did not tell them.
     */
    class KnownFieldValues(
        val firstName: String?,
        val lastName: String?,
        val gender: String?,
        val birthday: Birthday,
        val login: String?,
        val domain: String?
    ) : Serializable

    /**
     * A date with a 1-based month.
     */
    class Birthday(val day: Int, val month: Int, val year: Int) : Serializable
}
