package ru.pelraro.credentialsexchanger.core

import java.util.UUID
import java.util.concurrent.CountDownLatch
import org.json.JSONObject
import ru.pelraro.credentialsexchanger.data.CredentialsExchangerRepository
import ru.pelraro.credentialsexchanger.data.CredentialsExchangerRepositoryImpl
import ru.pelraro.credentialsexchanger.data.entity.Account
import ru.pelraro.credentialsexchanger.data.network.BindCurrentAccountResponse
import ru.pelraro.credentialsexchanger.data.network.JsonSuccess
import ru.pelraro.credentialsexchanger.data.network.Response
import ru.pelraro.credentialsexchanger.data.network.ResponseCallback
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider

/**
 * Exchanges the credentials of the mail account for those of its VK ID and back, on the hosts of
 * the UrlProvider given to the Builder. The mail access token set with setAccessToken is used by
 * requestVkCredentials.
 */
class CredentialsExchanger private constructor(
    private val urlProvider: UrlProvider?,
    testMode: Boolean
) {

    /**
     * In test mode every request and answer is logged.
     */
    private val repository: CredentialsExchangerRepository = CredentialsExchangerRepositoryImpl(testMode)

    private fun requireUrlProvider(): UrlProvider =
        checkNotNull(urlProvider) { "CredentialsExchanger built without a UrlProvider" }

    /**
     * An answer with "vk_token" and "vk_id" means the account is bound; without them it is not.
     */
    fun checkBind(accessToken: String, listener: CheckBindListener) {
        repository.getVkAuth(accessToken, { response ->
            when (response) {
                is JsonSuccess -> {
                    val vkToken = response.json.optString("vk_token")
                    val vkId = response.json.optString("vk_id")
                    if (vkToken.isEmpty() || vkId.isEmpty()) {
                        listener.onAccountNotLinked()
                    } else {
                        listener.onAccountLinked(vkToken, vkId)
                    }
                }
                is Response.Fail -> listener.onFail(response.error)
                else -> listener.onFail("Unknown answer")
            }
        }, requireUrlProvider())
    }

    /**
     * Blocks until the server answers; call it off the main thread.
     */
    fun requestVkCredentials(): VkCredResponse {
        val token = accessToken ?: return VkCredResponse.Fail("No access token")
        var result: VkCredResponse = VkCredResponse.Fail("No answer")
        val latch = CountDownLatch(1)
        checkBind(token, object : CheckBindListener {
            override fun onAccountNotLinked() {
                result = VkCredResponse.Fail("Account is not linked")
                latch.countDown()
            }

            override fun onAccountLinked(vkToken: String, vkId: String) {
                result = VkCredResponse.Success(vkId, vkToken)
                latch.countDown()
            }

            override fun onFail(error: String) {
                result = VkCredResponse.Fail(error)
                latch.countDown()
            }
        })
        latch.await()
        return result
    }

    /**
     * Runs requestVkCredentials on a thread of its own and returns at once.
     */
    fun exchange() {
        Thread { requestVkCredentials() }.start()
    }

    /**
     * Binds the mail account of [accessToken] to the VK ID of [silentToken] (the VK session's
     * exchange token). Blocking.
     */
    fun bindCurrentAccount(accessToken: String, silentToken: String,
                           urlProvider: UrlProvider = requireUrlProvider()): BindCurrentAccountResponse =
        repository.bindCurrentAccount(accessToken, silentToken, UUID.randomUUID().toString(), urlProvider)

    /**
     * The name of the VK ID the address of [accessToken] is bound to, its id when it has none ("" when
     * it is not bound).
     * Blocking.
     */
    fun getBoundVkName(accessToken: String, email: String, urlProvider: UrlProvider = requireUrlProvider()): Result<String> =
        await { repository.getSocialAccountsBindsToEmail(accessToken, email, it, urlProvider) }.map { json ->
            json.getJSONArray("binds").optJSONObject(0)
                ?.let { "${it.optString("first_name")} ${it.optString("last_name")}".trim().ifEmpty { it.optString("vk_id") } }.orEmpty()
        }

    /**
     * The promo binds the mail account, whose [password] confirms it, to the VK ID of
     * [silentToken]. Blocking.
     */
    fun bindEmailToVkidFromPromo(accessToken: String, silentToken: String, password: String,
                                 urlProvider: UrlProvider = requireUrlProvider()): Result<String> =
        await { repository.bindEmailToVkidFromPromo(accessToken, silentToken, UUID.randomUUID().toString(), password, it, urlProvider) }
            .map { it.getString("vk_id") }

    /**
     * The mail addresses bound to the VK ID of [silentToken], and the preflight token that signs
     * one of them in with [getAuthEmailDataByVkid]. Blocking.
     */
    fun getVkidEmailsList(silentToken: String, clientId: String,
                          urlProvider: UrlProvider = requireUrlProvider()): Result<Pair<List<String>, String>> =
        await { repository.getVkidEmailsList(silentToken, UUID.randomUUID().toString(), clientId, "email", it, urlProvider) }
            .map { json ->
                val emails = json.getJSONArray("emails")
                List(emails.length()) { emails.getString(it) } to json.getString("preflight_token")
            }

    /**
     * How the address signs in with the VK ID: with its session (LoginResult), or by a sign-in or
     * a sign-up that the bind token then binds. Blocking.
     */
    fun getAuthEmailDataByVkid(preflightToken: String, email: String, silentToken: String,
                               urlProvider: UrlProvider = requireUrlProvider()): Result<VkAuthResult> =
        await { repository.getAuthEmailDataByVkid(preflightToken, email, 1, it, urlProvider) }.map { json ->
            when (json.getString("action")) {
                "auth" -> VkAuthResult.LoginResult(Account(json.getString("email"), json.getString("token")), silentToken)
                "login" -> VkAuthResult.GoToLogin(json.getString("bind_token"))
                else -> VkAuthResult.GoToSignup(json.getString("bind_token"))
            }
        }

    /** Waits for the answer of an enqueued request: its JSON, or the failure's error. */
    private fun await(request: (ResponseCallback) -> Unit): Result<JSONObject> {
        var response: Response = Response.Fail("No answer")
        val latch = CountDownLatch(1)
        request { response = it; latch.countDown() }
        latch.await()
        return when (val answer = response) {
            is JsonSuccess -> Result.success(answer.json)
            is Response.Fail -> Result.failure(IllegalStateException(answer.error))
            else -> Result.failure(IllegalStateException("Unknown answer"))
        }
    }

    class Builder {
        private var urlProvider: UrlProvider? = null
        private var testMode = false

        fun urlProvider(urlProvider: UrlProvider): Builder = apply { this.urlProvider = urlProvider }

        fun setTestMode(testMode: Boolean): Builder = apply { this.testMode = testMode }

        fun build(): CredentialsExchanger = CredentialsExchanger(urlProvider, testMode)
    }

    companion object {
        @Volatile
        private var accessToken: String? = null

        @JvmStatic
        fun setAccessToken(token: String) {
            accessToken = token
        }
    }
}
