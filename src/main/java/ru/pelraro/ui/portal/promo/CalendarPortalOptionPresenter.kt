/*
 * Contract between the calendar portal option row and its presenter.
 */
package ru.pelraro.ui.portal.promo

interface CalendarPortalOptionPresenter {
    fun onClick()

    interface View{
        fun showPromo()
        fun showSection()
        fun hideSection()
    }
}
