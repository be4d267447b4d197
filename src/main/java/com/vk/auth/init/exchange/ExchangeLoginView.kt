/*
 * Screen contract for the saved-account login: the presenter pushes the whole list with a
 * selection, single refreshed rows and loading state, while password filling does nothing.
 */
package com.vk.auth.init.exchange

import com.vk.auth.base.LoginView
import com.vk.auth.utils.VkAuthErrorsUtils

internal interface ExchangeLoginView : LoginView {

    override fun fillLoginAndPassword(login: String, password: String?) {}

    fun showUsers(users: List<UserItem>, selectedIndex: Int)

    fun showLoadingState()

    fun hideLoadingState()

    fun updateUser(user: UserItem)

    override fun showError(error: VkAuthErrorsUtils.VkError) {
        super<LoginView>.showError(error)
    }
}
