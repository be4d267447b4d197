/*
 * Turns the exchanger's credential response into a FetchResult. On success, the given login is
 * paired with the returned user id and access token as a BindInfo. On failure, only the error text
 * is kept.
 */
package ru.pelraro.miniapp.repo

import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.core.VkCredResponse

class RemoteBindRepository(private val credExchanger: CredentialsExchanger) {

  fun fetchBindInfo(login: String): FetchResult<BindInfo> {
    return when (val response = credExchanger.requestVkCredentials()) {
      is VkCredResponse.Success -> {
        val bindInfo = BindInfo(login, response.userId, response.accessToken)
        FetchResult.Success(bindInfo)
      }
      is VkCredResponse.Fail -> FetchResult.Fail<BindInfo>(response.error)
    }
  }

  sealed class FetchResult<T> {
    data class Success<T>(val bindInfo: T) : FetchResult<T>()
    data class Fail<T>(private val error: String) : FetchResult<T>()
  }
}
