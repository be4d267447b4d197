package ru.pelraro.logic.processors.auth

import androidx.fragment.app.FragmentActivity

/**
 * Asks the user to sign in to an account again, in the activity the app shows.
 */
interface ManualAuthResolver {

    fun attachToActivity(activity: FragmentActivity)

    fun requestAuth(login: String?)
}
