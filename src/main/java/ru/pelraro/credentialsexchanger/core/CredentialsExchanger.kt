package ru.pelraro.credentialsexchanger.core

import java.util.concurrent.CountDownLatch
import ru.pelraro.credentialsexchanger.data.CredentialsExchangerRepository
import ru.pelraro.credentialsexchanger.data.CredentialsExchangerRepositoryImpl
import ru.pelraro.credentialsexchanger.data.network.JsonSuccess
import ru.pelraro.credentialsexchanger.data.network.Response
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
