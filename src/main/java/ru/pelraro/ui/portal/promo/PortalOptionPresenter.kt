/*
 * Contract between the general portal option row and its presenter.
 */
package ru.pelraro.ui.portal.promo

interface PortalOptionPresenter {

    fun onClick()

    interface View {
        fun showPromo()
        fun showSection()
        fun hideSection()
    }

}
