package com.vk.auth.accountmanager

import com.vk.auth.accountmanager.encryption.AccountManagerEncryptionDecorator
import com.vk.auth.client.R
import com.vk.auth.main.VkClientAuthLib

/** Makes the account repository and the sync manager of the library. */
internal class AccountManagerFactory {

    /**
     * The encrypted repository of the system account of type vk_account_manager_id; null when the
     * client keeps no system account.
     */
    fun repository(): IAccountManagerRepository? {
        if (!VkClientAuthLib.enableSystemAccountManager) return null
        val context = VkClientAuthLib.appContext
        return AccountManagerEncryptionDecorator(
            AccountManagerRepository(context, context.getString(R.string.vk_account_manager_id))
        )
    }

    fun syncManager(repository: IAccountManagerRepository?): VkAuthSyncManager = VkAuthSyncManager(repository)
}
