package ru.pelraro.search

/**
 * How the initialization of the portal search went: an error, or the state it moved from and to.
 * The mail list reports it once per process, marked by errorReported.
 */
object SearchInitializationState {

    private var initializationError = false
    private var errorReported = false
    private var fromState: Int = 0
    private var toState: Int = 0

    @JvmStatic
    fun hasInitializationError(): Boolean = initializationError

    @JvmStatic
    fun isErrorReported(): Boolean = errorReported

    @JvmStatic
    fun setErrorReported(reported: Boolean) {
        errorReported = reported
    }

    @JvmStatic
    fun getFromState(): Int = fromState

    @JvmStatic
    fun getToState(): Int = toState
}
