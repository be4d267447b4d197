package ru.pelraro.registration.ui

import java.io.Serializable

/**
 * What the registration screens gather for the new account; the sign-up token of the prepared
 * registration among it.
 */
class AccountData : Serializable {

    var signupPrepareToken: String? = null
}
