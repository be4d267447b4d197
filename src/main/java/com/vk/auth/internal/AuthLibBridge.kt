/*
 * Holds the library-wide config in a volatile field that init sets, and exposes it and some of its
 * parts through getters that read the field on each call. Every getter goes through config, so
 * each one throws an IllegalStateException until init has run. A later init replaces the config
 * for all later reads. The nested phone-validation manager starts the configured auth activity
 * with a flag extra and returns a disposable that has nothing to cancel.
 */
package com.vk.auth.internal

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.vk.auth.main.AuthModel
import com.vk.auth.main.UsersStore
import com.vk.auth.main.VkSilentTokenExchanger
import io.reactivex.rxjava3.disposables.Disposable

/** The library's access to its [VkConnectCommonConfig], set once by [init]. */
object AuthLibBridge {

    const val VK_CONNECT_PRIVACY_URL = "https://id.vk.com/privacy"
    const val VK_CONNECT_TERMS_URL = "https://id.vk.com/terms"

    /**
     * Volatile, so a config that init sets on one thread is visible to getters on other threads;
     * no lock guards init, so the last writer wins.
     */
    @Volatile
    private var _config: VkConnectCommonConfig? = null

    /** Throws before [init]. */
    val config: VkConnectCommonConfig get() = checkNotNull(_config) { "VkClientAuthLib is not initialized" }

    fun init(config: VkConnectCommonConfig) {
        _config = config
    }

    val signUpModel: AuthModel get() = config.signUpModel

    val usersStore: UsersStore? get() = config.usersStore

    val trustedHashProvider: TrustedHashProvider? get() = config.trustedHashProvider

    val silentTokenExchanger: VkSilentTokenExchanger get() = config.silentTokenExchanger

    fun getPhoneValidationManager(): PhoneValidationManager = PhoneValidationManager

    /** Confirms the phone of the user in the auth activity, which opens on the phone screen. */
    object PhoneValidationManager {
        const val EXTRA_VALIDATE_PHONE = "validatePhone"

        fun verifyUserPhone(activity: FragmentActivity, isAuth: Boolean, notifyUser: Boolean, appId: Long? = null): Disposable {
            // The extra set to true is what marks this start of the auth activity as phone
            // validation.
            activity.startActivity(
                Intent(activity, config.authActivityClass).putExtra(EXTRA_VALIDATE_PHONE, true)
            )
            // Nothing asynchronous is started here, so the returned disposable cancels nothing.
            return Disposable.empty()
        }
    }
}
