/*
 * Callback contract with one method that receives an initialization Throwable.
 */
package ru.pelraro.march.internal.work.exception

interface InitializationExceptionListener {

    fun onInitializationError(throwable: Throwable)

}
