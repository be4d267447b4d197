/*
 * Drives the screen that lists accounts saved in UsersStore and lets the user log in with one of
 * them through its stored exchange token. On attach it fills the list synchronously from the store
 * cache, then asks the API for each account's token info to refresh name, avatar and notification
 * count. The users list and selectedUserId are shared state: updateUsers rebuilds the list while
 * trying to keep the selection, and loginWithSelectedUser reads both. Deletion, invalid tokens and
 * a missing selection all go back through loadUsers, and an empty list sends the router to the
 * enter-login screen.
 */
package com.vk.auth.init.exchange

import android.util.LongSparseArray
import com.vk.auth.AuthHelper
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.SilentAuthSource
import com.vk.auth.main.UsersStore
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.terms.TermsPresenter
import com.vk.auth.utils.AuthUtils
import com.vk.core.extensions.toUri
import com.vk.dto.common.id.UserId
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.superapp.api.analytics.RegistrationStatFlowType
import com.vk.superapp.api.analytics.RegistrationStatParamsFactory
import com.vk.superapp.api.dto.auth.VkAuthExchangeTokenInfo
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappLinksBridge
import com.vk.superapp.core.api.models.AuthAnswer
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

internal open class ExchangeLoginPresenter(var selectedUserId: UserId?) : BaseAuthPresenter<ExchangeLoginView>(), TermsPresenter {

    /**
     * Begins true and nothing in this class changes it.
     */
    override var termsAreConfirmed: Boolean = true

    /**
     * Current rows in the order the view shows them; indices here match the selectedIndex passed
     * to showUsers.
     */
    private val users = mutableListOf<UserItem>()
    /**
     * Notification counts from token info, keyed by the raw id value; it outlives reloads of
     * users, so rebuilt rows keep counts already fetched.
     */
    private val notificationsCountCache = LongSparseArray<Int>()
    private fun openEnterLoginWithBackStack(presenter: ExchangeLoginPresenter) {
        presenter.authRouter.openEnterLogin(true)
    }

    /**
     * Saves the fresh name and avatar into the store, caches the count and pushes a rebuilt row to
     * the view; the users list is not touched here, so it holds the older values until the next
     * reload.
     */
    private fun onExchangeTokenInfoLoaded(presenter: ExchangeLoginPresenter, userId: UserId, exchangeToken: String, info: VkAuthExchangeTokenInfo) {
        presenter.usersStore.update(
            presenter.appContext,
            userId,
            info.vkAuthProfileInfo.firstName,
            info.vkAuthProfileInfo.avatar,
            exchangeToken
        )
        presenter.notificationsCountCache.put(userId.value, info.notificationsCount)
        presenter.view?.updateUser(
            UserItem(
                userId,
                exchangeToken,
                info.vkAuthProfileInfo.firstName,
                info.vkAuthProfileInfo.avatar,
                info.notificationsCount
            )
        )
    }

    override fun onInvalidExchangeToken(authAnswer: AuthAnswer) {
        super.onInvalidExchangeToken(authAnswer)

        // After the base handling, reloads from the store asynchronously rather than from the
        // cache.
        loadUsers(false)
    }

    private fun onUsersLoaded(presenter: ExchangeLoginPresenter, list: List<UsersStore.UserEntry>) {
        val newUsers = presenter.toUserItems(list)
        presenter.updateUsers(newUsers)
    }

    private fun ignoreError(e: Throwable) {}

    override fun attachView(view: ExchangeLoginView) {
        super.attachView(view)

        // The synchronous cache load must come first, because the loop below walks the users it
        // fills in.
        loadUsers(true)

        for (i in users.indices) {
            val user = users[i]
            requestExchangeTokenInfo(user.userId, user.exchangeToken)
        }
    }

    override fun getAuthScreen(): AuthStatSender.Screen = AuthStatSender.Screen.EXCHANGE_LOGIN

    /**
     * Falls back to UserId.DEFAULT when nothing is selected.
     */
    override fun getAuthObserver(): PresenterAuthObserver = PresenterAuthObserver(selectedUserId ?: UserId.DEFAULT)

    fun onUserSelected(userId: UserId) {
        // A tap on the row that is already selected counts as a login; a tap on another row only
        // moves the selection.
        if (userId == selectedUserId) {
            loginWithSelectedUser(AuthStatSender.Element.AVATAR_BUTTON)
        }

        selectedUserId = userId
    }

    fun onContinueClick() {
        loginWithSelectedUser(AuthStatSender.Element.CONTINUE_BUTTON)
    }

