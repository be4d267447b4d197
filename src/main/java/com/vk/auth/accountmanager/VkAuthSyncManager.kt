package com.vk.auth.accountmanager

import com.vk.api.sdk.VK
import com.vk.api.sdk.auth.VKAccessToken
import com.vk.core.extensions.subscribeSuccess
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.core.utils.WebLogger

internal class VkAuthSyncManager(
    private val accountManagerRepository: IAccountManagerRepository?,
    private val syncWithInternalAction: SyncWithInternalAction = SyncWithInternalAction { authDataAccountManager ->
        VK.setCredentials(
            SuperappApiCore.applicationContext,
            authDataAccountManager.userId,
            authDataAccountManager.accessToken,
            authDataAccountManager.secret,
            true
        )

        // Explicitly call needed set method to synchronize accessToken
        // between VK SDK (getAccessToken) and superapp API wrapper (getAccessToken)
        SuperappApiCore.apiManager.setCredentials(
            accessToken = authDataAccountManager.accessToken,
            secret = authDataAccountManager.secret
        )
    }
) {

    fun interface SyncWithInternalAction {
        operator fun invoke(authDataAccountManager: VKAccessToken)
    }

    // Internal auth data wins: if it differs from the account manager's, it is written
    // to the account manager. Without internal auth data, the account manager's data
    // is applied internally and returned.
    fun syncAndGetActualAuth(
        authDataInternal: VKAccessToken?,
        authDataAccountManager: VKAccessToken?
    ): VKAccessToken? {
        return if (authDataInternal != null) {
            if (authDataInternal.accessToken == authDataAccountManager?.accessToken) {
                authDataInternal
            } else {
                accountManagerRepository?.addAccountToAccountManager(
                    authDataInternal.userId,
                    authDataInternal.accessToken,
                    authDataInternal.secret,
                    -1,
                    null
                )?.subscribeSuccess {
                    WebLogger.i("Success adding account to AccountManager after sync with prefs")
                }
                authDataInternal
            }
        } else if (authDataAccountManager != null) {
            syncWithInternalAction(authDataAccountManager)
            RegistrationFunnel.onUseAuthDataFromAccountManager()
            authDataAccountManager
        } else {
            null
        }
    }
}
