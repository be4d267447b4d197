/*
 * Single-method callback for reacting to a canceled account.
 */
package ru.pelraro.ui

interface AccountCanceledListener {
    fun onAccountCanceled()
}