    open fun onUseAnotherAccountCLick() {
        statSender.onClick(getAuthScreen(), AuthStatSender.Status.EXCHANGE_LOGIN, AuthStatSender.Element.LOGIN_BUTTON)

        RegistrationStatParamsFactory.setFlowType(RegistrationStatFlowType.AUTH_WITHOUT_PASSWORD)

        authRouter.openEnterLogin(false)
    }

    fun onDeleteUserClick(user: UserItem) {
        usersStore.delete(appContext, user.userId)
        loadUsers(false)
    }

    private fun loginWithSelectedUser(element: AuthStatSender.Element) {
        // If no row has the selected id, the list is reloaded from the store instead of logging
        // in.
        val selectedUser = users.find { it.userId == selectedUserId }

        if (selectedUser == null) {
            loadUsers(false)
            return
        }

        val authInfo = VkAuthMetaInfo(source = SilentAuthSource.FAST_LOGIN)
        // Non-null here: find only matched because selectedUserId equals an existing row's id.
        val userId = selectedUserId!!
        run(AuthHelper.auth(appContext, selectedUser.exchangeToken, userId, authInfo), getAuthObserver(), authInfo)

        // The click is reported after the auth request has been handed to run.
        statSender.onClick(getAuthScreen(), AuthStatSender.Status.EXCHANGE_LOGIN, element)
    }

    private fun loadUsers(fromCache: Boolean) {
        // true applies loadUsersFromCache at once; false loads on the io scheduler and applies the
        // result on the main thread through onUsersLoaded.
        if (fromCache) {
            updateUsers(toUserItems(usersStore.loadUsersFromCache()))
        } else {
            val disposable = usersStore.loadUsersAsync(appContext)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe { onUsersLoaded(this, it) }
            disposeOnDestroy(disposable)
        }
    }

    private fun requestExchangeTokenInfo(id: UserId, exchangeToken: String) {
        val disposable = superappApi.auth.getExchangeTokenInfo(exchangeToken)
            .subscribe({ onExchangeTokenInfoLoaded(this, id, exchangeToken, it) }, { ignoreError(it) })
        disposeOnDestroy(disposable)
    }

    fun onSignUpClick() {
        statSender.onClick(getAuthScreen(), AuthStatSender.Status.EXCHANGE_LOGIN, AuthStatSender.Element.SIGN_UP_BUTTON)
        // The funnel start, flow type and password-less flag are all set before signUpStrategy
        // starts registration.
        RegistrationFunnel.onRegistrationStart()
        RegistrationStatParamsFactory.setFlowType(RegistrationStatFlowType.AUTH_WITHOUT_PASSWORD)
        signUpData.setUseFlowWithoutPassword(true)
        signUpStrategy.startRegistration()
    }

    override fun onPrivacyLinkCLick() {
        superappLinksBridge.openTermsUri(appContext, authModel.getPrivacyLink().toUri())
    }

    override fun onTermsLinkClick() {
        superappLinksBridge.openTermsUri(appContext, authModel.getTermsLink().toUri())
    }

    private fun toUserItems(list: List<UsersStore.UserEntry>): List<UserItem> {
        val newUsers = mutableListOf<UserItem>()
        for (i in list.indices) {
            val element = list[i]
            newUsers.add(
                UserItem(
                    element.userId,
                    element.exchangeToken,
                    element.name,
                    element.avatar,
                    notificationsCountCache.get(element.userId.value, -1),
                )
            )
        }
        return newUsers
    }

    private fun updateUsers(list: List<UserItem>) {
        // Position of the current selection in the old list, or 0 if nothing is selected or its id
        // is gone.
        val lastIndex = selectedUserId?.let { users.withIndex().find { (_, v) -> v.userId == it } }?.index ?: 0
        users.clear()
        users.addAll(list)

        if (users.isNotEmpty()) {
            // Clamps to the new size: old list A,B,C with C selected (index 2) and C deleted gives
            // new list A,B, 2 >= 2, so index 1 and B becomes selected.
            val selectedIndex = if (lastIndex >= users.size) { users.lastIndex } else lastIndex
            // Rewritten so the selection names a row that exists in the new list.
            selectedUserId = users[selectedIndex].userId
            view?.showUsers(users, selectedIndex)
        } else {
            // No saved users left: fall back to the login screen
            AuthUtils.runOnMainThread({ openEnterLoginWithBackStack(this) }, 10 )
        }
    }
}
