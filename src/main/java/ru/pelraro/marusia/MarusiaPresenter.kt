/*
 * Contract between a click-handling Marusia presenter and the view that renders its results.
 */
package ru.pelraro.marusia

import androidx.annotation.StringRes

interface MarusiaPresenter {
    fun onClick()

    interface View {
        fun showError(@StringRes msg: Int)

        fun showSection()

        fun hideSection()

        fun openModule()

        fun showProgress(show: Boolean)
    }
}
