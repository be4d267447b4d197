package ru.pelraro.registration.validator

import ru.pelraro.utils.ResourceProvider
import java.io.Serializable

/**
 * Checks a value the user entered; the result tells whether it is an error and, if so, its message.
 * Serializable so that a dialog can keep its validator in its arguments.
 */
abstract class UserDataValidator<T> : Serializable {

    abstract fun getValidationResult(value: T): Result

    /**
     * The outcome of a check.
     */
    abstract class Result {

        abstract fun isError(): Boolean

        /**
         * The message to show, or null when the value is fine.
         */
        abstract fun getErrorMessage(resourceProvider: ResourceProvider): String?
    }

    class OkResult : Result() {

        override fun isError(): Boolean = false

        override fun getErrorMessage(resourceProvider: ResourceProvider): String? = null
    }

    /**
     * An error with the message of [messageRes].
     */
    class ErrorResult(private val messageRes: Int) : Result() {

        override fun isError(): Boolean = true

        override fun getErrorMessage(resourceProvider: ResourceProvider): String? =
            resourceProvider.getString(messageRes)
    }
}
