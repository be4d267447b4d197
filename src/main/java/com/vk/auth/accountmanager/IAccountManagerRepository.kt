package com.vk.auth.accountmanager

import com.vk.dto.common.id.UserId
import io.reactivex.rxjava3.core.Single

/** The VK session in the system AccountManager, shared with the other VK apps of the device. */
interface IAccountManagerRepository {

    fun addAccountToAccountManager(uid: UserId, accessToken: String, secret: String?, expiresIn: Int, trustedHash: String?): Single<Boolean>

    fun clearAccount(): Single<Boolean>

    /** Null when there is no VK account. */
    fun getAccountData(): AccountManagerData?

    fun updateData(uid: UserId, accessToken: String, secret: String?): Single<Boolean>
}
