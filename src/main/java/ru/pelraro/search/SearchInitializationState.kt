package ru.pelraro.search

/**
 * How the initialization of the portal search went: an error, or the state it moved from and to.
 * The mail list reports it once per process, marked by errorReported.
 */
object SearchInitializationState {

    private var initializationError = false
    private var errorReported = false
    private var fromState: String = ""
    private var toState: String = ""

    @JvmStatic
    fun hasInitializationError(): Boolean = initializationError

    @JvmStatic
    fun isErrorReported(): Boolean = errorReported

    @JvmStatic
    fun setErrorReported(reported: Boolean) {
        errorReported = reported
    }

    @JvmStatic
    fun getFromState(): String = fromState

    @JvmStatic
    fun getToState(): String = toState
}
