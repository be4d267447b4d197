/*
 * Tracks whether one mail login is linked to a VK account and reports progress as AuthStatus
 * values on statusChannel. On creation it registers itself for VK login callbacks and checks the
 * link. A locally stored bind together with a logged-in VK session counts as authorized. Otherwise
 * the credentials exchanger checks the bind with the account's cached access token, and any
 * returned bind is saved locally. When a VK login completes, the bind is fetched remotely and
 * saved, and success or failure is also reported to the miniapp dependencies.
 */
package ru.pelraro.miniapp.interaction

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import com.vk.auth.api.models.AuthResult
import com.vk.auth.main.VkClientAuthCallback
import com.vk.auth.main.VkClientAuthLib
import ru.pelraro.credentialsexchanger.core.CheckBindListener
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProviderImpl
import ru.pelraro.mailbox.cmd.ExecutionResult
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.miniapp.MiniappDependencies
import ru.pelraro.miniapp.R
import ru.pelraro.miniapp.repo.BindInfo
import ru.pelraro.miniapp.repo.LocalBindsRepository
import ru.pelraro.miniapp.repo.RemoteBindRepository
import ru.pelraro.miniapp.repo.RemoteBindRepository.FetchResult
import ru.pelraro.util.log.Log

/**
 * The same mailLogin keys the local bind, the AccountManager token lookup and the remote bind
 * fetch.
 */
class VkAuthInteractor(
    val context: Context,
    private val mailLogin: String
) : Interactor(), VkClientAuthCallback {

    companion object {
        private val log = Log.getLog(VkAuthInteractor::class.java)
    }

    /**
     * Observers see GETTING while the initial check runs, then AUTHORIZED, UNAUTHORIZED, DENIED or
     * CANCELED as callbacks arrive.
     */
    val statusChannel: DataChannel<AuthStatus> = createDataChannel()

    private val credentialsExchanger: CredentialsExchanger =
        CredentialsExchanger.Builder()
            .urlProvider(
                UrlProviderImpl(
                    context.resources.getString(R.string.credentials_exchanger_def_scheme),
                    context.resources.getString(R.string.credentials_exchanger_account_mail_host),
                    context.resources.getString(R.string.credentials_exchanger_alt_aj_auth_host),
                    context.resources.getString(R.string.credentials_exchanger_auth_host)
                )
            )
            .build()
    private val localBindsRepository = LocalBindsRepository(context)
    private val remoteBindRepository = RemoteBindRepository(credentialsExchanger)

    /**
     * Reads the cached token without prompting the user. Because the return type is non-null
     * String, a missing token throws, and requestAuthorization's catch turns that into DENIED.
     */
    private fun peekAuthToken(): String =
        AccountManager.get(context).peekAuthToken(
            Account(mailLogin, "com.my.mail"),
            "ru.pelraro.oauth2.access"
        )

    private fun requestAuthorization() {
        execute {
            statusChannel.post(AuthStatus.GETTING)
            try {
                // A failed or cancelled load rethrows through awaitResult and ends in the catch
                // below with DENIED.
                val bindInfo = localBindsRepository.loadBind(mailLogin).awaitResult()
                // Both conditions must hold to skip the network. A stored bind without a VK
                // session, or a session without a bind, goes on to the remote check.
                if (bindInfo != null && VkClientAuthLib.isLoggedIn()) {
                    statusChannel.post(AuthStatus.AUTHORIZED)
                    return@execute
                }
                // The outcome arrives through the listener, and each callback posts its own
                // status.
                credentialsExchanger.checkBind(peekAuthToken(), object : CheckBindListener {

                    override fun onAccountNotLinked() {
                        statusChannel.post(AuthStatus.UNAUTHORIZED)
                        MiniappDependencies.from(context).miniappCheckBindSuccess()
                    }

                    override fun onAccountLinked(vkToken: String, vkId: String) {
                        BindInfo(mailLogin, vkId, vkToken).let {
                            // The save runs in its own execute block, so the status below is
                            // posted without waiting for it.
                            execute {
                                localBindsRepository.saveBind(it).awaitResult()
                            }
                        }
                        // A linked account still needs a live VK session. Without one,
                        // UNAUTHORIZED is posted so a VK login can follow, and success is not
                        // reported.
                        if (VkClientAuthLib.isLoggedIn()) {
                            statusChannel.post(AuthStatus.AUTHORIZED)
                            MiniappDependencies.from(context).miniappCheckBindSuccess()
                        } else {
                            statusChannel.post(AuthStatus.UNAUTHORIZED)
                        }

                    }

                    // Bind check errors post DENIED and notify the dependencies.
                    override fun onFail(error: String) {
                        statusChannel.post(AuthStatus.DENIED)
                        MiniappDependencies.from(context).miniappCheckBindError()
                    }
                })
            } catch (e: Throwable) {
                log.e("getAuthorization failed", e)
                statusChannel.post(AuthStatus.DENIED)
            }
        }
    }

    // Awaits the future and unwraps its result, rethrowing any failure
    suspend fun <T> ObservableFuture<T>.awaitResult() = when (val res = await()) {
        is ExecutionResult.Success -> res.value
        is ExecutionResult.Exception -> throw res.error ?: RuntimeException()
        is ExecutionResult.Cancelled -> throw res.exception
        is ExecutionResult.Interrupted -> throw res.exception
    }

    override fun onCreate() {
        super.onCreate()
        // Paired with removeAuthCallback in onCleared, so onAuth and onCancel reach this
        // interactor only between creation and clearing.
        VkClientAuthLib.addAuthCallback(this)
        requestAuthorization()
    }

    override fun onCleared() {
        VkClientAuthLib.removeAuthCallback(this)
        super.onCleared()
    }

    /**
     * authResult is not read. Instead, the bind for mailLogin is fetched from the remote
     * repository and stored before success is reported.
     */
    override fun onAuth(authResult: AuthResult) {

        execute {
            try {
                val result = remoteBindRepository.fetchBindInfo(mailLogin)
                if (result is FetchResult.Success) {
                    localBindsRepository.saveBind(result.bindInfo).awaitResult()
                } else {
                    // A result that is neither Success nor Fail ends the block without posting any
                    // status.
                    if (result is FetchResult.Fail) {
                        statusChannel.post(AuthStatus.DENIED)
                        MiniappDependencies.from(context).miniappSetBindError()
                    }
                    return@execute
                }
            } catch (e: Throwable) {
                log.e("onAuth failed", e)
                statusChannel.post(AuthStatus.DENIED)
                return@execute
            }
            // This is a separate try, so if the success notification throws, DENIED follows the
            // AUTHORIZED that was already posted.
            try {
                statusChannel.post(AuthStatus.AUTHORIZED)
                MiniappDependencies.from(context).miniappSetBindSuccess()
            } catch (e: Throwable) {
                log.e("onAuth failed", e)
                statusChannel.post(AuthStatus.DENIED)
            }
        }
    }

    override fun onCancel() {
        super.onCancel()
        statusChannel.post(AuthStatus.CANCELED)
    }

    /**
     * GETTING marks a check in progress. CANCELED comes only from onCancel.
     */
    enum class AuthStatus {
        GETTING,
        AUTHORIZED,
        UNAUTHORIZED,
        DENIED,
        CANCELED
    }
}
